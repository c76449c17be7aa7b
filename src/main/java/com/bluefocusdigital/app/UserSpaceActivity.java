/*
 * Shows one user's profile and feed, and opens a chat with that user. A profile cached in
 * SessionManager is shown at once; without one, only the name from the extras appears. In both
 * cases loadUserSpace fetches the user again, with this activity as listener. On success the fresh
 * user is cached, then on the main thread the profile is bound again and the feed is filled from
 * it; failure and timeout show a toast.
 */
package com.bluefocusdigital.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.www_xaent_com.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupPostAdapter;
import unnamed.SessionManager;
import unnamed.TaskListener;
import unnamed.User;

/**
 * A user's space (extras uid, uname, avatar): the profile and the feed, and a button to chat.
 */
public final class UserSpaceActivity extends Activity implements View.OnClickListener, TaskListener {
    private Handler handler = new Handler();
    /**
     * Backs feedAdapter, and is changed only in runnables posted to handler.
     */
    private List feed = new ArrayList();
    private GroupPostAdapter feedAdapter;
    private int uid;
    private String uname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_space);
        // -1 when the uid extra is missing.
        this.uid = getIntent().getIntExtra("uid", -1);
        this.uname = getIntent().getStringExtra("uname");
        this.feedAdapter = new GroupPostAdapter(this, this.feed);
        ((ListView) findViewById(R.id.feed)).setAdapter(this.feedAdapter);
        findViewById(R.id.chat).setOnClickListener(this);

        SessionManager sessionManager = SessionManager.getInstance(this);
        // The cache lets the profile appear before the network answers.
        User cached = sessionManager.getUser(this.uid);
        if (cached != null) {
            showUser(cached);
        } else {
            ((TextView) findViewById(R.id.name)).setText(this.uname);
        }
        // Sent even when a cached user exists, so the cached profile is replaced by the fresh one.
        sessionManager.loadUserSpace(this.uid, 1, this);
    }

    /**
     * Fills the name, signature, credits and follower fields. Example: extCredits2 120 and
     * extCredits1 5 give the credits line 积分 120  宝石 5.
     */
    private void showUser(User user) {
        ((TextView) findViewById(R.id.name)).setText(user.username);
        ((TextView) findViewById(R.id.group_name)).setText(user.signature);
        ((TextView) findViewById(R.id.credits)).setText("积分 " + user.extCredits2 + "  宝石 " + user.extCredits1);
        ((TextView) findViewById(R.id.followers)).setText("粉丝 " + user.follower);
    }

    @Override
    public final void onClick(View view) {
        // ChatActivity reads the same uid and uname extras.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("uid", this.uid);
        intent.putExtra("uname", this.uname);
        startActivity(intent);
    }

    @Override
    public final void onSuccess(Object result) {
        final User user = (User) result;
        // Saved before the views are updated, so a later visit finds the user in the cache.
        SessionManager.getInstance(this).saveUser(user);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                showUser(user);
                feed.clear();
                // The feed shows the user's blockedUsers list, and is cleared first so entries are
                // not repeated.
                feed.addAll(user.blockedUsers);
                feedAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void onFailure(final Throwable error) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UserSpaceActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onTimeout() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UserSpaceActivity.this, R.string.networkerror, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onCancel() {
    }
}
