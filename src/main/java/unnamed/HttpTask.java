/*
 * Runs one HTTP request asynchronously on TaskContext's shared executor. execute submits an
 * HttpRequestWorker and then an HttpResultWaiter, which waits timeoutMillis for it and reports
 * success, failure or timeout to listeners. Both cancel and the waiter stop the work through
 * abortRequests, which sets cancelled first so that later results are dropped. Listeners should be
 * added before execute, because the list is a plain ArrayList read on the waiter thread.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * <pre>
 * 异步执行http请求。
 *
 * 执行时提交请求线程与超时监听线程，
 * 并在完成、超时、失败或取消时通知监听器；
 * 在执行中可中途取消。
 */
public final class HttpTask implements CancelableTask {
    
	/**
	 * request and client are set by the worker thread and read by abortRequests, which can run on
	 * another thread.
	 */
	HttpUriRequest request;
	
	HttpClient client;
	
	private Callable worker;
	
	/**
	 * 请求超时， 单位毫秒。 
	 */
	long timeoutMillis = 30000;
	
	/**
	 * 目标任务线程 
	 */
	Future future;
	
	/**
	 * 超时监听线程 
	 */
	private Future timeoutFuture;

    
	public boolean cancelled;
	
	public boolean finished;
	
	public List listeners = new ArrayList();

	
	public HttpTask(String site, Map params, int method, 
			ResponseParser parser) {
        this.worker = new HttpRequestWorker(this, site, params, method, parser);   
	}


	public HttpTask(String site, Map params, File[] file,
			ResponseParser parser) {
        this.worker =  new HttpRequestWorker(this, site, params, file, parser);   
	}
	

	@Override
	public final void cancel() {
		// Both flags are checked, so a second cancel, or a cancel after the waiter has reported,
		// does nothing.
		if (!finished && !cancelled) {
        	abortRequests();
        	
    		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
    			TaskListener listener = (TaskListener) iterator.next();
    			
    			listener.onCancel();
    		}
        }
	}


	@Override
	public final boolean isRunning() {
		return !cancelled && !finished;
	}
	
	
    /**
     * cancelled is set before anything is interrupted, so a waiter woken by the interrupt sees it
     * and skips reporting.
     */
    final void abortRequests() {
    	cancelled = true;    		
        if (future != null)
        	future.cancel(true);
        if (timeoutFuture != null)
        	timeoutFuture.cancel(true);
        if (request != null)
        	request.abort();
        if (client != null)
        	client.getConnectionManager().closeExpiredConnections();  
	}
	
	
    final void notifyTimeout() {
    	for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
			TaskListener listener = (TaskListener) iterator.next();
			
			listener.onTimeout();
		}
    }

    
	/**
	 * Throws if TaskContext.init has not run. The shared executor is recreated when it is null or
	 * has been shut down.
	 */
	public final void execute() {
		TaskContext taskContext = TaskContext.instance;
		
		if (taskContext == null)
			throw new RuntimeException("taskcontext hasn't init."); 
		
		/*
		 * 如果线程池被关闭，则重新创建。     
		 */
		if (taskContext.executor == null || taskContext.executor.isShutdown()) {
			taskContext.executor = Executors.newCachedThreadPool();
		}
		
		// The worker is submitted before the waiter is created, because the waiter calls
		// future.get as soon as it runs.
		this.future = taskContext.executor.submit(this.worker);
		
		/*
		 * 创建timeoutFuture,   等待worker完成操作
		 */
		taskContext = TaskContext.instance;
		
		if (taskContext == null)
			throw new RuntimeException("taskcontext hasn't init."); 
		
		HttpResultWaiter waiter = new HttpResultWaiter(this);
		
		/*
		 * 如果线程池被关闭，则重新创建。     
		 */
		if (taskContext.executor == null || taskContext.executor.isShutdown()) {
			taskContext.executor = Executors.newCachedThreadPool();
		}
		
		this.timeoutFuture =
    		taskContext.executor.submit(waiter); 
	}
    
    
}
