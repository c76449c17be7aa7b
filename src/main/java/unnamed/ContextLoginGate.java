/*
 * Login gate for a plain startActivity from any Context. If PermissionConfig says the permission
 * needs no login, the intent starts now. Otherwise a LoginRedirect is stored on LoginState and a
 * login dialog for LoginActivity is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.bluefocusdigital.app.LoginActivity;

/**
 * 用于启动activity时触发权限校验。
 * <pre> 
 * 适用于在任意上下文中的startActivity。
 * 1. 如果没有权限，则触发登录流程。
 * 2. 如果已经有了权限，则立即触发。
 */
public final class ContextLoginGate {
	
	private Context context;
	
	public ContextLoginGate(Context context) {
		this.context = context;
	}

	
	public final void startWithLogin(Intent intent, int permission) {
		PermissionConfig permCfg = 
				PermissionConfig.getInstance(context);
		
        if (!permCfg.needsLogin(permission)) {        	
        	context.startActivity(intent);
        } else {
        	Intent loginActivityIntent = new Intent(context, LoginActivity.class);
        	
    		LoginState loginState = JsonFields.getLoginState();	
    		LoginRedirect redirect = new LoginRedirect();
    		// forResult, requestCode and sourceName stay at their defaults here, so the redirect
    		// carries only the target intent.
    		redirect.resumeAfterLogin = false;
    		redirect.targetIntent = intent; 
    		loginState.pendingRedirect = redirect;
    		
			AlertDialog.Builder builder = JsonFields.createLoginDialog(
					context, loginActivityIntent);
			builder.show();
        }
	}
}
