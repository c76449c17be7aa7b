/*
 * Keeps the signed-in session and related device state, and starts the user-related API requests.
 * Token, uid, screen size, credits, unread counts and sign state live in the package's default
 * SharedPreferences, opened anew through PrefsStore in each method, while user profiles are cached
 * in the local "user" table through DbHelper. Each request method fills a parameter map, adds the
 * stored "token" (empty when absent), builds an HttpTask on an ApiUrls address, attaches the
 * listener, executes it and returns the task, so ApiUrls.setSiteUrl must have run for site-based
 * addresses. State changes are announced with broadcast intents.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户会话管理
 */
public final class SessionManager {
    /**
     * Created once by getInstance; later calls return it and ignore the context they pass.
     */
    private static SessionManager instance;
    public Context context;

    private SessionManager(Context context) {
        this.context = context;
    }

    /**
     * 检查更新 <br/>
     * @param versionCode 版本号
     * @param appId 应用id
     * @param listener 回调
     */
    public static HttpTask checkUpdate(String versionCode, String appId, TaskListener listener) {
        // Static and without a token, so it works before login; versionCode is sent as given, and
        // a null becomes the text "null".
        Map<String, String> params = new HashMap<String, String>();
        params.put("client", "android");
        params.put("version", versionCode + "");
        params.put("appid", appId);
        HttpTask task = new HttpTask(ApiUrls.updateCheckUrl(), params, 1, new ApiResponseParser(15));
        // The listener is attached before execute so it is in place before the task starts; every
        // request method here keeps this order.
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    public static synchronized SessionManager getInstance(Context context) {
        // synchronized keeps two threads from each creating an instance on the first call.
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    private static int getStatusBarHeightId() {
        int statusBarId = 0;
        // Reads the platform's internal status_bar_height resource id by reflection; any failure,
        // such as a missing class or field, is swallowed and leaves 0.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            statusBarId = Integer.parseInt(field.get(obj).toString());
        } catch (Exception ex) {
        }
        return statusBarId;
    }

    public final User getUser(int userId) {
        // Returns the cached row for userId as a User, or null when none matches; only the first
        // row is read, and the cursor is closed in both cases.
        DbHelper dbHelper = DbHelper.getInstance(context);
        String[] args = new String[1];
        args[0] = (userId + "");
        Cursor cursor = dbHelper.openHelper.getWritableDatabase().rawQuery("select * from user where uid=?", args);
        User user = null;
        if (cursor.moveToNext()) {
            user = new User();
            user.userId = cursor.getInt(cursor.getColumnIndex("uid"));
            user.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            user.username = cursor.getString(cursor.getColumnIndex("uname"));
            user.email = cursor.getString(cursor.getColumnIndex("email"));
            // Columns do not map by name: score fills extCredits2 and sapphirenum fills
            // extCredits1, matching the order in which saveUser writes them.
            user.extCredits2 = cursor.getInt(cursor.getColumnIndex("score"));
            user.extCredits1 = cursor.getInt(cursor.getColumnIndex("sapphirenum"));
            user.follower = cursor.getInt(cursor.getColumnIndex("followernum"));
            user.following = cursor.getInt(cursor.getColumnIndex("followingnum"));
            user.gender = cursor.getInt(cursor.getColumnIndex("gender"));
            user.department = cursor.getString(cursor.getColumnIndex("department"));
            user.constellation = cursor.getString(cursor.getColumnIndex("constellation"));
            // medallist holds the friends list as one string, split by DbHelper.parseList;
            // saveUser stores it back with DbHelper.joinList.
            user.friends.addAll(DbHelper.parseList(cursor.getString(cursor.getColumnIndex("medallist"))));
        }
        cursor.close();
        return user;
    }

    /**
     * 获取用户首页
     * 
     * @param userId
     * @param page
     * @param listener
     */
    public final HttpTask loadUserSpace(int userId, int page, TaskListener listener) {
        // LinkedHashMap keeps the parameters in insertion order; the page size is fixed at 20 and
        // page is sent unchanged.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "user_space");
        params.put("uid", userId + "");
        params.put("page", page + "");
        params.put("pagesize", 20 + "");
        PrefsStore store = new PrefsStore(context);
        params.put("token", store.prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.userSpaceUrl(), params, 1, new ApiResponseParser(12));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * 添加或者删除好友
     * 
     * @param uid 对方的Discuz uid
     * @param note 作为op参数提交的操作
     * @param listener
     */
    public final HttpTask updateFriend(int uid, String note, TaskListener listener) {
        // Uses a HashMap, so parameter order is not kept, unlike the LinkedHashMap-based requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "user_friend");
        params.put("uid", uid + "");
        PrefsStore store = new PrefsStore(context);
        params.put("token", store.prefs.getString("token", ""));
        params.put("op", note);
        HttpTask task = new HttpTask(ApiUrls.friendUrl(), params, 1, new ApiResponseParser(16));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    public final HttpTask loadFriendGroups(int userId, TaskListener listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "user_friend");
        params.put("op", "group");
        params.put("uid", userId + "");
        PrefsStore store = new PrefsStore(context);
        params.put("token", store.prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.friendGroupUrl(), params, 1, new ApiResponseParser(17));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * 获取提示
     * 
     * @param type 提示类型
     * @param listener
     */

    public final HttpTask loadTips(String type, TaskListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "tip");
        params.put("type", type);
        PrefsStore store = new PrefsStore(context);
        params.put("uid", store.prefs.getInt("uid", -1) + ""); // 未登录时uid=-1
        params.put("token", store.prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.tipUrl(), params, 1, new ApiResponseParser(25));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    public final void updateUnreadCount(int pmunread, int notifyunread, int authorunread) {
        PrefsStore store = new PrefsStore(context);
        // Stored order is notify, pm, author, author, which is not the argument order; e.g.
        // pmunread 2, notifyunread 5 and authorunread 1 give "5_2_1_1".
        String data = notifyunread + "_" + pmunread + "_" + authorunread + "_" + authorunread;
        store.prefs.edit().putString("unreadmsgcount", data).commit();
        // The broadcast follows the synchronous commit, so receivers that read "unreadmsgcount"
        // see the new value.
        Intent intent = new Intent("com.bfd.app.action.onunreadmsg_changed");
        context.sendBroadcast(intent);
    }

    public final void saveScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The status bar height's resource id; 0 means it was not found.
        int statusBarId = getStatusBarHeightId();
        // A missing id gives a bar height of 0, so the full display height is kept.
        int statusBarHeight = statusBarId == 0 ? 0 : activity.getResources().getDimensionPixelSize(statusBarId);
        PrefsStore store = new PrefsStore(context);
        int width = metrics.widthPixels;
        // Only the height loses the status bar; e.g. a 1080x1920 display with a 63 px bar is
        // stored as "1080_1857", which getScreenWidth and getScreenHeight split on "_".
        int height = metrics.heightPixels - statusBarHeight;
        String data = width + "_" + height;
        store.prefs.edit().putString("screensize", data).commit();
    }

    /**
     * 保存积分信息
     * 
     * @param extCredits1
     * @param extCredits2
     */
    public final void saveExtCredits(String extCredits1, String extCredits2) {
        PrefsStore store = new PrefsStore(context);
        // Null or empty values leave the stored value unchanged; readers must use these exact
        // keys.
        if (!TextUtils.isEmpty(extCredits1)) {
            store.prefs.edit().putString("extcreits1", extCredits1).commit();
        }
        if (!TextUtils.isEmpty(extCredits2)) {
            store.prefs.edit().putString("extcreits2", extCredits2).commit();
        }
    }

    public final void saveLogin(CacheItem cacheItem) {
        // The cache item's key is the login token, and its expireTime is stored as "ttd", the
        // expiry that isLoggedIn checks.
        String token = cacheItem.key;
        long ttd = cacheItem.expireTime;
        PrefsStore tokenStore = new PrefsStore(context);
        tokenStore.prefs.edit().putString("token", token).commit();
        tokenStore.prefs.edit().putLong("ttd", ttd).commit();
        User user = cacheItem.value;
        int uid = user.userId;
        String username = user.username;
        int groupId = user.groupId;
        // Both stores open the same default preferences file; each put is committed on its own, so
        // a reader can briefly see the token without the user fields.
        PrefsStore store = new PrefsStore(context);
        store.prefs.edit().putString("uname", username).commit();
        store.prefs.edit().putInt("uid", uid).commit();
        store.prefs.edit().putInt("groupid", groupId).commit();

        String info = User.toJson(user);
        store.prefs.edit().putString("myinfo", info).commit();
        // The broadcast goes out only after every value, including the JSON copy of the user under
        // "myinfo", has been committed.
        Intent intent = new Intent("com.bfd.app.action.loginstatechanged");
        context.sendBroadcast(intent);
    }

    public final void saveUser(User user) {
        DbHelper helper = DbHelper.getInstance(context);
        // Inserts or updates the cached row: a null user or a negative userId skips both the
        // lookup and the write, and otherwise the uid query decides between update and insert.
        boolean exists = false;
        if (user != null && user.userId >= 0) {
            String[] params = new String[1];
            params[0] = (user.userId + "");
            Cursor cursor = helper.openHelper.getWritableDatabase().rawQuery("select * from user where uid=?", params);
            if (cursor.moveToNext()) {
                exists = true;
            }
            cursor.close();
        }
        if (exists) {
            if (user == null || user.userId < 0) {
                return;
            }

            // Values follow the SET column order with uid last for the WHERE clause; extCredits2
            // goes to score and extCredits1 to sapphirenum.
            Object[] params = new Object[12];
            params[0] = user.avatar;
            params[1] = user.username;
            params[2] = user.email;
            params[3] = user.extCredits2;
            params[4] = user.extCredits1;
            params[5] = user.follower;
            params[6] = user.following;
            params[7] = user.gender;
            params[8] = user.department;
            params[9] = user.constellation;
            params[10] = DbHelper.joinList(user.friends);
            params[11] = user.userId;
            helper.openHelper.getWritableDatabase().execSQL("update user set avatar=?,uname=?,email=?,score=?,sapphirenum=?,followernum=?,followingnum=?,gender=?,department=?,constellation=?,medallist=? where uid=?",
                    params);
        } else if (user != null && user.userId >= 0) {
            // 执行添加操作
            Object[] params = new Object[12];
            // The same twelve values in the same order as the insert column list, with uid last.
            params[0] = user.avatar;
            params[1] = user.username;
            params[2] = user.email;
            params[3] = user.extCredits2;
            params[4] = user.extCredits1;
            params[5] = user.follower;
            params[6] = user.following;
            params[7] = user.gender;
            params[8] = user.department;
            params[9] = user.constellation;
            params[10] = DbHelper.joinList(user.friends);
            params[11] = user.userId;
            helper.openHelper.getWritableDatabase().execSQL("insert into user (avatar,uname,email,score,sapphirenum,followernum,followingnum,gender,department,constellation,medallist,uid) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                    params);
        }
    }

    /**
     * 发送关注改变广播
     * 
     * @param user
     * @param follow 关注状态
     */
    public final void broadcastFollowChange(User user, String follow) {
        // This action has no package prefix, unlike the other broadcasts here, so receivers must
        // register this exact string; user must not be null.
        Intent intent = new Intent("action_friendlistchanged");
        intent.putExtra("follow", follow);
        intent.putExtra("uid", user.userId);
        context.sendBroadcast(intent);
    }

    /**
     * 是否登陆
     */
    public final boolean isLoggedIn() {
        PrefsStore store = new PrefsStore(this.context);
        // Being logged in needs a stored uid other than -1, a non-empty token and a ttd far enough
        // ahead, checked in that order.
        int userId = store.prefs.getInt("uid", -1);
        if (userId == -1) {
            return false;
        }
        String token = store.prefs.getString("token", null);
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        long ttd = store.prefs.getLong("ttd", 0);
        // True while more than three hours (10,800,000 ms) remain before ttd; a missing ttd of 0
        // fails.
        return (ttd - System.currentTimeMillis()) > (3 * 3600 * 1000); // 距过期时间超过三小时
    }

    public final int getScreenWidth() {
        PrefsStore store = new PrefsStore(context);
        // Requires saveScreenSize to have run: with no stored size the split yields one empty
        // string, and Integer.valueOf throws NumberFormatException.
        String size = store.prefs.getString("screensize", "");
        String[] arrays = size.split("_");
        int width = Integer.valueOf(arrays[0]);
        return width;
    }

    /**
     * 发送信息 PHP接口:send_pm
     * 
     * @param uid Discuz uid
     * @param message 消息内容
     * @param listener 结果回调
     */
    public final HttpTask sendPrivateMessage(int uid, String message, TaskListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid + "");
        // The message is URL-encoded with the platform default charset before it goes into the
        // map; no mod is added because sendPmUrl already carries one in its query.
        params.put("message", URLEncoder.encode(message));
        PrefsStore store = new PrefsStore(context);
        params.put("token", store.prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.sendPmUrl(), params, 2, new ApiResponseParser(9));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * 获取与某用户的私信 PHP接口:pm_view
     * 
     * @param uid 对方的Discuz uid
     * @param page 分页
     * @param listener 结果回调
     */
    public final HttpTask loadPrivateMessages(int uid, int page, TaskListener listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "pm_view");
        params.put("uid", uid + "");
        params.put("page", page + "");
        PrefsStore store = new PrefsStore(context);
        params.put("token", store.prefs.getString("token", ""));
        // Private messages go through the shared index.php address and are selected by
        // mod=pm_view.
        HttpTask task = new HttpTask(ApiUrls.profileIndexUrl(), params, 1, new ApiResponseParser(41));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    public final void setSignState(int state) {
        // The broadcast is sent before the state and time are committed; the stored timestamp is
        // the time of this call, which isSignedToday compares with today.
        Intent intent = new Intent("com.bfd.app.action.signstatechanged");
        intent.putExtra("signstate", state);
        this.context.sendBroadcast(intent);
        long timestamp = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(this.context);
        store.prefs.edit().putInt("sign_state", state).commit();
        store.prefs.edit().putLong("sign_timestamp", timestamp).commit();
    }

    public final int getScreenHeight() {
        PrefsStore store = new PrefsStore(context);
        String[] arrays = store.prefs.getString("screensize", "").split("_");
        // With no stored size the split has one element, and arrays[1] throws
        // ArrayIndexOutOfBoundsException, so saveScreenSize must run first.
        int height = Integer.valueOf(arrays[1]);
        return height;
    }

    /**
     * 返回目前是否已经签到,用于签到提示
     * 
     * @return 是否签到
     * @throws SignStateException
     */
    public final boolean isSignedToday() throws SignStateException {
        boolean isSignedToday = false;
        PrefsStore store = new PrefsStore(context);
        int signState = store.prefs.getInt("sign_state", 0);
        long signTimestamp = store.prefs.getLong("sign_timestamp", 0);

        // State 2 counts as signed today only if the stored timestamp formats to today's date in
        // the default time zone; e.g. a sign at 23:50 checked at 00:10 gives different dates and
        // returns false.
        if (signState == 2) // 已签
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = dateFormat.format(new Date()); // 今天
            String lastSigned = dateFormat.format(new Date(signTimestamp)); // 上次签到时间
            isSignedToday = today.equals(lastSigned);
        } else if (signState == 1)
        {
            isSignedToday = false;
        } else {
            // Any state other than 1 or 2, including the default 0 when no state was ever saved,
            // throws SignStateException.
            throw new SignStateException();
        }

        return isSignedToday;
    }
}
