/*
 * Represents a forum with its counters, thread types, moderators and nested sub-forums, and
 * converts it to and from JSON with org.json. forumToJson and forumFromJson use the same keys and
 * both recurse through sub_forum, so nested sub-forums are written and read as nested objects.
 * typesToJson and typesFromJson handle lists of ThreadType as an array of typeid/typename objects.
 * Every converter swallows JSONException and returns whatever it built before the failure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Forum {

    /**
     * Stays -1 when forumFromJson fails before reaching fid, for example when the name key is
     * missing.
     */
    public int fid = -1;
    public String name;
    public int memberNum;
    public int displayOrder = 1;
    public int threadNum;
    public int postNum;
    public String icon;
    public String description;
    public List threadTypes = new ArrayList();
    public List moderators = new ArrayList();
    public boolean hidden;
    public int joinStatus;
    public int forumType = 1;
    public List subForums = new ArrayList();
    public int replyNum;

    public static String typesToJson(List list) {
        JSONArray jsonarray = new JSONArray();
        // Null or empty input yields the string "[]".
        if (list != null && !list.isEmpty()) {
            // Elements must be ThreadType or the cast throws, uncaught; a JSONException ends the
            // loop but keeps the objects already added.
            try {
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    ThreadType threadtype = (ThreadType) iterator.next();
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("typeid", threadtype.typeId);
                    jsonobject.put("typename", threadtype.typeName);
                    jsonarray.put(jsonobject);
                }

            } catch (JSONException jsonexception) {
            }
        }
        return jsonarray.toString();
    }

    /**
     * The forum must not be null; a JSONException leaves every key after the failing one out of
     * the result.
     */
    public static JSONObject forumToJson(Forum forum) {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("fid", forum.fid);
            jsonobject.put("name", forum.name);
            jsonobject.put("icon", forum.icon);
            jsonobject.put("membernum", forum.memberNum);
            jsonobject.put("description", forum.description);
            jsonobject.put("threads", forum.threadNum);
            jsonobject.put("posts", forum.postNum);
            jsonobject.put("join_status", forum.joinStatus);
            jsonobject.put("forum_type", forum.forumType);
            // A leaf forum gets no sub_forum key at all, which forumFromJson detects with isNull.
            if (!forum.subForums.isEmpty()) {
                JSONArray subForums = new JSONArray();
                for (Iterator iterator = forum.subForums.iterator(); iterator.hasNext();) {
                    Forum subForum = (Forum) iterator.next();
                    subForums.put(forumToJson(subForum));
                }

                jsonobject.put("sub_forum", subForums);
            }
            jsonobject.put("replynum", forum.replyNum);

        } catch (JSONException jsonexception) {
        }
        return jsonobject;
    }

    /**
     * Required keys are read with throwing getters in this order, so the first missing one ends
     * parsing and the partly filled forum is returned; only description and replynum are optional,
     * defaulting to an empty string and 0. Malformed text returns a forum with only default
     * values.
     */
    public static Forum forumFromJson(String json) {
        Forum forum;
        forum = new Forum();
        try {
            JSONObject jsonobject = new JSONObject(json);
            forum.name = jsonobject.getString("name");
            forum.fid = jsonobject.getInt("fid");
            forum.icon = jsonobject.getString("icon");
            forum.memberNum = jsonobject.getInt("membernum");
            forum.threadNum = jsonobject.getInt("threads");
            forum.postNum = jsonobject.getInt("posts");
            forum.joinStatus = jsonobject.getInt("join_status");
            forum.description = JsonFields.optString("description", jsonobject, "");
            forum.forumType = jsonobject.getInt("forum_type");
            // isNull is true both for a missing key and for JSON null.
            if (!jsonobject.isNull("sub_forum")) {
                JSONArray subForums = jsonobject.getJSONArray("sub_forum");
                for (int i = 0; i < subForums.length(); i++) {
                    // Each child is turned back into text and parsed recursively; a broken child
                    // still comes back as a partial Forum and is added.
                    Forum subForum = forumFromJson(subForums.getJSONObject(i).toString());
                    forum.subForums.add(subForum);
                }
            }
            forum.replyNum = JsonFields.optInt("replynum", jsonobject, 0);
        } catch (JSONException jsonexception) {
        }
        return forum;
    }

    /**
     * Unparseable input gives an empty list; on a bad element earlier types are kept, so
     * [{typeid:1,typename:"a"},{typeid:2}] yields one type.
     */
    public static List typesFromJson(String json) {
        ArrayList types = new ArrayList();
        try {
            JSONArray jsonarray = new JSONArray(json);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                ThreadType threadtype = new ThreadType();
                threadtype.typeId = jsonobject.getInt("typeid");
                threadtype.typeName = jsonobject.getString("typename");
                types.add(threadtype);
            }

        } catch (JSONException jsonexception) {
        }
        return types;
    }

}
