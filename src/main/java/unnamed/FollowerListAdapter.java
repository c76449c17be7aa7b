/*
 * Backs a follower list with FollowerItemView rows, and each row's delete control starts an ignore
 * request. The handler is created with the adapter, and delete callbacks post their toasts through
 * it. removeFollower saves the remaining list as JSON under the "followers" preference key before
 * it refreshes the rows.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bluefocusdigital.app.widget.UserItemView;

import java.util.List;

public final class FollowerListAdapter extends BaseAdapter {
    Context context;
    List followers;
    Handler handler = new Handler();

    public FollowerListAdapter(Context context, List followers) {
        this.followers = followers;
        this.context = context;
    }

    // drops the user from the list and stores the remaining followers
    final void removeFollower(User user) {
        // List.remove matches by equals; if nothing matches, the list stays the same but is still
        // written back.
        this.followers.remove(user);
        SessionManager sessionManager = SessionManager.getInstance(this.context);
        PrefsStore store = new PrefsStore(sessionManager.context);
        String serialized = User.toJsonList(this.followers);
        // commit writes synchronously, so storage already matches the in-memory list when the rows
        // refresh.
        store.prefs.edit().putString("followers", serialized).commit();
        notifyDataSetChanged();
    }

    public final void setFollowers(List followers) {
        // The list is kept by reference, so later edits to it show after the next notify.
        this.followers = followers;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.followers.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.followers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UserItemView view;
        // Recycled views are cast without a check, so the list must receive only rows made by this
        // adapter.
        if (convertView != null) {
            view = (UserItemView) convertView;
        } else {
            view = new FollowerItemView(this, this.context);
        }
        view.setUser((User) this.followers.get(position));
        return view;
    }
}
