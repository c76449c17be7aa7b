/*
 * Logs a user in from the name and password fields. A click sends both through an HttpTask, and
 * this activity, as the task's listener, receives the outcome. On success the login and its user
 * are saved through SessionManager; then, on the main thread, the pending redirect held in the
 * shared login state is started, unless it is marked to resume by itself, and the screen closes.
 * Failure and timeout show a toast.
 */
package com.bluefocusdigital.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.www_xaent_com.app.R;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.CacheItem;
import unnamed.HttpTask;
import unnamed.JsonFields;
import unnamed.LoginRedirect;
import unnamed.LoginState;
import unnamed.ApiResponseParser;
import unnamed.SessionManager;
import unnamed.TaskListener;

/**
 * Logs in, saves the session, then replays the redirect that asked for the login.
 */
public final class LoginActivity extends Activity implements View.OnClickListener, TaskListener {
    /**
     * Created on the main thread, so posted runnables run there, while the task callbacks arrive
     * on other threads.
     */
    private Handler handler = new Handler();
    private EditText usernameInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.usernameInput = (EditText) findViewById(R.id.username);
        this.passwordInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        String username = this.usernameInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // A LinkedHashMap keeps username before password in the request.
        Map params = new LinkedHashMap();
        // Values are stored already URL-encoded, using the one-argument encode, which takes the
        // platform's default charset.
        params.put("username", URLEncoder.encode(username));
        params.put("password", URLEncoder.encode(password));
        HttpTask task = new HttpTask(ApiUrls.loginUrl(), params, 2, new ApiResponseParser(1));
        task.listeners.add(this);
        task.execute();
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is a CacheItem whose value holds the user; both are saved before the
        // redirect, so the next screen finds the login.
        CacheItem login = (CacheItem) result;
        SessionManager sessionManager = SessionManager.getInstance(this);
        sessionManager.saveLogin(login);
        sessionManager.saveUser(login.value);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                resumeRedirect();
            }
        });
    }

    /**
     * Starts the target that asked for the login; one started for a result forwards it to the
     * activity that asked.
     */
    private void resumeRedirect() {
        LoginState loginState = JsonFields.getLoginState();
        LoginRedirect redirect = loginState.pendingRedirect;
        // When there is no redirect, or it resumes after login on its own, nothing is started
        // here, but the login screen still finishes.
        if (redirect != null && !redirect.resumeAfterLogin) {
            Intent target = redirect.targetIntent;
            if (redirect.forResult) {
                // With this flag, the result that the target sets goes to the activity that
                // started the login, not to this one, which finishes at once.
                target.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            startActivity(target);
        }
        // Cleared in every case, so a later login does not replay an old target.
        loginState.pendingRedirect = null;
        finish();
    }

    @Override
    public final void onFailure(Throwable error) {
        // The error's message is shown as it is.
        showToast(error.getMessage());
    }

    @Override
    public final void onTimeout() {
        showToast(getString(R.string.networkerror));
    }

    @Override
    public final void onCancel() {
    }

    private void showToast(final String text) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
