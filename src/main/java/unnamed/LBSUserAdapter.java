/*
 * Lists UserInfo entries, each shown in an LBSUserItemView, with positions as item ids. Recycled
 * views are reused after a plain cast, so every row this list receives must come from this
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bluefocusdigital.app.widget.LBSUserItemView;

import java.util.List;

public final class LBSUserAdapter extends BaseAdapter {
    private Context context;
    private List users;

    public LBSUserAdapter(Context context, List users) {
        this.users = users;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.users.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LBSUserItemView view;
        if (convertView != null) {
            view = (LBSUserItemView) convertView;
        } else {
            view = new LBSUserItemView(this.context);
        }
        view.setUser((UserInfo) this.users.get(position));
        return view;
    }
}
