/*
 * Row that shows a forum's name over its thread and post counts; setGroup binds a Forum to it.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Forum;

/**
 * Forum row: name and thread/post counts; a sub-forum (forumType 1 or 2) is marked as one.
 */
public final class ForumView extends LinearLayout {
    private TextView nameView;
    private TextView countView;

    public ForumView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.nameView = new TextView(context);
        this.countView = new TextView(context);
        addView(this.nameView);
        addView(this.countView);
    }

    public final void setGroup(Forum forum) {
        // Example: forumType 2, name A, 10 threads and 50 posts shows 子版块：A over 主题 10  帖子 50,
        // while forumType 0 shows just A.
        boolean sub = forum.forumType == 1 || forum.forumType == 2;
        this.nameView.setText(sub ? "子版块：" + forum.name : forum.name);
        this.countView.setText("主题 " + forum.threadNum + "  帖子 " + forum.postNum);
    }
}
