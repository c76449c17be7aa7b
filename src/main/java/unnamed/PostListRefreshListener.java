package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 帖子分页列表下拉刷新的回调，由分页的使用者实现。
 */
public interface PostListRefreshListener extends PullToRefreshListView.OnRefreshListener {
}
