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
		owner.state.status = 2;
		owner.binding.adapter.notifyDataSetChanged();
	}
	
}
