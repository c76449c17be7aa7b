/*
 * Row for a group post: a subject line, then an info line with author, dateline, view count and
 * reply count.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Post;

/**
 * Group post row: subject (a feed entry shows its note), author, dateline, views and replies.
 */
public final class GroupPostView extends LinearLayout {
    private TextView subjectView;
    private TextView infoView;

    public GroupPostView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.subjectView = new TextView(context);
        this.infoView = new TextView(context);
        addView(this.subjectView);
        addView(this.infoView);
    }

    public final void setPost(Post post) {
        String subject = post.getSubject();
        // Falls back to getNote() when the subject is null or empty.
        this.subjectView.setText(TextUtils.isEmpty(subject) ? post.getNote() : subject);
        this.infoView.setText(post.getAuthor() + "  " + post.getDateline() + "  查看 " + post.getViews() + "  回复 " + post.getReplies());
    }
}
