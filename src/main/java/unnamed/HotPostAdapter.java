/*
 * Shows hot posts as HotPostView rows. It checks the recycled view's type before reusing it, so a
 * view of another kind is replaced by a new HotPostView instead of causing a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bluefocusdigital.app.widget.HotPostView;

import java.util.List;

public final class HotPostAdapter extends BaseAdapter {
    private Context context;
    private List hotPosts;

    public HotPostAdapter(Context context, List hotPosts) {
        this.context = context;
        this.hotPosts = hotPosts;
    }

    @Override
    public final int getCount() {
        return this.hotPosts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.hotPosts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HotPostView view;
        if (convertView == null || !(convertView instanceof HotPostView)) {
            view = new HotPostView(this.context);
        } else {
            view = (HotPostView) convertView;
        }
        // getItem returns the raw element, which must be a Post.
        view.setHotPost((Post) getItem(position));
        return view;
    }
}
