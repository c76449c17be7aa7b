/*
 * Task listener for the permission config update that only logs, the throwable on failure and a
 * fixed message on success; cancel and timeout do nothing.
 */
package unnamed;

public final class PermissionConfigCallback implements TaskListener {

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onFailure(Throwable throwable) {
		DebugLog.infoWithThrowable("PermissionConfig",
				"updatePerConfig error", throwable);
		
	}

	@Override
	public final void onSuccess(Object obj) {
		DebugLog.info("PermissionConfig", "updatePerConfig success");
		
	}

	@Override
	public final void onTimeout() {
	}
}
