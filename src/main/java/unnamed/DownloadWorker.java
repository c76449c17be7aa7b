/*
 * Downloads on a pool thread. It first checks that TaskContext is initialised and the network is
 * up. It then opens a GET from rangeStart, calls onStart on progress listeners and starts the
 * progress timer. On 200 or 206 it checks free external storage, streams the body into the task's
 * output in 8192-byte chunks while updating downloadedBytes, and closes the streams. Any other
 * status closes the output and throws ApiException carrying the code. DownloadWatcher turns any
 * exception thrown here into onFailure.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * 执行下载操作
 */
final class DownloadWorker implements Callable {
	
	private DownloadTask task;
	
	DownloadWorker(DownloadTask task) {
		this.task = task;
	}

	
	@Override
	public final Object call() throws IOException, ApiException, 
			InsufficientStorageException, NetworkUnavailableException { 		
		 
		DebugLog.info("UPDATE", 
				"download url:" + task.url + " range:" + task.rangeStart);
			
		// TaskContext.init must have run first; its appContext is needed for the network check.
		TaskContext taskContext = TaskContext.instance;
		
		if (taskContext == null)
			throw new RuntimeException("taskcontext hasn't init."); 
	
		if (!NetworkStateChecker.getInstance(taskContext.appContext).isNetworkAvailable()) {
			throw new NetworkUnavailableException("network unavaliable!");
		}
		
		/*
		 * 创建连接。
		 */
		URL url = new URL(task.url); 
		task.connection = (HttpURLConnection) url.openConnection();    
		// Open-ended range, so the server sends from rangeStart to the end. A 200 reply means the
		// full body was sent, which then replaces what the file held.
		task.connection.setRequestProperty("Range", 
				"bytes=" + task.rangeStart + "-");
		task.connection.setRequestProperty("User-Agent", TaskContext.userAgent());
		task.connection.setRequestProperty("Referer", ApiUrls.getSiteUrl());
		// Only connecting is limited, to 3000 ms; no read timeout is set here.
		task.connection.setConnectTimeout(3000);
		task.connection.setRequestMethod("GET");
		task.connection.setDoInput(true);

		/*
		 * 通知开始， 并开始计时器任务。 
		 */ 
		for (Iterator iterator = task.listeners.iterator(); iterator.hasNext(); ) {
			TaskListener listener = (TaskListener) iterator.next();
			
			if (listener instanceof ProgressListener) {
				((ProgressListener)listener).onStart();
			}
			
		}
 
        // The timer first fires after 100 ms and then every 500 ms. It starts before connect, so
        // listeners get ticks while connecting, with the counters still at their old values.
        task.progressTask = new ProgressTimerTask(task);
        task.progressTimer.schedule(task.progressTask, 100, 500);
        
        /*
         * 连接 
         */
        task.connection.connect(); 

        int code = task.connection.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {  

    		/*
    		 * 判断sd卡剩余空间是否足够。
    		 */
        	boolean isSdCardSufficient = true;
        	// Free space is available blocks times block size; for example, 1000 blocks of 4096
        	// bytes give 4,096,000 bytes. getContentLength returns -1 when the length is unknown,
        	// so such a reply passes this check.
        	File localSdCard = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(localSdCard.getPath()); 
            long blockSize = stat.getBlockSize(); 
            long availableBlocks = stat.getAvailableBlocks(); 
            long available = availableBlocks * blockSize; 
        	// The comparison is strict, so space exactly equal to the body length counts as
        	// insufficient.
        	if (available > task.connection.getContentLength()) {
        		isSdCardSufficient = true;
        	} else {
        		isSdCardSufficient = false;
        	}
        	
        	if (!isSdCardSufficient) {
        		task.output.close();
        		throw new InsufficientStorageException("磁盘空间不足");
        	}
        	
        	// With rangeStart 5000 and a 200 reply, the file is emptied and counting restarts from
        	// 0 instead of 5000.
        	if (code == HttpURLConnection.HTTP_OK && task.rangeStart > 0) {
        		task.output.getChannel().truncate(0);
        		task.rangeStart = 0;
        	}

    		/*
    		 * 设置计数器初值
    		 */ 
            task.downloadedBytes = task.rangeStart;         
            // A 206 body covers only the remainder, so the offset is added back. For example, 5000
            // bytes on disk plus 15000 sent gives a total of 20000, and progress starts at 5000.
            task.totalBytes = task.connection.getContentLength() + task.rangeStart;    		
        	
        	/* 
    		 * 创建输入流 
    		 */  
            InputStream input = task.connection.getInputStream(); 
            
    		/*
    		 * 通知进度条状态恢复，等待刷新。 
    		 */ 
            for (Iterator iterator = task.listeners.iterator(); iterator.hasNext(); ) {
    			// onResume reports the real total and the starting offset once, before any body
    			// bytes are read.
    			TaskListener listener = (TaskListener) iterator.next();
    			
    			if (listener instanceof ProgressListener) {
    				((ProgressListener)listener).onResume(
    						task.totalBytes, task.downloadedBytes);
    			}
                
            }
             
            
            try { 
    			/*
    			 * 从输入流读取数据，并写入文件。
    			 */ 
	            byte[] bytes = new byte[8192]; 
	            // Reads until end of stream (-1). downloadedBytes is written only here and is read
	            // by ProgressHandler on another thread.
	            for (; ;) {
					int read = input.read(bytes);
					if (read == -1) {
						break;
					}
					
					task.output.write(bytes, 0, read);
					task.downloadedBytes += read;					
	            }
	            
	            task.output.flush();
            	
            } finally {
            	// Errors while closing are swallowed, and output is set to null in every case, so
            	// the task's stream cannot be used after this call.
            	try {
					if (input != null)
						input.close();
					task.output.close();
				} catch (IOException e) {
				} finally {
					task.output = null;
				}
            	
            }
            
            // Connectivity is checked again after the body ends, so reaching end of stream while
            // offline fails the download instead of completing it.
            if (taskContext == null)
        		throw new RuntimeException("taskcontext hasn't init."); 
        
    		if (!NetworkStateChecker.getInstance(taskContext.appContext).isNetworkAvailable()) {
    			throw new NetworkUnavailableException("network unavaliable!");
    		}
		
        } else {  
            // The output is closed before throwing, so the file keeps whatever bytes it already
            // held.
            task.output.close();
            throw new ApiException(code + "", "下载失败");  
        }  

		// The result is always null, which matches the onSuccess(null) sent by DownloadWatcher.
		return null;
	}
	
}
