/*
 * Displays posts as GroupPostView rows. setPosts swaps in a whole new list and refreshes at once,
 * and positions serve as item ids.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bluefocusdigital.app.widget.GroupPostView;

import java.util.ArrayList;
import java.util.List;

public final class GroupPostAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this initial empty list, so passing null there makes getCount
     * throw.
     */
    private List posts = new ArrayList();

    public GroupPostAdapter(Context context, List posts) {
        this.context = context;
        this.posts = posts;
    }

    public final void setPosts(List posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.posts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.posts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupPostView view;
        if (convertView != null) {
            view = (GroupPostView) convertView;
        } else {
            view = new GroupPostView(this.context);
        }
        // Every element must be a Post, or this cast throws.
        view.setPost((Post) this.posts.get(position));
        return view;
    }
}
