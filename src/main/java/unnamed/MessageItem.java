/*
 * Data holder for one entry of the message lists, with a static helper that writes a list of
 * entries as JSON array text. toJsonList puts each field under its own key, so those key names are
 * the format any reader of that text must expect.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice, reply or private message thread of the message lists.
 */
public final class MessageItem {

	public int id;
	public int uid;
	public String type;
	public boolean isNew;
	public String author;
	public int authorId;
	public String message;
	public long dateline;
	public String dateText;
	public String fromId;
	public String fromIdType;
	public String fromNum;
	public String avatar;
	public int typeCode;
	public int toId;
	public String toName;

	/**
	 * A failing entry is logged and skipped.
	 */
	public static String toJsonList(List list) {
		JSONArray jsonArray = new JSONArray();
		for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
			// Every element must be a MessageItem; the cast assumes it.
			MessageItem item = (MessageItem) iterator.next();
			try {
				JSONObject json = new JSONObject();
				json.put("id", item.id);
				json.put("uid", item.uid);
				json.put("type", item.type);
				json.put("new", item.isNew);
				json.put("author", item.author);
				json.put("authorid", item.authorId);
				json.put("message", item.message);
				json.put("dateline", item.dateline);
				json.put("datetext", item.dateText);
				json.put("from_id", item.fromId);
				json.put("from_idtype", item.fromIdType);
				json.put("from_num", item.fromNum);
				json.put("avatar", item.avatar);
				json.put("typecode", item.typeCode);
				json.put("toid", item.toId);
				json.put("toname", item.toName);
				// The object is added only after all its puts succeed, so a failing entry leaves
				// no partial object in the array.
				jsonArray.put(json);
			} catch (JSONException e) {
				DebugLog.infoWithThrowable("MessageItem", "toJsonList error:", e);
			}
		}
		// An empty list gives the text [].
		return jsonArray.toString();
	}
}
