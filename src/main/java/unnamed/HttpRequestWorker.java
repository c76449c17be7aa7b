/*
 * Callable that performs one HTTP request for an HttpTask. It checks TaskContext and connectivity,
 * then builds a DefaultHttpClient with 20-second connect and socket timeouts. JsonFields builds
 * the request for the chosen method, and the worker adds User-Agent and Referer headers. It then
 * executes the request and gives the response bytes to the parser. Client and request are stored
 * on the task so that abortRequests can stop them from another thread.
 */
package unnamed;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 执行http请求
 */
final class HttpRequestWorker implements Callable {
	
	private HttpTask task;
	
	private String site;
	
	private File[] file;
	
	private Map params;
	
	/**
	 * Method code passed through to JsonFields.buildRequest. The file constructor fixes it to 3,
	 * the only case in which files are sent.
	 */
	private int method;
	
	private ResponseParser parser;


	public HttpRequestWorker(HttpTask task, String site, Map params,
			int method,  ResponseParser parser) {
		this.task = task;
		this.site = site;
		this.params = params;
		this.method =  method;
		this.parser = parser;
	}


	public HttpRequestWorker(HttpTask task, String site, Map params,
			File[] file, ResponseParser parser) {
		
		this.task = task;
		this.site = site;
		this.params = params;
		this.method = 3;
		this.parser = parser;
		this.file = file;
	}

	
	@Override
	public final Object call() throws Exception {
		
		TaskContext taskContext = TaskContext.instance;
		
		if (taskContext == null)
			throw new RuntimeException("taskcontext hasn't init."); 
	
		if (!NetworkStateChecker.getInstance(taskContext.appContext).isNetworkAvailable()) {
			throw new NetworkUnavailableException("无法连接到网络");
		}
		
		/*
		 * 创建http请求
    	 */
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
    	task.client = new DefaultHttpClient(httpParams);
    	
    	// Files are passed only for method 3; other methods get null even if file was set.
    	if (method == 3)
    		task.request = JsonFields.buildRequest(site, params, file, method);
    	else
    		task.request = JsonFields.buildRequest(site, params, null, method);

		/*
		 * 设置请求头
    	 */
    	task.request.addHeader("User-Agent", TaskContext.userAgent());
    	task.request.addHeader("Referer", ApiUrls.getSiteUrl());
    	
    	/*
    	 * 执行请求获得响应。
    	 */
    	Object responseObject = null;
    	// Without a parser the request is never executed and the result is null.
    	if (parser != null)
			responseObject = parser.parse(
					JsonFields.executeRequest(task.client, task.request));
		
		// Exceptions from the network check, the request or the parser propagate and reach
		// HttpResultWaiter wrapped in an ExecutionException.
		return responseObject;
	}
	
}
