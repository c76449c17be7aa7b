package unnamed;

import android.view.View;

/**
 * Forwards a row tap to the presenter with the item bound at construction.
 */
final class GroupClickListener implements View.OnClickListener {
    private PrivateMessagePresenter presenter;
    private PrivateMessage item;

    GroupClickListener(PrivateMessagePresenter popularMessageView, PrivateMessage item2) {
        this.presenter = popularMessageView;
        this.item = item2;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.onItemClick(this.item);
    }
}
