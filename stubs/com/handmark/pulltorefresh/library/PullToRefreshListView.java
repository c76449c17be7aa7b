/*
 * Stand-in for the pull-to-refresh list view: the served library is an apklib whose view is no
 * ListView. A ListView that calls its refresh listener when the list is pulled down at the top.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** How far, in pixels, a pull must go to refresh. */
    private static final int PULL_DISTANCE = 100;

    private OnRefreshListener refreshListener;
    private boolean disallowIntercept;
    private float downY = -1;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a touch on the list keeps the parents (a pager) from taking it over. */
    public void setRequestDisallowIntercept(boolean disallow) {
        disallowIntercept = disallow;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Fires once on release, with no header or refreshing state; the library shows a
                // header until the refresh completes.
                if (downY >= 0 && event.getY() - downY > PULL_DISTANCE && refreshListener != null) {
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
