/*
 * Plain holder of what to start once login succeeds, and how.
 */
package unnamed;

import android.content.Intent;

/**
 * 登录成功后要继续启动的目标。
 */
public final class LoginRedirect {

	public boolean resumeAfterLogin;

	public Intent targetIntent;

	public boolean forResult;

	public int requestCode;

	public String sourceName;
}
