/*
 * Base adapter for a post thread. Position 0 is a header view with refresh and link handling, and
 * later positions are ordinary post rows. Subclasses decide what refresh, link clicks, post clicks
 * and long clicks do, and both row types forward those events back here. The header is built once
 * and cached, so it survives data changes until a different list is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bluefocusdigital.app.widget.PostDetailView;

import java.util.List;

public abstract class PostDetailAdapter extends BaseAdapter {
    private Context context;
    private PostDetailView headerView;
    private List posts;

    public abstract void onLinkClick(String str);

    public abstract void onPostClick(Post post);

    public abstract void onPostLongClick(Post post);

    public abstract void onRefresh();

    public PostDetailAdapter(Context context, List posts) {
        this.context = context;
        this.posts = posts;
    }

    public final void setPosts(List posts) {
        // Passing the same list object keeps the header and only refreshes. A new list drops the
        // header, so the next getView builds a new one from the new first post.
        if (this.posts != posts) {
            this.headerView = null;
            this.posts = posts;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.posts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostDetailView view = null;
        PostDetailView detailView;
        // The header never goes through convertView; the list always gets back the cached
        // instance.
        if (position == 0) {
            if (this.headerView == null) {
                this.headerView = new HeaderPostDetailView(this, this.context) ;
                detailView = this.headerView;
                // setPost runs only when the header is created; later changes reach it through
                // refresh in notifyDataSetChanged.
                detailView.setPost((Post) this.posts.get(position), position == 0);
            }
            return this.headerView;
        }
        if (convertView != null) {
            detailView = (PostDetailView) convertView;
            // A recycled row still marked inUse is not reused, and a new row is built instead.
            if (!detailView.inUse) {
                view = detailView;
            }
        }
        if (view == null) {
            view = new PostItemView(this, this.context) ;
        }
        view.setPost((Post) this.posts.get(position), position == 0);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The header is cached outside the list's recycling, so it must be told separately to
        // redraw.
        if (this.headerView != null) {
            this.headerView.refresh();
        }
    }
}
