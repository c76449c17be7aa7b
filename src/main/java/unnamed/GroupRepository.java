/*
 * Process-wide singleton for forum groups. It keeps the user's groups and the full group list as
 * JSON arrays in PrefsStore preferences, decoding each element with Forum.forumFromJson. Each save
 * is stamped with the time so that isCacheExpired can apply a five-minute freshness window. Group
 * actions go to the server as asynchronous HttpTask requests carrying the stored session token.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理版块
 */
public final class GroupRepository {
     
	
	public Context appContext;
	
	private GroupRepository(Context context) {
		appContext = context;
	}


	private static GroupRepository instance;
	
	/**
	 * The first caller's Context is kept for the life of the process; Contexts passed on later
	 * calls are ignored.
	 */
	public static synchronized GroupRepository getInstance(Context context) {
		if (instance == null) {
			instance = new GroupRepository(context);
		}
		
		return instance;
	}


	/**
	 * A missing key yields "[]" and so an empty list. On a JSON error, groups decoded before the
	 * bad element are returned and the rest are dropped.
	 */
	public final List loadMyGroups() {
		String cachedGroupString = 
			new PrefsStore(appContext).prefs.getString("my_groups", "[]");

		List cachedGroupList = new ArrayList();
		try {
			JSONArray groupJsonArray = new JSONArray(cachedGroupString);
			for (int i = 0; i < groupJsonArray.length(); i++) {
				JSONObject groupJsonObject = groupJsonArray.getJSONObject(i);
				Forum group = Forum.forumFromJson(groupJsonObject.toString());
				cachedGroupList.add(group);
			}
		} catch (JSONException e) {
		}

		return cachedGroupList;
	}


	/**
	 * 对版块执行操作
	 */
	public final HttpTask performGroupAction
		(int groupId, String action, TaskListener listener) {
		
		// Parameters keep insertion order: mod, fid, action, token. The token is empty when none
		// is stored. The task is returned already running so the caller can cancel it, and results
		// reach the listener on the waiter thread.
		Map paramMap = new LinkedHashMap();
		paramMap.put("mod", "group_action");
		paramMap.put("fid", groupId + "");
		paramMap.put("action", action);
		SessionManager sessionManager =
			SessionManager.getInstance(appContext);
		paramMap.put("token", new PrefsStore(sessionManager.context)
				.prefs.getString("token", ""));
		
		
		ResponseParser parser = new ApiResponseParser(7);
		
		/*
		 * 使用最新的登录状态，挂起异步任务。 
		 */
		HttpTask task = new HttpTask(ApiUrls.favoriteIndexUrl(), paramMap, 
				1, parser);
		// The listener is added before execute, so it is in the list before the waiter thread
		// starts reading it.
		task.listeners.add(listener);
		
		task.execute();
		
		return task;
	}


	/**
	 * Replaces the whole "my_groups" array and then records the current time under "cache_point".
	 * These are two separate commits, so the list is stored before the stamp.
	 */
	public final void saveMyGroups(List list) {
		
		JSONArray jsonArray = new JSONArray(); 
		
		for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
			Forum group = (Forum) iterator.next();
			
			JSONObject jsonObject = Forum.forumToJson(group);
			jsonArray.put(jsonObject);
		}
		
		String jsonString = jsonArray.toString();
		
		PrefsStore prefStore = new PrefsStore(appContext);
		prefStore.prefs.edit().putString("my_groups", jsonString).commit();
		
		long cachePoint = System.currentTimeMillis();
		prefStore.prefs.edit().putLong("cache_point", cachePoint).commit();
	}


	public final boolean isCacheExpired() {
		PrefsStore prefStore = new PrefsStore(appContext);
		long cachePoint = prefStore.prefs.getLong("cache_point", 0L);

		long now = System.currentTimeMillis();
		
		// The cache is expired once more than 300,000 ms (5 minutes) have passed since the last
		// saveMyGroups. With no stamp, the default 0 makes it expired.
		return now - cachePoint > 5 * 60 * 1000;
	}


	/**
	 * Same decoding and error handling as loadMyGroups, but read from the "groups_all" key.
	 */
	public final List loadAllGroups() {
		String cachedGroupString = 
			new PrefsStore(appContext).prefs.getString("groups_all", "[]");

		List cachedGroupList = new ArrayList();
		try {
			JSONArray groupJsonArray = new JSONArray(cachedGroupString);
			for (int i = 0; i < groupJsonArray.length(); i++) {
				JSONObject groupJsonObject = 
					groupJsonArray.getJSONObject(i);
				
				Forum group = Forum.forumFromJson(groupJsonObject.toString());
				cachedGroupList.add(group);
			}
		} catch (JSONException e) {
		}

		return cachedGroupList;
	}

}
