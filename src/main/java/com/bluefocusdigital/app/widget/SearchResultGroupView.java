/*
 * Shows one forum group in search results as a vertical pair of text lines, the group's name above
 * its description; the view is built once and then filled by setGroup.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Forum;

/**
 * Group found by a search: name and description.
 */
public final class SearchResultGroupView extends LinearLayout {
    private TextView nameView;
    private TextView descriptionView;

    public SearchResultGroupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.nameView = new TextView(context);
        this.descriptionView = new TextView(context);
        addView(this.nameView);
        addView(this.descriptionView);
    }

    /**
     * Only replaces the two texts, so the same view can be filled again with another group.
     */
    public final void setGroup(Forum group) {
        this.nameView.setText(group.name);
        this.descriptionView.setText(group.description);
    }
}
