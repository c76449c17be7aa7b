/*
 * Click handler that sets the wrapped user list back to page 0 and then reloads it, so a refresh
 * starts from the first page.
 */
package unnamed;

import android.view.View;

import com.bluefocusdigital.app.widget.ActivityUserListView;

public final class UserListRefreshListener implements View.OnClickListener {
    private ActivityUserListView listView;

    public UserListRefreshListener(ActivityUserListView refreshListView) {
        this.listView = refreshListView;
    }

    @Override
    public final void onClick(View view) {
        this.listView.page = 0;
        ActivityUserListView.reload(this.listView);
    }
}
