/*
 * The header row of a post detail list. It forwards refresh, link, click and long-click events to
 * the PostDetailAdapter that created it, whose subclass decides what they do. onRefresh calls
 * super first, so the base view's own refresh still runs.
 */
package unnamed;

import android.content.Context;

import com.bluefocusdigital.app.widget.PostDetailView;

final class HeaderPostDetailView extends PostDetailView {
    private PostDetailAdapter adapter;

    HeaderPostDetailView(PostDetailAdapter postDetailAdapter, Context context) {
        super(context);
        this.adapter = postDetailAdapter;
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        this.adapter.onRefresh();
    }

    @Override
    public final void onLinkClick(String link) {
        this.adapter.onLinkClick(link);
    }

    @Override
    public final void onPostClick(Post post) {
        this.adapter.onPostClick(post);
    }

    @Override
    public final void onPostLongClick(Post post) {
        this.adapter.onPostLongClick(post);
    }
}
