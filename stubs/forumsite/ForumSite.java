/*
 * Stand-in for the forum site and its update service, which cannot be reached from here: a small
 * HTTP server on this machine that answers the app's requests (appapi/*.php and the update check)
 * from an in-memory state. The state is seeded with a few users, groups, topics and messages and
 * changes as requests arrive.
 */
package forumsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumSite {

    /** The app reaches the site at http://localhost and the update service by its host name. */
    public static final int PORT = 80;
    public static final String HOST = "http://localhost";
    public static final String UPDATE_HOST = "http://update.forumapp.example";
    /** Version code of the newest app the update service offers. */
    public static final int LATEST_VERSION = 2;
    static final int APPLICANTS_PAGE_SIZE = 2;
    static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000;

    private static ForumSite running;

    static final class User {
        int uid;
        String username;
        String password;
        int groupId = 10;
        String groupName = "注册会员";
        int credits1;
        int credits2;
        String gender;
        String note = "";
        Set<Integer> friends = new LinkedHashSet<Integer>();
        Set<Integer> followers = new LinkedHashSet<Integer>();
    }

    static final class Group {
        int fid;
        String name;
        String description;
        /** "open", "approval" or "invite". */
        String joinRule;
        Set<Integer> members = new LinkedHashSet<Integer>();
        Set<Integer> applicants = new LinkedHashSet<Integer>();
    }

    static final class Topic {
        int tid;
        int fid;
        String subject;
        int authorId;
        long dateline;
        int views;
        List<Post> posts = new ArrayList<Post>();
        List<Integer> activityApplicants;
    }

    static final class Post {
        int pid;
        int authorId;
        String message;
        long dateline;
        List<Integer> attachIds = new ArrayList<Integer>();
    }

    static final class Attachment {
        int aid;
        String filename;
        byte[] data;
    }

    static final class Message {
        int pmid;
        int from;
        int to;
        String text;
        long dateline;
    }

    private HttpServer server;
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    private final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
    private final Map<Integer, Attachment> attachments = new HashMap<Integer, Attachment>();
    private final List<Message> messages = new ArrayList<Message>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** The package the update service serves. */
    public final byte[] appPackage = new byte[20000];
    /** Set by a test to answer as a server that ignores Range: the whole package with 200. */
    public volatile boolean rangeIgnored;
    private long permissionTime;
    private int nextId;

    /**
     * Starts the site once for this process, failing when the port is taken; later calls return the
     * running one.
     */
    public static synchronized ForumSite start() throws IOException {
        if (running == null) {
            ForumSite site = new ForumSite();
            site.reset();
            site.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            site.server.createContext("/", site::handle);
            site.server.setExecutor(Executors.newCachedThreadPool());
            site.server.start();
            running = site;
        }
        return running;
    }

    /** Drops every change and seeds the state again. */
    public synchronized void reset() {
        users.clear();
        groups.clear();
        topics.clear();
        attachments.clear();
        messages.clear();
        tokens.clear();
        nextId = 1000;
        rangeIgnored = false;
        permissionTime = System.currentTimeMillis() / 1000;
        for (int i = 0; i < appPackage.length; i++) {
            appPackage[i] = (byte) (i * 31 % 251);
        }
        long now = System.currentTimeMillis();
        addUser(1, "admin", "admin123", "男", "管理员");
        addUser(2, "alice", "alice123", "女", "今天天气不错");
        addUser(3, "bob", "bob123", "男", "在读一本好书");
        users.get(1).groupId = 1;
        users.get(1).groupName = "管理员";
        users.get(2).friends.add(3);
        users.get(2).friends.add(1);
        users.get(3).followers.add(2);
        users.get(1).followers.add(2);
        addGroup(10, "摄影小组", "一起拍照", "open", 1);
        addGroup(11, "读书会", "每月一本书", "approval", 3);
        addGroup(12, "内部小组", "只限邀请", "invite", 1);
        Topic welcome = addThread(100, 10, "欢迎来到摄影小组", 1, "大家好，请先看<a href=\"http://localhost/rules\">版规</a>。", now - 7200000);
        addReply(welcome, 2, "收到，谢谢！", now - 3600000);
        Topic outing = addThread(101, 10, "周末外拍活动", 2, "周六早上九点集合。", now - 3000000);
        outing.activityApplicants = new ArrayList<Integer>(List.of(1, 3, 2));
        addThread(102, 11, "新书推荐", 3, "推荐一本小说。", now - 1000000);
        addMessage(2, 1, "你好，管理员", now - 600000);
        addMessage(1, 2, "你好，有什么事？", now - 500000);
    }

    private void addUser(int uid, String name, String password, String gender, String note) {
        User user = new User();
        user.uid = uid;
        user.username = name;
        user.password = password;
        user.gender = gender;
        user.note = note;
        user.credits1 = uid * 5;
        user.credits2 = uid * 100;
        users.put(uid, user);
    }

    private void addGroup(int fid, String name, String description, String joinRule, int founder) {
        Group group = new Group();
        group.fid = fid;
        group.name = name;
        group.description = description;
        group.joinRule = joinRule;
        group.members.add(founder);
        groups.put(fid, group);
    }

    private Topic addThread(int tid, int fid, String subject, int authorId, String message, long dateline) {
        Topic thread = new Topic();
        thread.tid = tid;
        thread.fid = fid;
        thread.subject = subject;
        thread.authorId = authorId;
        thread.dateline = dateline;
        topics.put(tid, thread);
        addReply(thread, authorId, message, dateline);
        return thread;
    }

    private Post addReply(Topic thread, int authorId, String message, long dateline) {
        Post post = new Post();
        post.pid = ++nextId;
        post.authorId = authorId;
        post.message = message;
        post.dateline = dateline;
        thread.posts.add(post);
        return post;
    }

    private void addMessage(int from, int to, String text, long dateline) {
        Message message = new Message();
        message.pmid = ++nextId;
        message.from = from;
        message.to = to;
        message.text = text;
        message.dateline = dateline;
        messages.add(message);
    }

    /** The messages sent from one user to another, oldest first. */
    public synchronized List<String> messagesBetween(int from, int to) {
        List<String> texts = new ArrayList<String>();
        for (Message message : messages) {
            if (message.from == from && message.to == to) {
                texts.add(message.text);
            }
        }
        return texts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<String, String>();
            Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            readBody(exchange, params, files);
            if (path.startsWith("/download/")) {
                serveFile(exchange, appPackage);
                return;
            } else if (path.startsWith("/data/attachment/")) {
                Attachment attachment;
                synchronized (this) {
                    attachment = attachments.get(Integer.parseInt(path.substring(17)));
                }
                if (attachment == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    contentType = "application/octet-stream";
                    body = attachment.data;
                }
            } else {
                JSONObject answer;
                synchronized (this) {
                    answer = answer(path, params, files);
                }
                if (answer == null) {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
        output.close();
    }

    /** Serves a file whole, or from the offset of an open-ended Range with 206. */
    private void serveFile(HttpExchange exchange, byte[] file) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int start = 0;
        int status = 200;
        if (!rangeIgnored && range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            start = Integer.parseInt(range.substring(6, range.length() - 1));
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (file.length - 1) + "/" + file.length);
        }
        if (start >= file.length) {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, file.length - start);
        OutputStream output = exchange.getResponseBody();
        output.write(file, start, file.length - start);
        output.close();
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** Form bodies and multipart bodies; text parts come URL-encoded, as the app sends them. */
    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        InputStream input = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        input.transferTo(buffer);
        byte[] body = buffer.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 keeps one char per byte, so file bytes survive the split.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                // Part headers come in UTF-8, as the app sends them.
                String headers = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
                String content = part.substring(headerEnd + 4, part.length() - 2);
                String name = attribute(headers, "name");
                String filename = attribute(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) {
                    files.put(filename, bytes);
                } else if (name != null) {
                    params.put(name, decode(new String(bytes, StandardCharsets.UTF_8)));
                }
            }
        }
    }

    private static String attribute(String headers, String name) {
        int start = headers.indexOf(" " + name + "=\"");
        if (start < 0) {
            start = headers.indexOf(";" + name + "=\"");
        }
        if (start < 0) {
            return null;
        }
        start += name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private JSONObject answer(String path, Map<String, String> params, Map<String, byte[]> files) throws Exception {
        switch (path) {
            case "/appapi/login.php":
                return login(params);
            case "/appapi/permission.php":
                return permission();
            case "/appapi/index.php":
                return index(params, files);
            case "/api/update.php":
                return updateCheck(params);
            default:
                return null;
        }
    }

    private static JSONObject ok() throws JSONException {
        return error("E00000", "");
    }

    private static JSONObject error(String code, String message) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("errornum", code);
        json.put("errormsg", message);
        return json;
    }

    private User userOf(Map<String, String> params) {
        Integer uid = tokens.get(params.get("token"));
        return uid == null ? null : users.get(uid);
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    private static String avatar(int uid) {
        return HOST + "/uc_server/avatar.php?uid=" + uid;
    }

    private static int intParam(Map<String, String> params, String key, int defaultValue) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        User user = null;
        for (User candidate : users.values()) {
            if (candidate.username.equals(params.get("username"))) {
                user = candidate;
            }
        }
        if (user == null || !user.password.equals(params.get("password"))) {
            return error("E00002", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("token_expire", System.currentTimeMillis() + TOKEN_LIFE);
        data.put("uid", user.uid);
        data.put("username", user.username);
        data.put("groupid", user.groupId);
        data.put("avatar", avatar(user.uid));
        data.put("email", user.username + "@forum.local");
        data.put("extcredits1", user.credits1);
        data.put("extcredits2", user.credits2);
        data.put("follower", user.followers.size());
        data.put("following", user.friends.size());
        data.put("gender", user.gender);
        data.put("medals", new JSONArray());
        return ok().put("data", data);
    }

    private JSONObject permission() throws JSONException {
        JSONObject modules = new JSONObject();
        String[] names = {"发帖", "浏览", "私信"};
        for (int i = 0; i < names.length; i++) {
            JSONObject module = new JSONObject();
            module.put("modid", i + 1);
            module.put("modname", names[i]);
            module.put("needlogin", i == 1 ? 0 : 1);
            modules.put("" + (i + 1), module);
        }
        JSONObject data = new JSONObject();
        data.put("exetime", permissionTime);
        data.put("permission", modules);
        return ok().put("data", data);
    }

    private JSONObject updateCheck(Map<String, String> params) throws Exception {
        JSONObject data = new JSONObject();
        if (intParam(params, "version", 0) < LATEST_VERSION) {
            JSONObject info = new JSONObject();
            info.put("url", UPDATE_HOST + "/download/forum-" + LATEST_VERSION + ".apk");
            info.put("msg", "新版本 " + LATEST_VERSION);
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(appPackage)) {
                md5.append(String.format("%02x", b & 0xff));
            }
            info.put("md5", md5.toString());
            info.put("force", 0);
            data.put("versioninfo", info);
        }
        return ok().put("data", data);
    }

    private JSONObject index(Map<String, String> params, Map<String, byte[]> files) throws JSONException {
        String mod = params.getOrDefault("mod", "");
        User me = userOf(params);
        switch (mod) {
            case "home":
                return home();
            case "index":
                return ok().put("data", banners()).put("lastcode", "" + topics.size());
            case "group_thread2":
                return threadPage(params);
            case "user_space":
                return userSpace(params);
            case "tip":
                return tip(params);
            case "activity_applylist":
                return applicants(params);
            default:
                break;
        }
        if (me == null) {
            return error("E00031", "请先登录");
        }
        switch (mod) {
            case "group_action":
                return groupAction(me, params);
            case "post_newthread":
                return newThread(me, params, files);
            case "post_reply":
                return reply(me, params, files);
            case "user_friend":
                return friend(me, params);
            case "pm_view":
                return privateMessages(me, params);
            case "send_pm":
                return sendMessage(me, params);
            default:
                return error("E00001", "未知的请求");
        }
    }

    private JSONArray banners() throws JSONException {
        JSONArray banners = new JSONArray();
        for (Group group : groups.values()) {
            JSONObject banner = new JSONObject();
            banner.put("itemid", "" + group.fid);
            banner.put("title", group.name);
            banner.put("pic", HOST + "/data/banner/" + group.fid + ".png");
            banner.put("summary", group.description);
            banners.put(banner);
        }
        return banners;
    }

    /** Newest topics first. */
    private JSONObject home() throws JSONException {
        JSONArray list = new JSONArray();
        List<Topic> newest = new ArrayList<Topic>(topics.values());
        newest.sort((a, b) -> Long.compare(b.dateline, a.dateline));
        for (Topic thread : newest) {
            JSONObject item = new JSONObject();
            item.put("itemid", thread.tid);
            item.put("title", thread.subject);
            item.put("summary", thread.posts.get(0).message);
            item.put("author", users.get(thread.authorId).username);
            item.put("authorid", thread.authorId);
            item.put("replies", thread.posts.size() - 1);
            item.put("dateline", date(thread.dateline));
            item.put("thumbpath", "");
            list.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("blocklist", banners());
        data.put("threadlist", list);
        return ok().put("pagetotal", 1).put("data", data);
    }

    private JSONObject groupAction(User me, Map<String, String> params) throws JSONException {
        Group group = groups.get(intParam(params, "fid", -1));
        if (group == null) {
            return error("E00010", "小组不存在");
        }
        if ("out".equals(params.get("action"))) {
            if (!group.members.remove(me.uid)) {
                return error("E00016", "你不是该小组成员");
            }
            return error("E00009", "退出成功");
        }
        if (group.members.contains(me.uid)) {
            return error("E00014", "已经是小组成员");
        }
        if ("invite".equals(group.joinRule)) {
            return error("E00012", "需要邀请");
        }
        if ("approval".equals(group.joinRule)) {
            group.applicants.add(me.uid);
            return error("E00013", "申请已发送");
        }
        group.members.add(me.uid);
        return error("E00015", "加入成功");
    }

    private JSONObject newThread(User me, Map<String, String> params, Map<String, byte[]> files) throws JSONException {
        int fid = intParam(params, "fid", -1);
        String subject = params.get("subject");
        String message = params.get("message");
        if (!groups.containsKey(fid)) {
            return error("E00010", "小组不存在");
        }
        if (subject == null || subject.isEmpty() || message == null || message.isEmpty()) {
            return error("E00003", "标题和内容不能为空");
        }
        Topic thread = addThread(++nextId, fid, subject, me.uid, message, System.currentTimeMillis());
        attach(thread.posts.get(0), files);
        return ok().put("data", new JSONObject().put("tid", thread.tid));
    }

    private JSONObject reply(User me, Map<String, String> params, Map<String, byte[]> files) throws JSONException {
        Topic thread = topics.get(intParam(params, "tid", -1));
        String message = params.get("message");
        if (thread == null) {
            return error("E00011", "主题不存在");
        }
        if (message == null || message.isEmpty()) {
            return error("E00003", "内容不能为空");
        }
        Post post = addReply(thread, me.uid, message, System.currentTimeMillis());
        attach(post, files);
        return ok().put("data", new JSONObject().put("pid", post.pid));
    }

    /** Stores the uploaded files and puts an attach tag for each into the post. */
    private void attach(Post post, Map<String, byte[]> files) {
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Attachment attachment = new Attachment();
            attachment.aid = ++nextId;
            attachment.filename = file.getKey();
            attachment.data = file.getValue();
            attachments.put(attachment.aid, attachment);
            post.attachIds.add(attachment.aid);
            post.message += "\n<attach>" + attachment.aid + "</attach>";
        }
    }

    private JSONObject threadPage(Map<String, String> params) throws JSONException {
        Topic thread = topics.get(intParam(params, "tid", -1));
        if (thread == null) {
            return error("E00011", "主题不存在");
        }
        thread.views++;
        int page = intParam(params, "page", 1);
        int pageSize = intParam(params, "pagesize", 10);
        int fromPid = intParam(params, "pid", -1);
        List<Post> posts = new ArrayList<Post>();
        for (Post post : thread.posts) {
            if (post.pid >= fromPid) {
                posts.add(post);
            }
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * pageSize; i < posts.size() && i < page * pageSize; i++) {
            Post post = posts.get(i);
            JSONObject item = new JSONObject();
            item.put("tid", thread.tid);
            item.put("fid", thread.fid);
            item.put("pid", post.pid);
            item.put("author", users.get(post.authorId).username);
            item.put("authorid", post.authorId);
            item.put("subject", post == thread.posts.get(0) ? thread.subject : "");
            item.put("dateline", date(post.dateline));
            item.put("dbdateline", "" + post.dateline / 1000);
            item.put("message", post.message);
            item.put("authoravatar", avatar(post.authorId));
            item.put("first", post == thread.posts.get(0) ? 1 : 0);
            item.put("position", thread.posts.indexOf(post) + 1);
            JSONObject attachJson = new JSONObject();
            for (int aid : post.attachIds) {
                Attachment attachment = attachments.get(aid);
                boolean image = attachment.filename.matches("(?i).*\\.(png|jpg|jpeg|gif)");
                JSONObject one = new JSONObject();
                one.put("aid", "" + aid);
                one.put("attachment", attachment.filename);
                one.put("isimage", image ? 1 : 0);
                one.put("filesize", attachment.data.length);
                one.put("thumbattachurl", HOST + "/data/attachment/" + aid);
                attachJson.put("" + aid, one);
            }
            item.put("attachments", attachJson);
            data.put(item);
        }
        JSONObject answer = ok();
        answer.put("pagetotal", Math.max(1, (posts.size() + pageSize - 1) / pageSize));
        answer.put("page", page);
        answer.put("subject", thread.subject);
        answer.put("tid", thread.tid);
        return answer.put("data", data);
    }

    private JSONObject userSpace(Map<String, String> params) throws JSONException {
        User user = users.get(intParam(params, "uid", -1));
        if (user == null) {
            return error("E00017", "用户不存在");
        }
        User me = userOf(params);
        JSONObject info = new JSONObject();
        info.put("uid", user.uid);
        info.put("avatar", avatar(user.uid));
        info.put("username", user.username);
        info.put("email", user.username + "@forum.local");
        info.put("groupname", user.groupName);
        info.put("isfriend", me != null && me.friends.contains(user.uid) ? 1 : 0);
        info.put("extcredits1", user.credits1);
        info.put("extcredits2", user.credits2);
        info.put("extcreits1_name", "宝石");
        info.put("extcreits2_name", "积分");
        info.put("follower", user.followers.size());
        info.put("gender", user.gender);
        info.put("medals", new JSONArray());
        JSONArray feed = new JSONArray();
        for (Topic thread : topics.values()) {
            if (thread.authorId == user.uid) {
                JSONObject item = new JSONObject();
                item.put("key_id", thread.tid);
                item.put("dateline", date(thread.dateline));
                item.put("authorusername", user.username);
                item.put("authoruid", user.uid);
                item.put("avatar", avatar(user.uid));
                item.put("fid", thread.fid);
                item.put("fname", groups.get(thread.fid).name);
                item.put("type", "thread");
                item.put("action", "发表了主题");
                item.put("note", thread.subject);
                item.put("preview", thread.posts.get(0).message);
                feed.put(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("userinfo", info);
        data.put("feedlist", feed);
        return ok().put("data", data);
    }

    /** Counts of private messages to the user and of others' replies in the user's topics. */
    private JSONObject tip(Map<String, String> params) throws JSONException {
        int uid = intParam(params, "uid", -1);
        int pm = 0;
        for (Message message : messages) {
            if (message.to == uid) {
                pm++;
            }
        }
        int replies = 0;
        for (Topic thread : topics.values()) {
            for (Post post : thread.posts) {
                if (thread.authorId == uid && post.authorId != uid) {
                    replies++;
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("pm", pm);
        data.put("post", replies);
        return ok().put("data", data);
    }

    private JSONObject friend(User me, Map<String, String> params) throws JSONException {
        int uid = intParam(params, "uid", -1);
        String op = params.get("op");
        if ("group".equals(op)) {
            User owner = users.get(uid);
            JSONArray data = new JSONArray();
            for (int friendId : owner == null ? new LinkedHashSet<Integer>() : owner.friends) {
                JSONObject item = new JSONObject();
                item.put("uid", friendId);
                item.put("username", users.get(friendId).username);
                item.put("avatar", avatar(friendId));
                data.put(item);
            }
            return ok().put("data", data);
        }
        if (!users.containsKey(uid)) {
            return error("E00017", "用户不存在");
        }
        if ("ignore".equals(op)) {
            if (!me.friends.remove(uid)) {
                return error("E00018", "不是好友");
            }
            return ok();
        }
        if ("add".equals(op)) {
            me.friends.add(uid);
            return ok();
        }
        return error("E00001", "未知的操作");
    }

    private JSONObject privateMessages(User me, Map<String, String> params) throws JSONException {
        int other = intParam(params, "uid", -1);
        JSONArray data = new JSONArray();
        for (Message message : messages) {
            if ((message.from == me.uid && message.to == other) || (message.from == other && message.to == me.uid)) {
                JSONObject item = new JSONObject();
                item.put("pmid", message.pmid);
                item.put("msgfrom", users.get(message.from).username);
                item.put("msgfromid", message.from);
                item.put("msgfromavatar", avatar(message.from));
                item.put("message", message.text);
                item.put("msgtoid", message.to);
                item.put("plid", Math.min(message.from, message.to) * 10000 + Math.max(message.from, message.to));
                item.put("pmtype", "private");
                data.put(item);
            }
        }
        return ok().put("pagetotal", 1).put("data", data);
    }

    private JSONObject sendMessage(User me, Map<String, String> params) throws JSONException {
        int to = intParam(params, "uid", -1);
        String text = params.get("message");
        if (!users.containsKey(to)) {
            return error("E00017", "用户不存在");
        }
        if (text == null || text.trim().isEmpty()) {
            return error("E00003", "内容不能为空");
        }
        addMessage(me.uid, to, text, System.currentTimeMillis());
        return ok();
    }

    private JSONObject applicants(Map<String, String> params) throws JSONException {
        Topic thread = topics.get(intParam(params, "tid", -1));
        if (thread == null || thread.activityApplicants == null) {
            return error("E00011", "活动不存在");
        }
        int page = intParam(params, "page", 1);
        List<Integer> applicants = thread.activityApplicants;
        JSONObject data = new JSONObject();
        for (int i = (page - 1) * APPLICANTS_PAGE_SIZE; i < applicants.size() && i < page * APPLICANTS_PAGE_SIZE; i++) {
            User user = users.get(applicants.get(i));
            JSONObject item = new JSONObject();
            item.put("uid", user.uid);
            item.put("username", user.username);
            item.put("mutual", 0);
            item.put("avatar", avatar(user.uid));
            item.put("recentnote", user.note);
            data.put("" + user.uid, item);
        }
        int pages = (applicants.size() + APPLICANTS_PAGE_SIZE - 1) / APPLICANTS_PAGE_SIZE;
        return ok().put("pagetotal", pages).put("data", data);
    }
}
