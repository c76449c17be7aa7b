package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumThreads {

	public int fid;
	public String icon;
	public int memberNum;
	public String name;
	public List threads = new ArrayList();

	public ForumThreads() {
	}

	/**
	 * Returns the largest lastPost across threads, or 0 when there are none. Each lastPost must be
	 * a numeric string, or Long.valueOf throws.
	 */
	public final long getLastPostTime() {
		long l1 = 0L;
		for (Iterator iterator = threads.iterator(); iterator.hasNext();) {
			Post post = (Post) iterator.next();
			long l3;
			if (l1 >= Long.valueOf(post.getLastPost()).longValue()) {
				l3 = l1;
			} else {
				l3 = Long.valueOf(post.getLastPost()).longValue();
			}
			l1 = l3;
		}

		return l1;
	}

	/**
	 * Writes the closed flag as 1 or 0, matching the != 0 test in fromJson.
	 */
	public static String toJson(ForumThreads forumthreads) {
		JSONObject jsonobject;
		jsonobject = new JSONObject();
		JSONObject jsonobject1;
		try {
			jsonobject.put("fid", forumthreads.fid);
			jsonobject.put("icon", forumthreads.icon);
			jsonobject.put("membernum", forumthreads.memberNum);
			jsonobject.put("name", forumthreads.name);
			JSONArray jsonarray = new JSONArray();
			Post post;
			for (Iterator iterator = forumthreads.threads.iterator(); iterator.hasNext(); jsonarray.put(jsonobject1)) {
				post = (Post) iterator.next();
				jsonobject1 = new JSONObject();
				jsonobject1.put("tid", post.getTid());
				jsonobject1.put("subject", post.getSubject());
				jsonobject1.put("special", post.getSpecial());
				jsonobject1.put("closed", post.isClosed() ? 1 : 0);
				jsonobject1.put("dateline", post.getDateline());
				jsonobject1.put("author", post.getAuthor());
				jsonobject1.put("authorid", post.getAuthorId());
				jsonobject1.put("views", post.getViews());
				jsonobject1.put("replies", post.getReplies());
				jsonobject1.put("lastpost", post.getLastPost());
				jsonobject1.put("lastposter", post.getLastPoster());
			}

			jsonobject.put("threads", jsonarray);
		} catch (JSONException jsonexception) {
		}
		return jsonobject.toString();
	}

	/**
	 * Parse errors are logged and the partly filled object is returned. The threads added before
	 * the failing entry are kept.
	 */
	public static ForumThreads fromJson(String s) {
		ForumThreads forumthreads;
		forumthreads = new ForumThreads();
		try {
			JSONObject jsonobject = new JSONObject(s);
			forumthreads.fid = jsonobject.getInt("fid");
			forumthreads.icon = jsonobject.getString("icon");
			forumthreads.memberNum = jsonobject.getInt("membernum");
			forumthreads.name = jsonobject.getString("name");
			JSONArray jsonarray = jsonobject.getJSONArray("threads");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject1 = jsonarray.getJSONObject(i);
				Post post = new Post();
				post.setTid(jsonobject1.getInt("tid"));
				post.setSubject(jsonobject1.getString("subject"));
				post.setSpecial(jsonobject1.getInt("special"));
				post.setClosed(jsonobject1.getInt("closed") != 0);
				post.setDateline(jsonobject1.getString("dateline"));
				post.setAuthor(jsonobject1.getString("author"));
				post.setAuthorId(jsonobject1.getInt("authorid"));
				post.setViews(jsonobject1.getInt("views"));
				post.setReplies(jsonobject1.getInt("replies"));
				post.setLastPost(jsonobject1.getString("lastpost"));
				post.setLastPoster(jsonobject1.getString("lastposter"));
				forumthreads.threads.add(post);
			}
		} catch (JSONException jsonexception) {
			DebugLog.infoWithThrowable("GroupNews", "error", jsonexception);
		}
		return forumthreads;
	}

}
