/*
 * A dialog whose whole content is one list; setChoices fills it with plain text rows and reports
 * the tapped row's index to the listener, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 列出选项的对话框，点击一项后回调并关闭。
 */
public final class ChoiceDialog extends Dialog {

	private ListView listView;

	public ChoiceDialog(Context context) {
		super(context);
		listView = new ListView(context);
		setContentView(listView);
	}

	public final void setTitleText(String title) {
		setTitle(title);
	}

	public final void setChoices(String[] choices, final OnChoiceListener listener) {
		listView.setAdapter(new ArrayAdapter(getContext(),
				android.R.layout.simple_list_item_1, choices));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The listener runs before dismiss, so it is told the choice while the dialog is
				// still open.
				listener.onChoice(position);
				dismiss();
			}
		});
	}
}
