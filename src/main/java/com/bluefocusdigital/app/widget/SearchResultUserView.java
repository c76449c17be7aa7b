package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.User;

/**
 * User found by a search: name and recent note (kept in homepage by the parser).
 */
public final class SearchResultUserView extends LinearLayout {
    private TextView nameView;
    private TextView noteView;

    public SearchResultUserView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.nameView = new TextView(context);
        this.noteView = new TextView(context);
        // The name row is added before the note, so it stays on top.
        addView(this.nameView);
        addView(this.noteView);
    }

    public final void setUser(User user) {
        this.nameView.setText(user.username);
        // The note shows homepage, which the search parser fills from "recentnote".
        this.noteView.setText(user.homepage);
    }
}
