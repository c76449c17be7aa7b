/*
 * Plain result holder with a success flag, message, token, and header and parameter maps that keep
 * insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ConfigData {
	public boolean success;
	public String message;
	public Map headers;
	public Map params;
	public String token;

	public ConfigData() {
		headers = new LinkedHashMap();
		params = new LinkedHashMap();
	}
}
