/*
 * Runnable that sets the holder's status to 2 and tells its adapter the data changed.
 */
package unnamed;

final class DataRefresher implements Runnable {

	@Override
	public final void run() {
		holder.status = 2;
		holder.adapter.notifyDataSetChanged();
	}

	private AdapterHolder holder;

	DataRefresher(AdapterHolder adapterholder) {
		holder = adapterholder;
	}

}
