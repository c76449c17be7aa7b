/*
 * A plain text view for a search-results section title; setSpanName only sets its text.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Section title of the search results.
 */
public final class SearchResultTitleSpan extends TextView {

    public SearchResultTitleSpan(Context context) {
        super(context);
    }

    public final void setSpanName(String name) {
        setText(name);
    }
}
