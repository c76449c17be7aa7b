/*
 * Outcome callbacks for an asynchronous task. HttpTask calls them from its waiter thread, so
 * implementations cannot assume they run on the UI thread.
 */
package unnamed;

/**
 * 用于监听异步任务返回值
 * 
 */
public interface TaskListener {
    
	public abstract void onSuccess(Object result);
	
	public abstract void onFailure(Throwable error);
	
	public abstract void onTimeout();

	public abstract void onCancel();
	
}
