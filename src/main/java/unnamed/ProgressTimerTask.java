/*
 * TimerTask that, on each tick of the download's Timer, posts a message with what set to 1 to the
 * task's ProgressHandler. This moves progress reporting from the timer thread to the handler's
 * thread.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

/**
 * 为进度条提供计时器任务。 
 * 定期通知handler刷新进度条。
 * 和ProgressHandler配合工作。
 */
final class ProgressTimerTask extends TimerTask {
	
	private DownloadTask task;
	
	ProgressTimerTask(DownloadTask task) {
		this.task = task;
	}

	
	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 1;
		
		task.progressHandler.sendMessage(msg);
	}
	
}
