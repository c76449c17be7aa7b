package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a server response and persists the permissions only on "E00000" with data whose exetime
 * is not older than the current one. Always returns null.
 */
public final class PermissionConfig implements ResponseParser {

	@Override
	public Object parse(byte[] abyte0)
			throws JSONException {
		String s;
		JSONObject jsonobject;
		s = new String(abyte0);
		jsonobject = new JSONObject(s);
		// The comparison uses String equals, so a numeric errornum never matches.
		if ("E00000".equals(jsonobject.get("errornum")) && 
				loadFromJson(jsonobject.getJSONObject("data")))
			saveToFile();
		return null;
	}

	public final void saveToFile() {
		FileOutputStream fileoutputstream;
		fileoutputstream = null;
		try {
			fileoutputstream = context.openFileOutput(
					"permission.config", Context.MODE_PRIVATE);
			fileoutputstream.write(toJsonString().getBytes());
			fileoutputstream.flush();
		} catch (Exception exception) {
			DebugLog.infoWithThrowable("PermissionConfig", "store error", exception);
		} finally {
			if (fileoutputstream != null)
				try {
					fileoutputstream.close();
				} catch (Exception exception1) { }
		}
	}

	/**
	 * Modules without an entry require login whenever the user is logged out.
	 */
	public final boolean needsLogin(int i) {
		// The int key is autoboxed to Integer, so it matches the Integer keys stored in
		// loadFromJson.
		if (permissions.containsKey(i))
			return ((Permission) permissions.get(Integer.valueOf(i))).needLogin && 
					!SessionManager.getInstance(context).isLoggedIn();
		else
			return !SessionManager.getInstance(context).isLoggedIn();
	}

	/**
	 * Rejects data whose exetime is below lastExeTime; equal values are accepted again. Entries
	 * are merged into the map, so stale modids not in the new data remain.
	 */
	public final boolean loadFromJson(JSONObject jsonobject) {
		try {
			long l = jsonobject.getLong("exetime");
			if (l >= lastExeTime) {
				lastExeTime = l;
				JSONObject jsonobject1 = jsonobject.getJSONObject("permission");
				JSONArray jsonarray = jsonobject1.names();
				for (int i = 0; jsonarray != null && i < jsonarray.length(); i++) {
					JSONObject jsonobject2 = jsonobject1.getJSONObject(jsonarray.getString(i));
					Permission permission = new Permission();
					permission.modId = jsonobject2.getInt("modid");
					permission.modName = jsonobject2.getString("modname");
					permission.needLogin = jsonobject2.getInt("needlogin") != 0;
					permissions.put(Integer.valueOf(permission.modId), permission);
				}

				return true;
			}
			return false;
		} catch (Throwable throwable) {
			// Rethrows failures such as JSONException unchecked, so callers see the original
			// exception type.
			throw rethrow(throwable);
		}
	}

	/**
	 * A read or parse failure deletes the file. The result is true even when loadFromJson rejects
	 * an older exetime.
	 */
	public final boolean loadFromFile() {
		boolean flag;
		FileInputStream fileinputstream;
		fileinputstream = null;
		File file = new File(context.getFilesDir(), "permission.config");
		try {
			fileinputstream = new FileInputStream(file);
			String s = new String(JsonFields.readBytes(fileinputstream));
			loadFromJson(new JSONObject(s));
			flag = true;
		} catch (Exception exception) {
			DebugLog.infoWithThrowable("PermissionConfig", "readFromLocalFile error", exception);
			file.delete();
			flag = false;
		} finally {
			try {
				if (fileinputstream != null)
					fileinputstream.close();
			} catch (Exception ignored) {
			}
		}
		return flag;
	}


	/**
	 * Returns "" on error, which saveToFile would then write out.
	 */
	private String toJsonString() {
		try {
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("exetime", lastExeTime);
			JSONObject jsonobject1 = new JSONObject();
			for (Map.Entry entry : (Set<Map.Entry>) permissions.entrySet()) {
				JSONObject jsonobject2 = new JSONObject();
				jsonobject2.put("modid", ((Permission) entry.getValue()).modId);
				jsonobject2.put("modname", ((Permission) entry.getValue()).modName);
				jsonobject2.put("needlogin", ((Permission) entry.getValue()).needLogin ? 1 : 0);
				jsonobject1.put("" + ((Permission) entry.getValue()).modId, jsonobject2);
			}

			jsonobject.put("permission", jsonobject1);
			return jsonobject.toString();
		} catch (JSONException jsonexception) {
			DebugLog.infoWithThrowable("PermissionConfig",
					"getConfigJsonStr error", jsonexception);
			return "";
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

	private static PermissionConfig instance;
	private long lastExeTime;
	private Map permissions;
	public Context context;

	/**
	 * lastExeTime starts at -1, so the first data with any exetime of 0 or more is accepted.
	 */
	private PermissionConfig(Context context1) {
		lastExeTime = -1L;
		permissions = new HashMap();
		context = context1;
	}

	/**
	 * The first caller's Context is kept for the life of the singleton.
	 */
	public static synchronized PermissionConfig getInstance(Context context1) {
		if (instance == null)
			instance = new PermissionConfig(context1);
		return instance;
	}
}
