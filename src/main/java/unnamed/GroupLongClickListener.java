/*
 * Forwards a long press on a private message row to the presenter's onItemLongClick, with the
 * message captured at construction.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class GroupLongClickListener implements View.OnLongClickListener {
    private PrivateMessagePresenter presenter;
    private TextView textView;
    private PrivateMessage item;

    GroupLongClickListener(PrivateMessagePresenter presenter, TextView textView, PrivateMessage item) {
        this.presenter = presenter;
        this.textView = textView;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.presenter.onItemLongClick(this.item);
        // Returning false reports the long press as not consumed, so other long-click handling on
        // the view can still run.
        return false;
    }
}
