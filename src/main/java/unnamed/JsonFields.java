package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 解析json字段、构造与执行http请求的工具方法。
 */
public final class JsonFields {

	/**
	 * One login state for the whole process, shared by getLoginState and the login dialog.
	 */
	private static final LoginState loginState = new LoginState();

	/**
	 * Returns the int value, or the default when the key is absent or null.
	 */
	public static int get(String key, JSONObject json, int defaultValue) {
		if (json.isNull(key))
			return defaultValue;
		// optInt also turns numeric text into a number, e.g. "12" gives 12; non-numeric text gives
		// the default.
		return json.optInt(key, defaultValue);
	}

	/**
	 * Returns the string value, or the default when the key is absent or null.
	 */
	public static String get(String key, JSONObject json, String defaultValue) {
		if (json.isNull(key))
			return defaultValue;
		// optString turns other values into text, e.g. 5 gives "5".
		return json.optString(key, defaultValue);
	}

	/**
	 * getInt, optInt, getString and optString all behave like get, and none throws on a missing
	 * key.
	 */
	public static int getInt(String key, JSONObject json, int defaultValue) {
		return get(key, json, defaultValue);
	}

	public static int optInt(String key, JSONObject json, int defaultValue) {
		return get(key, json, defaultValue);
	}

	public static String getString(String key, JSONObject json, String defaultValue) {
		return get(key, json, defaultValue);
	}

	public static String optString(String key, JSONObject json, String defaultValue) {
		return get(key, json, defaultValue);
	}

	/**
	 * Reads until end of stream; the stream is left open.
	 */
	public static byte[] readBytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int read; (read = input.read(buffer)) != -1; ) {
			output.write(buffer, 0, read);
		}
		return output.toByteArray();
	}

	/**
	 * method 1 = GET with the params in the query string, 2 = POST form, 3 = multipart POST with
	 * the files. Values are sent as given; callers encode them where needed.
	 */
	public static HttpUriRequest buildRequest(String url, Map params, File[] files, int method)
			throws IOException {
		if (method == 1) {
			StringBuilder query = new StringBuilder(url);
			// If url already has a query, the first param joins with '&', e.g. "a?x=1" plus y=2
			// gives "a?x=1&y=2".
			char separator = url.indexOf('?') == -1 ? '?' : '&';
			for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
				Map.Entry entry = (Map.Entry) iterator.next();
				query.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
				separator = '&';
			}
			return new HttpGet(query.toString());
		}

		HttpPost post = new HttpPost(url);
		if (method == 3) {
			// RFC 6532 mode writes the part headers, file names among them, in UTF-8.
			MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.RFC6532);
			for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Keys and values must be Strings, or these casts throw ClassCastException.
				builder.addTextBody((String) entry.getKey(), (String) entry.getValue());
			}
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					// Files become parts file0, file1 and so on, in array order.
					builder.addBinaryBody("file" + i, files[i]);
				}
			}
			post.setEntity(builder.build());
		} else {
			// Any method other than 1 or 3 ends up here as a form POST.
			StringBuilder body = new StringBuilder();
			for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (body.length() > 0)
					body.append('&');
				body.append(entry.getKey()).append('=').append(entry.getValue());
			}
			StringEntity entity = new StringEntity(body.toString(), "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			post.setEntity(entity);
		}
		return post;
	}

	/**
	 * Returns the body of a 200 response; any other status throws ApiException with the status as
	 * its code.
	 */
	public static byte[] executeRequest(HttpClient client, HttpUriRequest request)
			throws IOException, ApiException {
		HttpResponse response = client.execute(request);
		int status = response.getStatusLine().getStatusCode();
		// The body is read before the status check, so the entity is consumed even when an error
		// is thrown.
		byte[] body = response.getEntity() == null ? new byte[0]
				: EntityUtils.toByteArray(response.getEntity());
		if (status != HttpStatus.SC_OK)
			throw new ApiException(status + "", response.getStatusLine().getReasonPhrase());
		return body;
	}

	public static LoginState getLoginState() {
		return loginState;
	}

	/**
	 * The positive button starts loginIntent; for a redirect that expects a result it is started
	 * for that result, so LoginActivity can forward the target's result to the asking activity.
	 */
	public static AlertDialog.Builder createLoginDialog(final Context context, final Intent loginIntent) {
		// The caller must show the returned builder; nothing here shows it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("该功能需要登录，是否现在登录？");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The redirect is read when the button is clicked, not when the dialog is built.
				LoginRedirect redirect = loginState.pendingRedirect;
				// Only an Activity can receive a result; any other context falls back to a plain
				// start.
				if (redirect != null && redirect.forResult && context instanceof Activity) {
					((Activity) context).startActivityForResult(loginIntent, redirect.requestCode);
				} else {
					// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
					if (!(context instanceof Activity))
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(loginIntent);
				}
			}
		});
		builder.setNegativeButton("取消", null);
		return builder;
	}
}
