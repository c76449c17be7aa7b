/*
 * Holds one forum's threads as Post objects and serializes them to and from a JSON object with
 * fid, icon, membernum, name and a threads array. toJson and fromJson use the same eleven
 * per-thread keys, storing the closed flag as 1 or 0. getLastPostTime scans the threads for the
 * largest lastpost value.
 */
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
	 * Parses each lastPost string as a long and keeps the largest; returns 0 for an empty list or
	 * when no value exceeds 0. For "100" and "250" it returns 250. A null or non-numeric lastPost
	 * throws NumberFormatException.
	 */
	public final long getLastPostTime() {
		long latest = 0L;
		for (Iterator iterator = threads.iterator(); iterator.hasNext();) {
			Post post = (Post) iterator.next();
			if (latest < Long.valueOf(post.getLastPost()).longValue()) {
				latest = Long.valueOf(post.getLastPost()).longValue();
			}
		}

		return latest;
	}

	/**
	 * The threads array is attached only after the loop, so a JSONException inside it drops the
	 * whole threads key, not just later threads.
	 */
	public static String toJson(ForumThreads forumthreads) {
		JSONObject jsonobject;
		jsonobject = new JSONObject();
		try {
			jsonobject.put("fid", forumthreads.fid);
			jsonobject.put("icon", forumthreads.icon);
			jsonobject.put("membernum", forumthreads.memberNum);
			jsonobject.put("name", forumthreads.name);
			JSONArray threads = new JSONArray();
			for (Iterator iterator = forumthreads.threads.iterator(); iterator.hasNext();) {
				Post post = (Post) iterator.next();
				JSONObject threadJson = new JSONObject();
				threadJson.put("tid", post.getTid());
				threadJson.put("subject", post.getSubject());
				threadJson.put("special", post.getSpecial());
				// fromJson turns any non-zero closed value back into true.
				threadJson.put("closed", post.isClosed() ? 1 : 0);
				threadJson.put("dateline", post.getDateline());
				threadJson.put("author", post.getAuthor());
				threadJson.put("authorid", post.getAuthorId());
				threadJson.put("views", post.getViews());
				threadJson.put("replies", post.getReplies());
				threadJson.put("lastpost", post.getLastPost());
				threadJson.put("lastposter", post.getLastPoster());
				threads.put(threadJson);
			}

			jsonobject.put("threads", threads);
		} catch (JSONException jsonexception) {
		}
		return jsonobject.toString();
	}

	/**
	 * Every key is required; the first missing or mistyped one is logged and ends parsing, keeping
	 * the threads added so far.
	 */
	public static ForumThreads fromJson(String json) {
		ForumThreads forumthreads;
		forumthreads = new ForumThreads();
		try {
			JSONObject jsonobject = new JSONObject(json);
			forumthreads.fid = jsonobject.getInt("fid");
			forumthreads.icon = jsonobject.getString("icon");
			forumthreads.memberNum = jsonobject.getInt("membernum");
			forumthreads.name = jsonobject.getString("name");
			JSONArray threads = jsonobject.getJSONArray("threads");
			for (int i = 0; i < threads.length(); i++) {
				JSONObject threadJson = threads.getJSONObject(i);
				Post post = new Post();
				post.setTid(threadJson.getInt("tid"));
				post.setSubject(threadJson.getString("subject"));
				post.setSpecial(threadJson.getInt("special"));
				post.setClosed(threadJson.getInt("closed") != 0);
				post.setDateline(threadJson.getString("dateline"));
				post.setAuthor(threadJson.getString("author"));
				post.setAuthorId(threadJson.getInt("authorid"));
				post.setViews(threadJson.getInt("views"));
				post.setReplies(threadJson.getInt("replies"));
				post.setLastPost(threadJson.getString("lastpost"));
				post.setLastPoster(threadJson.getString("lastposter"));
				forumthreads.threads.add(post);
			}
		} catch (JSONException jsonexception) {
			DebugLog.infoWithThrowable("GroupNews", "error", jsonexception);
		}
		return forumthreads;
	}

}
