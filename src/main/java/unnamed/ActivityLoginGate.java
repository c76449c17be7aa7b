/*
 * Starts an activity for a result behind a login check. startForResultWithLogin asks
 * PermissionConfig whether the permission needs login. If it does not, it calls
 * startActivityForResult at once. Otherwise it stores a LoginRedirect on the shared LoginState,
 * holding the target intent, its request code and the activity's toString as source, and shows a
 * login dialog aimed at LoginActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bluefocusdigital.app.LoginActivity;

/**
 * 用于启动activity时触发权限校验。
 * <pre> 
 * 适用于在activity上下文中的startActivityForResult。
 * 1. 如果没有权限，则触发登录流程。
 * 2. 如果已经有了权限，则立即触发。
 */
public final class ActivityLoginGate {
	
	/**
	 * The activity serves both as the dialog's context and as the receiver of the result.
	 */
	private Activity activity;
	
	public ActivityLoginGate(Activity activity) {
		this.activity = activity;
	}

	
	/**
	 * permission goes to PermissionConfig.needsLogin unchanged. A redirect already pending on
	 * LoginState is replaced by the new one.
	 */
	public final void startForResultWithLogin(Intent intent, int requestCode, int permission) {
		PermissionConfig permCfg = 
				PermissionConfig.getInstance(activity);
		
        if (!permCfg.needsLogin(permission)) {        	
    		activity.startActivityForResult(intent, requestCode);
        } else {
        	Intent loginActivityIntent = new Intent(activity, LoginActivity.class);
        	
    		LoginState loginState = JsonFields.getLoginState();
    			
    		LoginRedirect redirect = new LoginRedirect();
    		redirect.resumeAfterLogin = false;
    		redirect.targetIntent = intent;
    		redirect.forResult = true;
    		redirect.requestCode = requestCode;
    		redirect.sourceName = activity.toString();
    		loginState.pendingRedirect = redirect;
    		
			AlertDialog.Builder builder = JsonFields.createLoginDialog(
					activity, loginActivityIntent);
			builder.show();
        }
	}
	
}
