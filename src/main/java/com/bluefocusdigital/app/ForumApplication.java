/*
 * Sets up process-wide state once, before any activity runs: the task context, the site url that
 * later request urls are built on, and the WeChat sharing registration. Next, the saved permission
 * config is read from file, and a request for a fresh one is sent with the saved token, or with an
 * empty string when no token is stored. permissionConfig is passed in the place where other
 * requests pass their response parser, and PermissionConfigCallback listens for the outcome.
 */
package com.bluefocusdigital.app;

import android.app.Application;

import com.www_xaent_com.app.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.HttpTask;
import unnamed.PermissionConfig;
import unnamed.PermissionConfigCallback;
import unnamed.PrefsStore;
import unnamed.TaskContext;
import unnamed.WeChatShare;

/**
 * Sets up what the tasks, requests and sharing need before any screen runs, then updates the
 * permission config from the site.
 */
public final class ForumApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TaskContext.init(this);
        ApiUrls.setSiteUrl(getString(R.string.site_url));
        WeChatShare.register(this, getString(R.string.wx_app_id));
        PermissionConfig permissionConfig = PermissionConfig.getInstance(this);
        permissionConfig.loadFromFile();

        Map params = new HashMap();
        params.put("token", new PrefsStore(this).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.permissionUrl(), params, 1, permissionConfig);
        task.listeners.add(new PermissionConfigCallback());
        task.execute();
    }
}
