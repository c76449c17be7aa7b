/*
 * Waits up to timeoutMillis for the task's future and turns the outcome into listener calls. A
 * result becomes onSuccess. A wait timeout, or a SocketTimeoutException cause, aborts the requests
 * and becomes onTimeout. Other failures abort the requests and become onFailure. An interrupt
 * cancels the task. Every branch checks cancelled first, so nothing is reported once the task has
 * been cancelled.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 等待httptask执行完毕返回结果，超时则给出超时通知。
 */
final class HttpResultWaiter implements Runnable {
	
	private HttpTask task;

    
    HttpResultWaiter(HttpTask httpTask) {
    	this.task = httpTask;
	}

    
	@Override
	public void run() {
		try {
			Object result =
				task.future.get(task.timeoutMillis, TimeUnit.MILLISECONDS);
			
			if (!task.cancelled) {
				task.finished = true; 
				
				/*
				 * 在等待线程中通知监听器执行结果。
				 */  
				for (Iterator iterator = task.listeners.iterator(); iterator.hasNext(); ) {
					TaskListener listener = (TaskListener) iterator.next();
					
					listener.onSuccess(result);
				} 
			}
		 
		} catch (TimeoutException e) {
			if (!task.cancelled) {
				task.abortRequests();
				task.notifyTimeout();
			}
		} catch (InterruptedException e) {
			// The interrupt comes from timeoutFuture.cancel(true) in abortRequests. If the task is
			// not already cancelled, cancel() reports onCancel.
			if (!task.cancelled) 
				task.cancel();
		} catch (ExecutionException e) {
			if (!task.cancelled) { 
				task.abortRequests();
				
				if (e.getCause() instanceof SocketTimeoutException) {
					task.notifyTimeout();
				} else {
					Throwable error = e.getCause();
					
					/*
					 * 在等待线程中通知监听器失败原因。
					 */  
					for (Iterator iterator = task.listeners.iterator(); iterator.hasNext(); ) {
						TaskListener listener = (TaskListener) iterator.next();
						
						listener.onFailure(error);
					}  
				}
			}
		}
	}
	
}
