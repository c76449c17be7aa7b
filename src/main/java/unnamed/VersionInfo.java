/*
 * Builds update details, url, message, md5 and a force flag, from a response's data.versioninfo
 * object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionInfo {
	public int versionCode;
	public String url;
	public String message;
	public String md5;
	public boolean forceUpdate;

	/**
	 * Returns null for malformed JSON or a missing data, versioninfo, url, msg or md5; force is
	 * optional, and any non-zero value sets forceUpdate.
	 */
	public static VersionInfo fromJson(String json) {
		VersionInfo versioninfo = null;
		try {
			JSONObject jsonobject = new JSONObject(json).getJSONObject("data").getJSONObject(
					"versioninfo");
			String url = jsonobject.getString("url");
			String message = jsonobject.getString("msg");
			String md5 = jsonobject.getString("md5");
			boolean forceUpdate = JsonFields.optInt("force", jsonobject, 0) != 0;
			versioninfo = new VersionInfo(url, message, md5, forceUpdate);
		} catch (JSONException jsonexception) {
		}
		return versioninfo;
	}

	private VersionInfo(String url, String message, String md5, boolean forceUpdate) {
		// versionCode is not read from JSON; every instance gets Integer.MAX_VALUE.
		versionCode = Integer.MAX_VALUE;
		this.url = url;
		this.message = message;
		this.md5 = md5;
		this.forceUpdate = forceUpdate;
	}
}
