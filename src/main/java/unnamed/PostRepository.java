/*
 * Singleton that fetches a page of posts asynchronously. fetchPage sends mod, page and the session
 * token to ApiUrls.tipUrl through an HttpTask, attaches the listener, and returns the task already
 * running.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理帖子
 */
public final class PostRepository {
     
	
	public Context appContext;
	
	private PostRepository(Context context) {
		appContext = context;
	}


	private static PostRepository instance;
	
	public static synchronized PostRepository getInstance(Context context) {
		if (instance == null)
			instance = new PostRepository(context);
		
		return instance;
	}
	

	public final HttpTask fetchPage(String mode, int requestPage,
			TaskListener listener) {
		/*
		 * 发起获取帖子贴内容	
		 */ 
		Map paramMap = new LinkedHashMap();
		paramMap.put("mod", mode);
		// The page number is sent as decimal text; for example, page 2 becomes "2".
		paramMap.put("page", requestPage + "");
		SessionManager sessionManager =
			SessionManager.getInstance(appContext);
		paramMap.put("token", new PrefsStore(sessionManager.context)
				.prefs.getString("token", ""));
		 
		ResponseParser parser;
		// Mode "index" is parsed with ApiResponseParser(2). Every other mode, including null or
		// empty, uses ApiResponseParser(20).
		if (!TextUtils.isEmpty(mode) && mode.equals("index")) {
			parser = new ApiResponseParser(2);
		} else {
			parser = new ApiResponseParser(20);
		}
		
		/*
		 * 使用最新的登录状态，挂起异步任务。 
		 */
		String url = ApiUrls.tipUrl();
		HttpTask task = new HttpTask(url, paramMap, 
				1, parser);
		task.listeners.add(listener);
		
		task.execute();
		
		return task;
	}

}
