/*
 * Checked exception that keeps a code string beside the message.
 */
package unnamed;

/**
 * 接口返回的错误，code为错误码或http状态码。
 */
public final class ApiException extends Exception {

	public String code;

	public ApiException(String code, String message) {
		super(message);
		this.code = code;
	}
}
