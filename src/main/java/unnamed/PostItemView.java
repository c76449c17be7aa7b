/*
 * An ordinary post row that forwards post clicks and long clicks to its PostDetailAdapter. Unlike
 * the header row, it leaves refresh and link clicks to PostDetailView's own handling.
 */
package unnamed;

import android.content.Context;

import com.bluefocusdigital.app.widget.PostDetailView;

final class PostItemView extends PostDetailView {
    private PostDetailAdapter adapter;

    PostItemView(PostDetailAdapter postDetailAdapter, Context context) {
        super(context);
        this.adapter = postDetailAdapter;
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
