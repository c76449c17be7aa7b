/*
 * Builds the forum API's request URLs from one site address. setSiteUrl stores the site and
 * derives apiBase from it; most getters append a fixed path to apiBase, two append to siteUrl
 * directly, and some return fixed addresses that ignore the site. Until setSiteUrl runs, both
 * bases are empty strings, so site-based getters return bare relative paths such as "login.php".
 */
package unnamed;

/**
 * 用于获取接口地址的类。
 */
public final class ApiUrls {
    /**
     * Site root exactly as passed to setSiteUrl; threadViewUrl and mobileRegisterUrl build on it
     * directly instead of on apiBase.
     */
    private static String siteUrl = "";
    /**
     * Written only by setSiteUrl, as siteUrl followed by "/appapi/".
     */
    private static String apiBase = "";
    private static String registerPage = "register.php";
    private static String registerPath = "/member.php?mod=register&mobile=2";

    public static String rateUrl() {
        return apiBase + "index.php?mod=forum_misc&action=rate";
    }

    public static String sendPmUrl() {
        return apiBase + "index.php?mod=send_pm";
    }

    /**
     * API 服务器
     */
    public static String lbsUserUrl() {
        // Fixed address that setSiteUrl does not affect, like the other hard-coded hosts in this
        // class.
        return "http://api.forumapp.example/lbs/getuser.php";
    }

    public static String lbsDeleteUserUrl() {
        return "http://api.forumapp.example/lbs/deluser.php";
    }

    /**
     * 论坛站点地址
     */
    public static String getSiteUrl() {
        return siteUrl;
    }

    public static void setSiteUrl(String siteUrl) {
        ApiUrls.siteUrl = siteUrl;
        // apiBase is rebuilt on every call, so later getter calls all use the new site; e.g. site
        // S gives S/appapi/ and loginUrl then returns S/appapi/login.php, while a trailing slash
        // on S gives a double slash.
        ApiUrls.apiBase = ApiUrls.siteUrl + "/appapi/";
    }

    public static String loginUrl() {
        return apiBase + "login.php";
    }

    public static String tipUrl() {
        // Several getters return this same index.php address; the requests tell the endpoints
        // apart by the mod parameter they send.
        return apiBase + "index.php";
    }

    public static String searchIndexUrl() {
        return apiBase + "index.php";
    }

    public static String threadIndexUrl() {
        return apiBase + "index.php";
    }

    public static String profileIndexUrl() {
        return apiBase + "index.php";
    }

    public static String notifyIndexUrl() {
        return apiBase + "index.php";
    }

    public static String favoriteIndexUrl() {
        return apiBase + "index.php";
    }

    public static String groupThreadUrl() {
        return apiBase + "index.php";
    }

    public static String newThreadUrl() {
        return apiBase + "index.php";
    }

    public static String replyUrl() {
        return apiBase + "index.php";
    }

    public static String friendGroupUrl() {
        return apiBase + "index.php";
    }

    public static String userSpaceUrl() {
        return apiBase + "index.php";
    }

    public static String friendListIndexUrl() {
        return apiBase + "index.php";
    }

    public static String updateCheckUrl() {
        return "http://update.forumapp.example/api/update.php";
    }

    public static String friendUrl() {
        return apiBase + "index.php";
    }

    // 广告接口
    public static String adUrl() {
        return "http://ad.forumapp.example/api/index.php";
    }

    public static String analyticsUrl() {
        return "http://analy.forumapp.example/api/save.php";
    }

    // connect接口
    public static String connectInitUrl() {
        return apiBase + "connect.php?mod=login&op=init";
    }

    /**
     * App能力集接口
     */
    public static String permissionUrl() {
        return apiBase + "permission.php";
    }

    /**
     * 注册接口
     */
    public static String registerUrl() {
        // registerPage is appended to apiBase, so site S gives S/appapi/register.php.
        return apiBase + registerPage;
    }

    public static String threadViewUrl() {
        // Ends with "tid=", so callers append the thread id themselves.
        return siteUrl + "/forum.php?mod=viewthread&tid=";
    }

    public static String moderateUrl() {
        return apiBase + "index.php?mod=topicadmin&action=moderate";
    }

    public static String deletePostUrl() {
        return apiBase + "index.php?mod=topicadmin&action=delpost";
    }

    public static String messageUrl() {
        return "http://api.forumapp.example/message/get.php";
    }

    /**
     * 返回手机注册页地址
     */
    public static String mobileRegisterUrl() {
        // Uses siteUrl rather than apiBase, so site S gives S/member.php?mod=register&mobile=2
        // without the /appapi/ segment.
        return siteUrl + registerPath;
    }
}
