/*
 * Runnable that sets the owner's status to 2 and then tells the owner's adapter its data changed.
 */
package unnamed;

/**
 * 通知Adapter刷新
 */
final class AdapterRefresher implements Runnable {
	
	private AdapterHolder owner;
	
	AdapterRefresher(AdapterHolder owner) {
		this.owner = owner;
	}

	
	@Override
	public final void run() {
		owner.status = 2;
		owner.adapter.notifyDataSetChanged();
	}
	
}
