package unnamed;

/**
 * 未保存签到状态
 */
public final class SignStateException extends Exception {

	/**
	 * Carries no message. The type alone signals the missing sign-in state.
	 */
	public SignStateException() {
	}
}
