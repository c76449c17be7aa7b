/*
 * Turns a raw response body into a result object. HttpRequestWorker returns whatever parse gives,
 * and any exception thrown here fails the task.
 */
package unnamed;

import org.json.JSONException;

/**
 * http请求的响应文本的解析器
 * 
 */
public interface ResponseParser {
    
	public abstract Object parse(byte[] respBuffer) throws IllegalAccessException,
			JSONException, ApiException, ParseException, 
			DataParseException;
	
}
