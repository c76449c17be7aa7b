package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update info read from data.versioninfo.
 */
public final class VersionInfo {
	public int versionCode;
	public String url;
	public String message;
	public String md5;
	public boolean forceUpdate;

	/**
	 * Returns null when any of url, msg or md5 is missing; "force" is optional and defaults to not
	 * forced.
	 */
	public static VersionInfo fromJson(String s) {
		VersionInfo versioninfo = null;
		try {
			JSONObject jsonobject = new JSONObject(s).getJSONObject("data").getJSONObject(
					"versioninfo");
			String s1 = jsonobject.getString("url");
			String s2 = jsonobject.getString("msg");
			String s3 = jsonobject.getString("md5");
			boolean flag = JsonFields.optInt("force", jsonobject, 0) != 0;
			versioninfo = new VersionInfo(s1, s2, s3, flag);
		} catch (JSONException jsonexception) {
		}
		return versioninfo;
	}

	private VersionInfo(String s, String s1, String s2, boolean flag) {
		// versionCode is always Integer.MAX_VALUE, because no version code is read from the JSON.
		versionCode = Integer.MAX_VALUE;
		url = s;
		message = s1;
		md5 = s2;
		forceUpdate = flag;
	}
}
