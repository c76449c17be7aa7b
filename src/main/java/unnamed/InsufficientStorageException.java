/*
 * Checked exception carrying only a message about lacking storage space.
 */
package unnamed;

/**
 * 存储空间不足
 */
public final class InsufficientStorageException extends Exception {

	public InsufficientStorageException(String message) {
		super(message);
	}
}
