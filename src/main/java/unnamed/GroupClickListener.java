/*
 * Forwards a click on a private message row to the presenter's onItemClick, passing the message
 * captured at construction rather than anything from the clicked view.
 */
package unnamed;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {
    private PrivateMessagePresenter presenter;
    private PrivateMessage item;

    GroupClickListener(PrivateMessagePresenter presenter, PrivateMessage item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.onItemClick(this.item);
    }
}
