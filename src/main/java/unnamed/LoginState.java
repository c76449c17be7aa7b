package unnamed;

/**
 * 进程内的登录流程状态
 */
public final class LoginState {

	/**
	 * 等待登录完成后重放的跳转，没有时为null。
	 */
	public LoginRedirect pendingRedirect;
}
