/*
 * Checked exception, either bare or wrapping the error that stopped parsing.
 */
package unnamed;

/**
 * 响应文本无法解析
 */
public final class ParseException extends Exception {

	public ParseException() {
	}

	public ParseException(Throwable cause) {
		super(cause);
	}
}
