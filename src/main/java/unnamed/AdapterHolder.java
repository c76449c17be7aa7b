package unnamed;

import android.os.Handler;
import android.widget.BaseAdapter;

/**
 * A list's load status (2 once loaded) and its adapter.
 */
public final class AdapterHolder {

	/**
	 * Stays at the int default of 0 until a posted refresh marks it loaded.
	 */
	public int status;

	public BaseAdapter adapter;

	public AdapterHolder(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Marks the list loaded and refreshes its adapter on the handler's thread.
	 */
	public final void postRefresh(Handler handler) {
		// The refresh runs later on the handler's thread, not before this method returns.
		handler.post(new AdapterRefresher(this));
	}
}
