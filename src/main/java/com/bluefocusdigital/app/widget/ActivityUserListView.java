/*
 * Lists, for one thread id, the users returned by the activity_applylist request, one TextView per
 * username, loaded a page at a time. reload asks for the page after page through an HttpTask. Its
 * listener hands the users, or null on failure or timeout, to showPage, which moves the work to
 * the main thread. addUsers then either shows the refresh button or appends the users and advances
 * page, so page counts only pages that brought users.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.FlagIndexList;
import unnamed.HttpTask;
import unnamed.PrefsStore;
import unnamed.ApiResponseParser;
import unnamed.TaskListener;
import unnamed.User;
import unnamed.UserListRefreshListener;

/**
 * The users who applied to an activity thread, a page at a time. A failed or empty load shows a
 * refresh button that starts again from the first page.
 */
public final class ActivityUserListView extends LinearLayout {
    /**
     * The last page loaded; 0 before the first.
     */
    public int page;
    /**
     * Thread id, sent as the tid parameter.
     */
    private int tid;
    private LinearLayout usersView;
    private Button refreshButton;
    /**
     * Bound to the main looper, so showPage works from whatever thread the task calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ActivityUserListView(Context context, int tid) {
        super(context);
        this.tid = tid;
        setOrientation(VERTICAL);
        this.usersView = new LinearLayout(context);
        this.usersView.setOrientation(VERTICAL);
        this.refreshButton = new Button(context);
        this.refreshButton.setText("刷新");
        // Hidden until a load fails or comes back empty.
        this.refreshButton.setOnClickListener(new UserListRefreshListener(this));
        this.refreshButton.setVisibility(GONE);
        addView(this.usersView);
        addView(this.refreshButton);
    }

    /**
     * Loads the page after the last one and appends its users; page 1 replaces the list.
     */
    public static void reload(final ActivityUserListView view) {
        // Example: with page 2 loaded, this asks for page 3; if that fails, page stays 2 and the
        // next reload asks for page 3 again.
        final int nextPage = view.page + 1;
        Map params = new LinkedHashMap();
        params.put("mod", "activity_applylist");
        params.put("tid", view.tid + "");
        params.put("page", nextPage + "");
        // The saved token, or an empty string when none is stored.
        params.put("token", new PrefsStore(view.getContext()).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.threadIndexUrl(), params, 1, new ApiResponseParser(10));
        task.listeners.add(new TaskListener() {
            @Override
            public void onSuccess(Object result) {
                view.showPage(nextPage, ((FlagIndexList) result).items);
            }

            @Override
            public void onFailure(Throwable error) {
                // Failure and timeout pass null, which addUsers treats the same as an empty page.
                view.showPage(nextPage, null);
            }

            @Override
            public void onTimeout() {
                view.showPage(nextPage, null);
            }

            @Override
            public void onCancel() {
            }
        });
        task.execute();
    }

    /**
     * Called on a pool thread; the list changes on the main thread.
     */
    private void showPage(final int loadedPage, final List users) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                addUsers(loadedPage, users);
            }
        });
    }

    /**
     * Changes views, so it must run on the main thread.
     */
    private void addUsers(int loadedPage, List users) {
        if (users == null || users.isEmpty()) {
            this.refreshButton.setVisibility(VISIBLE);
            return;
        }
        this.refreshButton.setVisibility(GONE);
        // A page-1 result replaces what is shown, so loading from the start again does not
        // duplicate rows.
        if (loadedPage == 1) {
            this.usersView.removeAllViews();
        }
        for (Iterator iterator = users.iterator(); iterator.hasNext(); ) {
            TextView userView = new TextView(getContext());
            userView.setText(((User) iterator.next()).username);
            this.usersView.addView(userView);
        }
        // Set only after users were added.
        this.page = loadedPage;
    }
}
