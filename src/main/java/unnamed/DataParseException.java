/*
 * Checked exception carrying only a message, for data that is wrong.
 */
package unnamed;

/**
 * 数据错误(E00005)
 */
public final class DataParseException extends Exception {

	public DataParseException(String message) {
		super(message);
	}
}
