/*
 * List adapter for a private chat that builds each row from a PrivateMessage: a sender line above
 * the message text. getView gives each row three listeners, each handed this adapter and the
 * entry, for a tap on the sender, a tap on the row and a long press on the text. onItemClick hides
 * the keyboard and onItemLongClick copies the text.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Chat message list: each row shows the sender, who opens their space, and the message.
 */
public final class PrivateMessagePresenter extends BaseAdapter {
    Context context;
    private List messages;

    public PrivateMessagePresenter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Hides the soft keyboard when a row is tapped.
     */
    final void onItemClick(PrivateMessage item) {
        // Only an activity context gives a window whose token is used here; with any other context
        // nothing happens.
        if (this.context instanceof Activity) {
            View decor = ((Activity) this.context).getWindow().getDecorView();
            InputMethodManager manager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(decor.getWindowToken(), 0);
        }
    }

    /**
     * Copies the message text to the clipboard.
     */
    final void onItemLongClick(PrivateMessage item) {
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the message text goes to the clipboard, under a fixed label.
        clipboard.setPrimaryClip(ClipData.newPlainText("message", item.message));
        Toast.makeText(this.context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final int getCount() {
        return this.messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id matches its entry only while the list order
        // stays the same.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PrivateMessage item = (PrivateMessage) this.messages.get(position);
        // Each call builds a fresh row and ignores convertView, so every listener belongs to the
        // entry at this position.
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView sender = new TextView(this.context);
        sender.setText(item.fromName);
        sender.setOnClickListener(new OpenUserSpaceListener(this, item));
        TextView message = new TextView(this.context);
        message.setText(item.message);
        message.setOnLongClickListener(new GroupLongClickListener(this, message, item));
        row.addView(sender);
        row.addView(message);
        row.setOnClickListener(new GroupClickListener(this, item));
        return row;
    }
}
