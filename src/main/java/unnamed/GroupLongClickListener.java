package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Long press on a message row, delegated to the presenter.
 */
final class GroupLongClickListener implements View.OnLongClickListener {
    private PrivateMessagePresenter presenter;
    private TextView textView;
    private PrivateMessage item;

    GroupLongClickListener(PrivateMessagePresenter popularMessageView, TextView textView2, PrivateMessage item2) {
        this.presenter = popularMessageView;
        this.textView = textView2;
        this.item = item2;
    }

    @Override
    public final boolean onLongClick(View view) {
        PrivateMessagePresenter popularMessageView = this.presenter;
        // Unused; kept only as a captured local.
        TextView textView2 = this.textView;
        PrivateMessage item2 = this.item;
        popularMessageView.onItemLongClick(item2);
        // Returning false leaves the long press unconsumed, so other long-click handling still
        // runs.
        return false;
    }
}
