/*
 * Process-wide holder of the local SQLite database, whose version 1 schema has a single user
 * table, plus two static helpers that turn a medal list into the JSON text of that table's
 * medallist column and back again. getInstance creates the one instance on its first call; callers
 * then reach the database through openHelper.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地数据库
 */
public final class DbHelper {

	private static DbHelper instance;

	public SQLiteOpenHelper openHelper;

	private DbHelper(Context context) {
		// Passing version 1 makes onCreate build the user table the first time the database is
		// opened.
		openHelper = new SQLiteOpenHelper(context, "forum.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table user (uid integer primary key, avatar text, uname text,"
						+ " email text, score integer, sapphirenum integer, followernum integer,"
						+ " followingnum integer, gender integer, department text,"
						+ " constellation text, medallist text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Synchronized so two threads cannot both create an instance; the context given on the first
	 * call is the one kept.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null)
			instance = new DbHelper(context);

		return instance;
	}

	/**
	 * Medals (TextTriple id, name, image) as the JSON text of the medallist column.
	 */
	public static String joinList(List medals) {
		JSONArray jsonArray = new JSONArray();
		for (Iterator iterator = medals.iterator(); iterator.hasNext(); ) {
			TextTriple medal = (TextTriple) iterator.next();
			JSONObject json = new JSONObject();
			try {
				json.put("medalid", medal.first);
				json.put("name", medal.second);
				json.put("image", medal.third);
			} catch (JSONException e) {
			}
			jsonArray.put(json);
		}
		return jsonArray.toString();
	}

	/**
	 * The medals of a medallist text; null or bad text gives the medals read before it.
	 */
	public static List parseList(String text) {
		List medals = new ArrayList();
		if (text == null)
			return medals;
		try {
			// Text that is not a JSON array throws at once, so the empty list is returned.
			JSONArray jsonArray = new JSONArray(text);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				// getString throws on a missing key, which ends the loop; entries parsed before it
				// are kept, so a bad third entry gives a list of two.
				medals.add(new TextTriple(json.getString("medalid"), json.getString("name"),
						json.getString("image")));
			}
		} catch (JSONException e) {
		}
		return medals;
	}
}
