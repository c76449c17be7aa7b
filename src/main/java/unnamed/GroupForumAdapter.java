/*
 * Flattens forum groups and their sub-forums into one list, with each group followed directly by
 * its sub-forums, and shows every entry as a ForumView. getCount adds up groups and sub-forums.
 * getItem walks the same order to map a flat position back to its entry.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bluefocusdigital.app.widget.ForumView;

import java.util.List;

public final class GroupForumAdapter extends BaseAdapter {
    private Context context;
    private List groups;

    public GroupForumAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public final int getCount() {
        // Example: two groups with 2 and 0 sub-forums give 2 + 2 = 4 rows.
        int count = this.groups.size();
        for (Forum group : (List<Forum>) this.groups) {
            count += group.subForums.size();
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // count holds the flat position of the next entry visited. Example with group A
        // (sub-forums a1, a2) and group B: position 0 gives A, 1 gives a1, 2 gives a2 and 3 gives
        // B.
        int index = 0;
        int count = 0;
        Object item = null;
        while (true) {
            // A position past the end leaves the loop and returns null.
            if (index >= this.groups.size()) {
                break;
            } else if (count == position) {
                item = this.groups.get(index);
                break;
            } else {
                count++;
                List subForums = ((Forum) this.groups.get(index)).subForums;
                int subIndex = 0;
                while (subIndex < subForums.size()) {
                    if (count == position) {
                        return subForums.get(subIndex);
                    }
                    count++;
                    subIndex++;
                }
                index++;
            }
        }
        return item;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ForumView view;
        if (convertView != null) {
            view = (ForumView) convertView;
        } else {
            view = new ForumView(this.context);
        }
        // Sub-forum entries are also cast to Forum, so subForums must hold Forum objects.
        view.setGroup((Forum) getItem(position));
        return view;
    }
}
