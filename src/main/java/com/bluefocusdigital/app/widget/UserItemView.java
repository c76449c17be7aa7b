/*
 * A vertical user row showing the name, the user's homepage field as a note, and a delete button,
 * with onDeleteClick supplied by a subclass. setUser stores the user it shows, and a click on the
 * button hands that stored user to onDeleteClick.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.User;

/**
 * User row: name, recent note and a delete button.
 */
public abstract class UserItemView extends LinearLayout implements View.OnClickListener {
    private TextView nameView;
    private TextView noteView;
    /**
     * Kept so the button's click can tell which user the row shows; it stays null until setUser is
     * called.
     */
    private User user;

    public abstract void onDeleteClick(User user);

    public UserItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.nameView = new TextView(context);
        this.noteView = new TextView(context);
        Button deleteButton = new Button(context);
        deleteButton.setText("删除");
        // The row itself is the button's listener, which routes the click through onClick.
        deleteButton.setOnClickListener(this);
        addView(this.nameView);
        addView(this.noteView);
        addView(deleteButton);
    }

    public final void setUser(User user) {
        this.user = user;
        this.nameView.setText(user.username);
        this.noteView.setText(user.homepage);
    }

    @Override
    public final void onClick(View view) {
        onDeleteClick(this.user);
    }
}
