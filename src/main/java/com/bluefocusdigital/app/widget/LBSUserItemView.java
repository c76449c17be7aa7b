/*
 * Three-line row for a nearby user; setUser copies nickname, signature and email into the three
 * TextViews in that order.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.UserInfo;

/**
 * Nearby user row: nickname, signature and distance (kept in email by the parser).
 */
public final class LBSUserItemView extends LinearLayout {
    private TextView nameView;
    private TextView signatureView;
    private TextView distanceView;

    public LBSUserItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.nameView = new TextView(context);
        this.signatureView = new TextView(context);
        this.distanceView = new TextView(context);
        addView(this.nameView);
        addView(this.signatureView);
        addView(this.distanceView);
    }

    public final void setUser(UserInfo user) {
        this.nameView.setText(user.nickname);
        this.signatureView.setText(user.signature);
        // Shown as stored, with no unit or formatting added.
        this.distanceView.setText(user.email);
    }
}
