/*
 * Per-page post adapter that forwards header refresh and link clicks to the owning
 * PostPagerAdapter. Post clicks and long clicks on rows do nothing.
 */
package unnamed;

import android.content.Context;

import java.util.List;

final class PostPagerListAdapter extends PostDetailAdapter {
    private PostPagerAdapter pager;

    PostPagerListAdapter(PostPagerAdapter postPagerAdapter, Context context, List posts) {
        super(context, posts);
        this.pager = postPagerAdapter;
    }

    @Override
    public final void onRefresh() {
        this.pager.onRefresh();
    }

    @Override
    public final void onLinkClick(String link) {
        this.pager.onLinkClick(link);
    }

    @Override
    public final void onPostClick(Post post) {
    }

    @Override
    public final void onPostLongClick(Post post) {
    }
}
