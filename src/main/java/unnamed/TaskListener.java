package unnamed;

/**
 * 用于监听异步任务返回值
 * 
 */
public interface TaskListener {
    
	/**
	 * For DownloadTask, also called with null on cancel.
	 */
	public abstract void onSuccess(Object result);
	
	public abstract void onFailure(Throwable error);
	
	public abstract void onTimeout();

	/**
	 * Sent only by HttpTask.
	 */
	public abstract void onCancel();
	
}
