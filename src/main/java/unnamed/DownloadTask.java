/*
 * Holds the shared state of one resumable HTTP download. DownloadWorker fills in the connection,
 * the output and the byte counters. DownloadWatcher waits on downloadFuture and reports success or
 * failure. ProgressTimerTask and ProgressHandler report totalBytes and downloadedBytes to
 * listeners. Both cancel and the watcher stop the work through disconnectAll. This class never
 * runs worker itself; the futures are public so that whoever submits the worker and the watcher
 * can set them.
 */
package unnamed;

import android.os.Handler;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * 下载模块
 */
public final class DownloadTask implements CancelableTask {
    
	HttpURLConnection connection;
	
	/**
	 * A CopyOnWriteArrayList lets the worker, watcher and handler threads iterate over a snapshot
	 * while listeners are added elsewhere.
	 */
	public List listeners;
	
	
	boolean cancelled;
	
	boolean finished;
	
	
	/**
	 * A cancelled Timer rejects new schedules, so a task object cannot be run again after cancel
	 * or completion.
	 */
	final Timer progressTimer = new Timer();
	
	TimerTask progressTask;
	
	Handler progressHandler = new ProgressHandler(this);
	
	
	public Future downloadFuture;
	
	public Future monitorFuture;
	
		
	String url;
	
	FileOutputStream output;
	
	/**
	 * Byte offset already in the file, sent as the Range start. It is reset to 0 when the server
	 * answers 200 instead of 206.
	 */
	long rangeStart;
	
	long totalBytes;
	
	long downloadedBytes;
	
	
	public Callable worker;
	

	public DownloadTask(String url, FileOutputStream output, 
			long rangeStart) {
		this.url = url;
		this.output = output;
		this.rangeStart = rangeStart;		
		this.listeners = new CopyOnWriteArrayList();
		
		this.worker = new DownloadWorker(this);
	}

	
	@Override
	public final void cancel() {
		// Guarded only by finished, so a cancel after a successful finish does nothing.
		if (!finished) {
        	cancelled = true;
    		disconnectAll();
    		
    		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
    			TaskListener listener = (TaskListener) iterator.next();
    			
    			listener.onCancel();
    		}

    		if (progressTimer != null)
    			progressTimer.cancel();
        }
	}

	
	@Override
	public final boolean isRunning() {
		return !cancelled && !finished;
	}
	
	
	/**
	 * 中止下载任务与下载监控任务， 并断开连接。
	 */
    final void disconnectAll() {
        // Each step is null-checked because cancel can run before the futures or the connection
        // have been set.
        if (downloadFuture != null)
        	downloadFuture.cancel(true);
        
        if (monitorFuture != null)
        	monitorFuture.cancel(true);
        
        if (connection != null)
        	connection.disconnect();
    }
    
}
