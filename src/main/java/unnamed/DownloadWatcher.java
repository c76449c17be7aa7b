/*
 * Blocks on the task's downloadFuture. On success it marks the task finished and calls
 * onSuccess(null) on each listener. On an ExecutionException it marks the task cancelled,
 * disconnects, and passes the worker's exception cause to onFailure. Both paths stop the progress
 * timer.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;

/**
 * 等待下载完成，并通知监听器结果。
 */
public final class DownloadWatcher implements Runnable {
	
	private DownloadTask task;
	
	public DownloadWatcher(DownloadTask task) {
		this.task = task;
	}

	
	@Override
	public final void run() {		
		 
		// An interrupt, such as monitorFuture.cancel(true) in disconnectAll, ends the wait with no
		// report, since cancel has already called onCancel.
		try {
			task.downloadFuture.get();
			task.finished = true;
		
			for (Iterator iterator = task.listeners.iterator(); iterator.hasNext(); ) {
				TaskListener listener = (TaskListener) iterator.next();
				
				listener.onSuccess(null);
			}
			
			task.progressTimer.cancel();
			task.disconnectAll();
			
		} catch (InterruptedException e) {
			// do nothing.
		} catch (ExecutionException e) { 
			task.cancelled = true;
			task.disconnectAll();
			
    		for (Iterator iterator = task.listeners.iterator(); iterator.hasNext(); ) {
    			TaskListener listener = (TaskListener) iterator.next();
    			
    			listener.onFailure(e.getCause());
    		}
    		
    		task.progressTimer.cancel();
		}

	}
	
}
