/*
 * Supplies the pages of a pager, each a pull-to-refresh list that shows one page of posts through
 * PostPagerListAdapter. Pages are keyed from 1 in both the views map and the postLists map, so
 * pager position p uses key p + 1. Each page's list view is inflated once, wired to the shared
 * refresh and scroll listeners, and cached. Later instantiations only hand it the current posts.
 * The owner sets count, which decides how many pages exist.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.www_xaent_com.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostPagerAdapter extends PagerBaseAdapter {
    private List emptyList = new ArrayList();
    private Context context;
    public int count = 1;
    public Map views = new HashMap();
    public PostListRefreshListener refreshListener;
    public Map postLists;
    public AbsListView.OnScrollListener scrollListener;

    /**
     * An empty hook for subclasses; PostPagerListAdapter routes each page's header link clicks
     * here.
     */
    public void onLinkClick(String link) {
    }

    /**
     * An empty hook for subclasses; PostPagerListAdapter routes each page's header refresh here.
     */
    public void onRefresh() {
    }

    public PostPagerAdapter(Context context, Map postLists) {
        this.context = context;
        this.postLists = postLists;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final int getItemPosition() {
        // -2 is the value the platform's PagerAdapter defines as POSITION_NONE, and it is returned
        // for every page.
        return -2;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Example: position 0 reads key 1 from both maps.
        PullToRefreshListView listView = (PullToRefreshListView) this.views.get(position + 1);
        List posts = (List) this.postLists.get(position + 1);
        if (posts == null) {
            // A page whose posts have not arrived yet shows the shared empty list instead of null.
            posts = this.emptyList;
        }
        if (listView == null) {
            listView = (PullToRefreshListView) LayoutInflater.from(this.context).inflate(R.layout.item_postpager, null);
            listView.setRequestDisallowIntercept(true);
            listView.setAdapter(new PostPagerListAdapter(this, this.context, posts));
            // The listeners are read only at inflation, so they must be set before a page is first
            // built; later changes don't reach cached pages.
            listView.setOnRefreshListener(this.refreshListener);
            listView.setOnScrollListener(this.scrollListener);
            this.views.put(position + 1, listView);
            // Only a newly built view is added to the container; a cached view is returned without
            // being added again.
            container.addView(listView);
            DebugLog.info("PostPagerAdapter", "position:" + position);
        }
        ((PostDetailAdapter) listView.getAdapter()).setPosts(posts);
        return listView;
    }

    /**
     * pageNo is a map key, so it counts from 1 like the keys in instantiateItem. An unbuilt page
     * is skipped. Otherwise the list scrolls to the top and then passes position.start and
     * position.end to setSelectionFromTop.
     */
    public final void restorePosition(int pageNo, IndexRange position) {
        PullToRefreshListView listView = (PullToRefreshListView) this.views.get(pageNo);
        if (listView != null) {
            listView.scrollTo(0, 0);
            listView.setSelectionFromTop(position.start, position.end);
        }
    }

    @Override
    public final void finishUpdate() {
    }
}
