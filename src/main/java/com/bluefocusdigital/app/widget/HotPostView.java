/*
 * Two-line row for a hot post: setHotPost puts the subject on the first line and the author with
 * the reply count on the second; for example, a post by A with 7 replies shows A  回复 7.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Post;

/**
 * Hot post row: subject, then author and reply count.
 */
public final class HotPostView extends LinearLayout {
    private TextView subjectView;
    private TextView infoView;

    public HotPostView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.subjectView = new TextView(context);
        this.infoView = new TextView(context);
        addView(this.subjectView);
        addView(this.infoView);
    }

    public final void setHotPost(Post post) {
        this.subjectView.setText(post.getSubject());
        this.infoView.setText(post.getAuthor() + "  回复 " + post.getReplies());
    }
}
