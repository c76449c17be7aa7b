package unnamed;

import android.content.Context;

import java.io.File;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 帖子相关操作
 */
public final class ThreadRequests {
    private static ThreadRequests instance;
    public Context context;

    /**
     * Holds the given context for the life of the process; the first caller's context is the one
     * every later call uses.
     */
    private ThreadRequests(Context context_) {
        context = context_;
    }

    /**
     * Lazily creates the single instance; later calls ignore their context argument.
     */
    public static synchronized ThreadRequests getInstance(Context context_) {
        if (instance == null) {
            instance = new ThreadRequests(context_);
        }
        return instance;
    }

    /**
     * 发表新帖子
     * 
     * @param fid Discuz fid
     * @param typeId 帖子分类ID
     * @param subject 主题
     * @param message 内容
     * @param files 文件
     * @param listener 回调
     */
    public final HttpTask newThread(int fid, int typeId, String subject, String message, File[] files, TaskListener listener) {
        // Insertion-ordered map, so parameters are sent in the order they are put.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "post_newthread");
        params.put("fid", fid + "");
        // Subject and message are URL-encoded here with the platform default charset; the request
        // layer must not encode them again.
        params.put("subject", URLEncoder.encode(subject));
        params.put("message", URLEncoder.encode(message));
        params.put("typeid", typeId + "");
        SessionManager sMgr = SessionManager.getInstance(context);
        // Token comes from the package-default preferences; an empty string is sent when no login
        // has been saved.
        params.put("token", new PrefsStore(sMgr.context).prefs.getString("token", ""));
        // Files go with the request as attachments; the parser type is chosen by the number passed
        // to ApiResponseParser.
        HttpTask task = new HttpTask(ApiUrls.newThreadUrl(), params, files, new ApiResponseParser(9));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * 回复或者评论
     * 
     * @param threadId 主题id
     * @param content 内容
     * @param files 文件
     * @param listener 回调
     */
    public final HttpTask reply(int threadId, String content, File[] files, TaskListener listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "post_reply");
        params.put("tid", threadId + "");
        // Content is URL-encoded before it is put, the same as the new-thread message.
        params.put("message", URLEncoder.encode(content));
        SessionManager sMgr = SessionManager.getInstance(context);
        params.put("token", new PrefsStore(sMgr.context).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.replyUrl(), params, files, new ApiResponseParser(9));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * 获取主题回复
     * 
     * @param tid 主题id
     * @param pid 开始楼层
     * @param page 分页
     * @param listener 回调
     */
    public final HttpTask loadGroupThreads(String tid, int pid, int page, int authorid, TaskListener listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "group_thread2");
        params.put("page", page + "");
        params.put("pagesize", 10 + "");

        // Any author id other than -1 still sends "-1"; the real id is never put.
        if (authorid != -1) {
            // TODO 帖主id 需要处理
            params.put("authorid", "-1");
        }

        SessionManager sMgr = SessionManager.getInstance(context);
        params.put("token", new PrefsStore(sMgr.context).prefs.getString("token", ""));
        params.put("tid", tid);
        // pid is sent only when it is not -1, so -1 means start from the first post.
        if (pid != -1) {
            params.put("pid", pid + "");
        }
        HttpTask task = new HttpTask(ApiUrls.groupThreadUrl(), params, 1, new ApiResponseParser(8));
        task.listeners.add(listener);
        task.execute();
        return task;
    }
}
