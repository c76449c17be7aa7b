/*
 * Handler that, on each message from ProgressTimerTask, calls onProgress with the task's
 * totalBytes and downloadedBytes on every ProgressListener among the listeners. The no-argument
 * Handler binds to the creating thread's Looper, so a DownloadTask must be constructed on a thread
 * that has one.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

/**
 * 通知进度监听器刷新进度。
 * 和ProgressTimerTask配合工作。
 */
final class ProgressHandler extends Handler {
	
	private DownloadTask task;
	
	ProgressHandler(DownloadTask task) {
		this.task = task;
	}

	
	@Override
	public final void handleMessage(Message msg) {
		for (Iterator iterator = task.listeners.iterator(); iterator.hasNext(); ) {
			TaskListener listener = (TaskListener) iterator.next();
			
			if (listener instanceof ProgressListener) {
				((ProgressListener)listener).onProgress(
						task.totalBytes, task.downloadedBytes);
			}
			
		}
		
		super.handleMessage(msg);
	}
	
}
