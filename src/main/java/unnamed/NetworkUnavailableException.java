/*
 * Checked exception carrying only a message, for a missing network.
 */
package unnamed;

/**
 * 网络不可用
 */
public final class NetworkUnavailableException extends Exception {

	public NetworkUnavailableException(String message) {
		super(message);
	}
}
