/*
 * A follower row whose delete control asks the session manager to mark that user as "ignore". It
 * shows a "deleting" toast at once, and DeleteFriendCallback reports the result later.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.bluefocusdigital.app.widget.UserItemView;

final class FollowerItemView extends UserItemView {
    private FollowerListAdapter adapter;

    FollowerItemView(FollowerListAdapter followerListAdapter, Context context) {
        super(context);
        this.adapter = followerListAdapter;
    }

    @Override
    public final void onDeleteClick(User user) {
        SessionManager.getInstance(this.adapter.context).updateFriend(user.userId, "ignore", new DeleteFriendCallback(this.adapter, user));
        Toast.makeText(this.adapter.context, "正在删除好友", Toast.LENGTH_SHORT).show();
    }
}
