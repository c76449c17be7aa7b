/*
 * Row that shows a group's name above the subjects of its threads, one subject per line.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import unnamed.ForumThreads;
import unnamed.Post;

/**
 * Group news row: the group's name, then one line per thread subject.
 */
public final class GroupNewsView extends LinearLayout {
    private TextView nameView;
    private TextView threadsView;

    public GroupNewsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.nameView = new TextView(context);
        this.threadsView = new TextView(context);
        addView(this.nameView);
        addView(this.threadsView);
    }

    public final void setGroupNews(ForumThreads news) {
        this.nameView.setText(news.name);
        StringBuilder subjects = new StringBuilder();
        for (Iterator iterator = news.threads.iterator(); iterator.hasNext(); ) {
            // The newline goes before every subject but the first, so three threads give two line
            // breaks and no trailing one; with no threads the text is empty.
            if (subjects.length() > 0) {
                subjects.append('\n');
            }
            subjects.append(((Post) iterator.next()).getSubject());
        }
        this.threadsView.setText(subjects);
    }
}
