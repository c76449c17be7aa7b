/*
 * Shows the site's home thread list and checks whether a newer app version exists. The list is
 * fetched through PostRepository with this activity as listener. A successful fetch replaces posts
 * on the main thread and asks the adapter holder to refresh; failure and timeout both show the
 * network-error toast. The update check sends the installed versionCode and the package name, and
 * UpdateCheckCallback handles the answer.
 */
package com.bluefocusdigital.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.www_xaent_com.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterHolder;
import unnamed.HotPostAdapter;
import unnamed.PagedList;
import unnamed.PostRepository;
import unnamed.SessionManager;
import unnamed.TaskListener;

/**
 * Home feed: the site's home threads. Also checks for a new version of the app.
 */
public final class MainActivity extends Activity implements TaskListener {
    private Handler handler = new Handler();
    private List posts = new ArrayList();
    AdapterHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        HotPostAdapter adapter = new HotPostAdapter(this, this.posts);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        this.holder = new AdapterHolder(adapter);
        PostRepository.getInstance(this).fetchPage("home", 1, this);
        // The lookup is of this app's own package; if it throws anyway, the update check is
        // skipped with no message.
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            SessionManager.checkUpdate(String.valueOf(versionCode), getPackageName(), new UpdateCheckCallback(this));
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // Only the page result's extraItems are shown.
        final List threads = ((PagedList) result).extraItems;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // posts is the adapter's list, so it is changed only on the main thread.
                posts.clear();
                posts.addAll(threads);
            }
        });
        // Called after the list change has been posted, and given that same handler.
        this.holder.postRefresh(this.handler);
    }

    @Override
    public final void onFailure(Throwable error) {
        showNetworkError();
    }

    @Override
    public final void onTimeout() {
        showNetworkError();
    }

    @Override
    public final void onCancel() {
    }

    private void showNetworkError() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, R.string.networkerror, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
