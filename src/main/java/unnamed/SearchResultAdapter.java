/*
 * Turns a bundle of search results into one flat list of section titles, each followed by its
 * entries: groups, then users, then posts. A section appears only when it has results.
 * rebuildItems regenerates this list from the bundle, and notifyDataSetChanged calls it first, so
 * the owner can change the bundle's lists and then just notify. getView picks the row type from
 * each entry's runtime class.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bluefocusdigital.app.widget.GroupPostView;
import com.bluefocusdigital.app.widget.SearchResultGroupView;
import com.bluefocusdigital.app.widget.SearchResultTitleSpan;
import com.bluefocusdigital.app.widget.SearchResultUserView;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds title strings and Forum, User and Post objects in display order. It is refilled in
     * place and never replaced.
     */
    private List items = new ArrayList();
    private ItemBundle results;

    public SearchResultAdapter(Context context, ItemBundle results) {
        this.context = context;
        this.results = results;
        rebuildItems();
    }

    /**
     * Example: 2 groups, 0 users and 1 post give [group title, group, group, post title, post], 5
     * rows. An all-empty bundle gives 0 rows.
     */
    private void rebuildItems() {
        this.items.clear();
        // Groups come from the mentions list, users from replies and posts from newPosts. The
        // casts below need those element types.
        if (this.results.mentions.size() > 0) {
            this.items.add("小组搜索结果");
            for (Forum group : (List<Forum>) this.results.mentions) {
                this.items.add(group);
            }
        }
        if (this.results.replies.size() > 0) {
            this.items.add("用户搜索结果");
            for (User user : (List<User>) this.results.replies) {
                this.items.add(user);
            }
        }
        if (this.results.newPosts.size() > 0) {
            this.items.add("帖子搜索结果");
            for (Post post : (List<Post>) this.results.newPosts) {
                this.items.add(post);
            }
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Object item = getItem(position);
        // Strings are section titles. Each branch reuses convertView only when it is already the
        // matching view class, so one row type is never bound with another type's data.
        if (item instanceof String) {
            String title = (String) item;
            if (convertView instanceof SearchResultTitleSpan) {
                view = convertView;
            } else {
                view = new SearchResultTitleSpan(this.context);
            }
            ((SearchResultTitleSpan) view).setSpanName(title);
        } else if (item instanceof Forum) {
            if (convertView instanceof SearchResultGroupView) {
                view = convertView;
            } else {
                view = new SearchResultGroupView(this.context);
            }
            ((SearchResultGroupView) view).setGroup((Forum) item);
        } else if (item instanceof Post) {
            if (convertView instanceof GroupPostView) {
                view = convertView;
            } else {
                view = new GroupPostView(this.context);
            }
            ((GroupPostView) view).setPost((Post) item);
        } else if (item instanceof User) {
            if (convertView instanceof SearchResultUserView) {
                view = convertView;
            } else {
                view = new SearchResultUserView(this.context);
            }
            ((SearchResultUserView) view).setUser((User) item);
        } else {
            // rebuildItems adds only the four types handled above, so this branch is not reached
            // for lists it builds.
            view = null;
        }
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Rebuilding before the superclass notifies means observers already see the new count when
        // they query it.
        rebuildItems();
        super.notifyDataSetChanged();
    }
}
