/*
 * Lists forum groups as GroupItemView rows and sends join requests for them. sendJoinRequest marks
 * the group as pending and starts the request through GroupRepository. Its JoinGroupCallback
 * remembers the previous status. GroupListHandler then applies the server's answer on the
 * handler's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bluefocusdigital.app.widget.GroupView;
import com.www_xaent_com.app.R;

import java.util.List;

public final class GroupListAdapter extends BaseAdapter {
    Handler handler = new GroupListHandler(this);
    Context context;
    List groups;

    public GroupListAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
    }

    public final void sendJoinRequest(Forum group, String reason) {
        // Without a connection, nothing changes and only a network-error toast appears.
        if (!NetworkStateChecker.getInstance(this.context).isConnected()) {
            Toast.makeText(this.context, R.string.networkerror, Toast.LENGTH_SHORT).show();
            return;
        }
        // The old status is kept so the callback can restore it on timeout, failure or cancel.
        int oldJoinStatus = group.joinStatus;
        // 3 marks the request as in flight until the handler replaces it based on the result.
        group.joinStatus = 3;
        GroupRepository.getInstance(this.context).performGroupAction(group.fid, reason, new JoinGroupCallback(this, group, oldJoinStatus));
        // Refreshes the rows so they show the pending state at once.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupView view;
        if (convertView != null) {
            view = (GroupView) convertView;
        } else {
            view = new GroupItemView(this, this.context);
        }
        view.setGroup((Forum) this.groups.get(position));
        return view;
    }
}
