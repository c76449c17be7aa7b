/*
 * Adds download progress callbacks to TaskListener: onStart before connecting, onResume once the
 * total size and starting offset are known, and onProgress on each timer tick.
 */
package unnamed;

/**
 * 用于监听下载进度
 * 
 */
public interface ProgressListener extends TaskListener {
   
	public abstract void onStart();
	
	public abstract void onResume(long totalLength, long currentLength);
	
	public abstract void onProgress(long totalLength, long currentLength);
	
}
