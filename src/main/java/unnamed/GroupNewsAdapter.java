/*
 * Shows forum thread entries, one GroupNewsView per item, and reuses a recycled view when the list
 * supplies one. The list is held by reference, so items added to it appear after the owner calls
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bluefocusdigital.app.widget.GroupNewsView;

import java.util.List;

public final class GroupNewsAdapter extends BaseAdapter {
    private Context context;
    private List groupNews;

    public GroupNewsAdapter(Context context, List groupNews) {
        this.context = context;
        this.groupNews = groupNews;
        LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        return this.groupNews.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.groupNews.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupNewsView view;
        if (convertView != null) {
            // The recycled view is cast without a type check, so this list must receive only rows
            // from this adapter.
            view = (GroupNewsView) convertView;
        } else {
            view = new GroupNewsView(this.context);
        }
        view.setGroupNews((ForumThreads) this.groupNews.get(position));
        return view;
    }
}
