/*
 * A group row that hands its join action, with the chosen group and the reason text, to the owning
 * GroupListAdapter.
 */
package unnamed;

import android.content.Context;

import com.bluefocusdigital.app.widget.GroupView;

final class GroupItemView extends GroupView {
    private GroupListAdapter adapter;

    GroupItemView(GroupListAdapter groupListAdapter, Context context) {
        super(context);
        this.adapter = groupListAdapter;
    }

    @Override
    public final void sendJoinRequest(Forum group, String reason) {
        this.adapter.sendJoinRequest(group, reason);
    }
}
