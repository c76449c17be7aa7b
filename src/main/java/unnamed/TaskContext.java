/*
 * Process-wide holder for the application Context and the ExecutorService shared by HTTP tasks.
 * init creates the single instance once, and the workers throw while instance is still null.
 * userAgent builds the header sent with each request.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.ExecutorService;

/**
 * 配置任务上下文
 */
public final class TaskContext {

    /**
	 * 应用上下文。任务执行线程通过此上下文访问android资源。
	 */
    Context appContext;

    /**
	 * 异步任务执行器，在所有任务之间共享。
     */
    public ExecutorService executor;
    
    /**
     * 单例，在init之前不能使用。
     */
    public static TaskContext instance;
       
    private TaskContext(Context context) {
        appContext = context;
    }
    
    public static String userAgent() {
        
        // The result has the form "Mozilla/5.0 (Android/<release>; <model>)", filled from the
        // device's build fields.
        StringBuffer buf = new StringBuffer("Mozilla/5.0"); 
        buf.append(" (");
        buf.append("Android/").append(Build.VERSION.RELEASE).append("; ");
        buf.append(Build.MODEL).append(")");

        return buf.toString();  
    }
    
	/**
	 * Calls after the first keep the original Context.
	 */
	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new TaskContext(context);
	}

}
