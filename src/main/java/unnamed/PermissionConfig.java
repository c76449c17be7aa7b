/*
 * Keeps a process-wide map from module id to Permission, filled from a server response or a
 * private local file and written back to that file. parse accepts a response whose errornum is
 * E00000, loads its data object and saves only when loadFromJson accepts it. loadFromJson takes a
 * snapshot only if its exetime is not older than the last one seen, and merges entries without
 * clearing the map. needsLogin answers from the map and treats unknown modules as needing login.
 */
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

public final class PermissionConfig implements ResponseParser {

	@Override
	public Object parse(byte[] data)
			throws JSONException {
		String text;
		JSONObject jsonobject;
		text = new String(data);
		jsonobject = new JSONObject(text);
		// errornum must be the string E00000; a numeric or different value skips loading. A
		// missing errornum, or a missing data object after a match, throws to the caller.
		if ("E00000".equals(jsonobject.get("errornum")) && 
				loadFromJson(jsonobject.getJSONObject("data")))
			saveToFile();
		// Always returns null; the result lives in the singleton.
		return null;
	}

	/**
	 * Overwrites permission.config in app-private storage; errors are only logged and the stream
	 * is closed either way. If toJsonString fails, the file is written empty, and the next
	 * loadFromFile fails to parse it and deletes it.
	 */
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
				} catch (Exception ignored) { }
		}
	}

	/**
	 * A module with needlogin 0 never needs login; one with needlogin 1, or one absent from the
	 * map, needs it only while the session is logged out.
	 */
	public final boolean needsLogin(int modId) {
		if (permissions.containsKey(modId))
			return ((Permission) permissions.get(Integer.valueOf(modId))).needLogin && 
					!SessionManager.getInstance(context).isLoggedIn();
		else
			return !SessionManager.getInstance(context).isLoggedIn();
	}

	/**
	 * lastExeTime starts at -1, so the first snapshot passes whenever its exetime is at least -1.
	 * lastExeTime is raised before entries are read, so a failure midway leaves it raised with
	 * only the earlier entries stored. Entries are keyed by their modid field, not the JSON key,
	 * and modules missing from a newer snapshot stay in the map.
	 */
	public final boolean loadFromJson(JSONObject jsonobject) {
		try {
			long exeTime = jsonobject.getLong("exetime");
			if (exeTime >= lastExeTime) {
				lastExeTime = exeTime;
				JSONObject permissionsJson = jsonobject.getJSONObject("permission");
				JSONArray names = permissionsJson.names();
				// names() is null for an empty permission object; the map is then unchanged but
				// the method still returns true.
				for (int i = 0; names != null && i < names.length(); i++) {
					JSONObject permissionJson = permissionsJson.getJSONObject(names.getString(i));
					Permission permission = new Permission();
					permission.modId = permissionJson.getInt("modid");
					permission.modName = permissionJson.getString("modname");
					permission.needLogin = permissionJson.getInt("needlogin") != 0;
					permissions.put(Integer.valueOf(permission.modId), permission);
				}

				return true;
			}
			return false;
		} catch (Throwable throwable) {
			// Any failure, JSONException included, escapes unchecked to parse or loadFromFile.
			throw rethrow(throwable);
		}
	}

	/**
	 * Returns true once the file parses, even when loadFromJson rejects it as older. A missing,
	 * unreadable or malformed file is logged, deleted, and gives false.
	 */
	public final boolean loadFromFile() {
		boolean loaded;
		FileInputStream fileinputstream;
		fileinputstream = null;
		File file = new File(context.getFilesDir(), "permission.config");
		try {
			fileinputstream = new FileInputStream(file);
			String text = new String(JsonFields.readBytes(fileinputstream));
			loadFromJson(new JSONObject(text));
			loaded = true;
		} catch (Exception exception) {
			DebugLog.infoWithThrowable("PermissionConfig", "readFromLocalFile error", exception);
			file.delete();
			loaded = false;
		} finally {
			try {
				if (fileinputstream != null)
					fileinputstream.close();
			} catch (Exception ignored) {
			}
		}
		return loaded;
	}


	/**
	 * Writes the shape loadFromJson reads, with each entry keyed by its modid as a string; returns
	 * an empty string on JSON failure.
	 */
	private String toJsonString() {
		try {
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("exetime", lastExeTime);
			JSONObject permissionsJson = new JSONObject();
			for (Map.Entry entry : (Set<Map.Entry>) permissions.entrySet()) {
				JSONObject permissionJson = new JSONObject();
				permissionJson.put("modid", ((Permission) entry.getValue()).modId);
				permissionJson.put("modname", ((Permission) entry.getValue()).modName);
				permissionJson.put("needlogin", ((Permission) entry.getValue()).needLogin ? 1 : 0);
				permissionsJson.put("" + ((Permission) entry.getValue()).modId, permissionJson);
			}

			jsonobject.put("permission", permissionsJson);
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
	/**
	 * Integer module id to Permission; only ever added to, never cleared.
	 */
	private Map permissions;
	public Context context;

	private PermissionConfig(Context context) {
		lastExeTime = -1L;
		permissions = new HashMap();
		this.context = context;
	}

	/**
	 * Lazily creates the single instance; the context passed on later calls is ignored.
	 */
	public static synchronized PermissionConfig getInstance(Context context) {
		if (instance == null)
			instance = new PermissionConfig(context);
		return instance;
	}
}
