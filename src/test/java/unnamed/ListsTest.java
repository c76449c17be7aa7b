/*
 * Renders rows from the app's list adapters under Robolectric and compares their visible text, so
 * each test pins down both an adapter's count and how it lays out an item. text flattens a row's
 * view tree into one string, and row asks an adapter for a fresh view at a position. post and
 * forum build items with fixed counts. Detail subclasses PostDetailAdapter to record the callbacks
 * its rows fire, and ThreadRequestsTest reuses it. The last test drives PostPagerAdapter's pages
 * and its pull-to-refresh gesture.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bluefocusdigital.app.widget.PostDetailView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each list's rows show their items; flattening, sections, header and pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One parent shared by every getView call in a test.
     */
    private final ViewGroup parent = new FrameLayout(context);

    /** All the text a row shows, its lines joined with '|'. */
    private static String text(View view) {
        // Text views return their text directly. Any other view is cast to ViewGroup, so rows are
        // expected to hold only text views and groups.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String child = text(group.getChildAt(i));
            // Children that are hidden or have empty text are skipped, so they add no separator.
            // For example, children "a", "" and "b" give "a|b".
            if (group.getChildAt(i).getVisibility() == View.VISIBLE && !child.isEmpty()) {
                text.append(text.length() == 0 ? "" : "|").append(child);
            }
        }
        return text.toString();
    }

    private String row(BaseAdapter adapter, int position) {
        // convertView is null, so the adapter has no view to reuse and builds a new one.
        return text(adapter.getView(position, null, parent));
    }

    private static Post post(String subject, String author) {
        Post post = new Post();
        post.setSubject(subject);
        post.setAuthor(author);
        // Every post shares this date, two replies and nine views, which is where the 2 and 9 in
        // the expected rows come from.
        post.setDateline("2026-12-01");
        post.setReplies(2);
        post.setViews(9);
        return post;
    }

    private static Forum forum(String name, int forumType) {
        Forum forum = new Forum();
        forum.name = name;
        forum.forumType = forumType;
        // The description is a fixed prefix plus the name, which the search result rows show.
        forum.description = "关于" + name;
        return forum;
    }

    @Test
    public void simpleListsShowTheirItems() {
        UserInfo near = new UserInfo();
        near.nickname = "bob";
        near.signature = "hi";
        near.email = "300m";
        // A nearby user's row shows the nickname, the signature and the email field, in that
        // order.
        assertEquals("bob|hi|300m", row(new LBSUserAdapter(context, List.of(near)), 0));
        // The two post adapters show the same post differently. The hot list shows the author and
        // reply count, and the group list adds the date and view count.
        assertEquals("春天|alice  回复 2", row(new HotPostAdapter(context, List.of(post("春天", "alice"))), 0));
        assertEquals("春天|alice  2026-12-01  查看 9  回复 2", row(new GroupPostAdapter(context, List.of(post("春天", "alice"))), 0));

        ForumThreads news = new ForumThreads();
        news.name = "摄影小组";
        news.threads.add(post("一", "a"));
        news.threads.add(post("二", "b"));
        // No "|" appears between the subjects, so the group name is one text and both thread
        // subjects, joined by a newline, are a single second text.
        assertEquals("摄影小组|一\n二", row(new GroupNewsAdapter(context, List.of(news)), 0));
    }

    @Test
    public void groupsAreFlattenedWithTheirSubForums() {
        Forum first = forum("甲", 0);
        first.subForums.add(forum("甲一", 1));
        first.subForums.add(forum("甲二", 1));
        Forum second = forum("乙", 0);
        GroupForumAdapter adapter = new GroupForumAdapter(context, List.of(first, second));
        // Two groups with two sub-forums give four rows: the first group, its two sub-forums, then
        // the second group. getItem(2) is therefore the second sub-forum, and getItem past the end
        // returns null rather than throwing.
        assertEquals(4, adapter.getCount());
        assertSame(first.subForums.get(1), adapter.getItem(2));
        assertSame(second, adapter.getItem(3));
        assertNull(adapter.getItem(4));
        // Sub-forum rows put a prefix before the name. Thread and post counts show 0 because forum
        // never sets them.
        assertEquals("子版块：甲一|主题 0  帖子 0", row(adapter, 1));
        assertEquals("乙|主题 0  帖子 0", row(adapter, 3));
    }

    @Test
    public void searchResultsHaveASectionPerKind() {
        ItemBundle results = new ItemBundle();
        results.mentions.add(forum("甲", 0));
        User user = new User();
        user.username = "bob";
        user.homepage = "在读书";
        results.replies.add(user);
        SearchResultAdapter adapter = new SearchResultAdapter(context, results);
        // Each non-empty section gets a heading row plus its item rows, giving 2 + 2 = 4 rows. The
        // empty posts section adds no rows.
        assertEquals(4, adapter.getCount());
        assertEquals("小组搜索结果", row(adapter, 0));
        assertEquals("甲|关于甲", row(adapter, 1));
        assertEquals("用户搜索结果", row(adapter, 2));
        assertEquals("bob|在读书", row(adapter, 3));

        // A post added after the adapter was built appears after notifyDataSetChanged, so the
        // adapter reads the bundle's lists live. The posts section lands after users, at positions
        // 4 and 5.
        results.newPosts.add(post("春天", "alice"));
        adapter.notifyDataSetChanged();
        assertEquals("帖子搜索结果", row(adapter, 4));
        assertEquals("春天|alice  2026-12-01  查看 9  回复 2", row(adapter, 5));
    }

    /** Records what the post rows send. */
    static final class Detail extends PostDetailAdapter {
        /**
         * Callbacks are appended in the order they fire, so the whole sequence can be compared as
         * one string.
         */
        final List<String> events = new ArrayList<String>();

        Detail(List posts) {
            // Takes the application from RuntimeEnvironment rather than from a test instance, so
            // other tests can build it too.
            super(RuntimeEnvironment.getApplication(), posts);
        }

        @Override
        public void onLinkClick(String url) {
            events.add("link " + url);
        }

        @Override
        public void onPostClick(Post post) {
            events.add("click " + post.getSubject());
        }

        @Override
        public void onPostLongClick(Post post) {
            events.add("long " + post.getSubject());
        }

        @Override
        public void onRefresh() {
            events.add("refresh");
        }
    }

    @Test
    public void postDetailHasAHeaderAndRowsThatReport() {
        Post first = post("主题", "alice");
        first.setContent("看<a href=\"http://localhost/rules\">版规</a>");
        Post reply = post("回复", "bob");
        reply.setContent("好");
        Detail adapter = new Detail(new ArrayList(List.of(first, reply)));
        // Position 0 shows the first post as a header: subject, then a refresh control, then
        // author with date, then content.
        PostDetailView header = (PostDetailView) adapter.getView(0, null, parent);
        // Asking for position 0 again with no convertView returns the same header object, so the
        // adapter keeps its header.
        assertSame(header, adapter.getView(0, null, parent));
        assertEquals("主题|刷新|alice  2026-12-01|看版规", text(header));
        PostDetailView row = (PostDetailView) adapter.getView(1, null, parent);
        // Reply rows have no subject line and no refresh control.
        assertEquals("bob  2026-12-01|好", text(row));
        // A scrolled list hands the header back for a lower row; the header keeps its post.
        assertNotSame(header, adapter.getView(1, header, parent));
        assertEquals("主题|刷新|alice  2026-12-01|看版规", text(header));

        // Child 1 of the header is the refresh control. Child 3 holds the content, whose link
        // became a ClickableSpan.
        header.getChildAt(1).performClick();
        row.performClick();
        row.performLongClick();
        TextView content = (TextView) header.getChildAt(3);
        Spanned spanned = (Spanned) content.getText();
        // Clicking the span reports a link event carrying the href to onLinkClick.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals("[refresh, click 回复, long 回复, link http://localhost/rules]", adapter.events.toString());

        first.setAuthor("carol");
        // Editing the first post and notifying updates the kept header in place, as child 2's
        // author line shows.
        adapter.notifyDataSetChanged();
        assertEquals("carol  2026-12-01", ((TextView) header.getChildAt(2)).getText().toString());
    }

    @Test
    public void pagerBuildsOnePullListPerPage() {
        Map postLists = new HashMap();
        postLists.put(1, List.of(post("一", "a"), post("二", "b")));
        PostPagerAdapter pager = new PostPagerAdapter(context, postLists);
        // count is set by hand to offer two pages. Page 0 reads postLists key 1 and shows two
        // posts; page 1 finds no key 2 and shows an empty list.
        pager.count = 2;
        final List<String> refreshed = new ArrayList<String>();
        pager.refreshListener = () -> refreshed.add("pulled");
        FrameLayout container = new FrameLayout(context);
        PullToRefreshListView first = (PullToRefreshListView) pager.instantiateItem(container, 0);
        PullToRefreshListView second = (PullToRefreshListView) pager.instantiateItem(container, 1);
        // instantiateItem returns the view it already made for a page and adds each page to the
        // container only once, so the container has two children.
        assertSame(first, pager.instantiateItem(container, 0));
        assertEquals(2, container.getChildCount());
        assertEquals(2, first.getAdapter().getCount());
        assertEquals(0, second.getAdapter().getCount());
        assertTrue(pager.isViewFromObject(first, first));

        long now = SystemClock.uptimeMillis();
        // A press at y 10 released at y 300 after 50 ms is a pull-down that triggers refresh, and
        // the pager forwards it to refreshListener.
        first.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 300, 0));
        assertEquals("[pulled]", refreshed.toString());
    }
}
