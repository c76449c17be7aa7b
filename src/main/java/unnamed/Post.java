package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Post model; the attachments map also stores the plain text under the key "".
 */
public class Post {
    private int forumId;
    int tid;
    private int position;
    private int pid;
    private int displayOrder;
    private boolean recommend;
    private int rate;
    private int threadType;
    private String dateline;
    private String author;
    private int authorId;
    private String subject;
    private String extra;
    private boolean digest;
    private int special;
    private String lastPost;
    private String lastPoster;
    private int views;
    private int replies;
    private String content;
    private boolean closed;
    private boolean hot;
    private boolean sticky;
    private Map attachments;
    private boolean liked;
    private int voteState;
    private String extraInfo1;
    private String extraInfo2;
    private String extraInfo3;
    private String extraInfo4;
    private String extraInfo5;
    private String extraInfo6;
    private String extraInfo7;
    private ArrayList matchedAttachments;
    private static final Pattern ATTACH_PATTERN = Pattern.compile("<attach\\s*>[0-9a-zA-Z]+</attach>");

    public Post() {
        rate = -1;
        liked = false;
        hot = false;
        attachments = new TreeMap();
        matchedAttachments = new ArrayList();
        voteState = -1;
        extraInfo1 = null;
        extraInfo2 = null;
        extraInfo3 = null;
        extraInfo4 = null;
    }

    public static void setGroupName1() {
    }

    public static void getFirstRepliedAt() {
    }

    public static void setThreadType() {
    }

    public static void GroupId() {
    }

    public final void setDateline(String s) {
        dateline = s;
    }

    public final void setForumId(int i) {
        forumId = i;
    }

    public final void setTid(int i) {
        tid = i;
    }

    public final void setPosition(int i) {
        position = i;
    }

    public final void setPid(int i) {
        pid = i;
    }

    public final void setDisplayOrder(int i) {
        displayOrder = i;
    }

    public final void setRecommend(boolean flag) {
        recommend = flag;
    }

    public final void setRate(int i) {
        rate = i;
    }

    /**
     * Liking sets voteState to 0 and unliking sets it to -1, overwriting any earlier setVoteState.
     */
    public final void setLiked(boolean flag) {
        byte byte0;
        if (flag) {
            byte0 = 0;
        } else {
            byte0 = -1;
        }
        voteState = byte0;
        liked = flag;
    }

    public final void setVoteState(int i) {
        voteState = i;
    }

    public final void setThreadType(int i) {
        threadType = i;
    }

    public final void setDigest(boolean flag) {
        digest = flag;
    }

    public final void setSpecial(int i) {
        special = i;
    }

    public final void setExtra(String s) {
        extra = s;
    }

    public final void setSubject(String s) {
        subject = s;
    }

    public final void setAuthor(String s) {
        author = s;
    }

    public final void setAuthorId(int i) {
        authorId = i;
    }

    public final void setLastPost(String s) {
        lastPost = s;
    }

    public final void setLastPoster(String s) {
        lastPoster = s;
    }

    public final void setViews(int i) {
        views = i;
    }

    public final void setReplies(int i) {
        replies = i;
    }

    public final void setClosed(boolean flag) {
        closed = flag;
    }

    public final void setHot(boolean flag) {
        hot = flag;
    }

    public final void setSticky(boolean flag) {
        sticky = flag;
    }

    public final void putAttachment(Attachment attachment) {
        attachments.put(attachment.key, attachment);
    }

    public final void setExtraInfo1(String s) {
        extraInfo1 = s;
    }

    public final void setExtraInfo2(String s) {
        extraInfo2 = s;
    }

    public final void setExtraInfo3(String s) {
        extraInfo3 = s;
    }

    public final void setExtraInfo4(String s) {
        extraInfo4 = s;
    }

    public final void setExtraInfo5(String s) {
        extraInfo5 = s;
    }

    public final void setExtraInfo6(String s) {
        extraInfo6 = s;
    }

    public final void setExtraInfo7(String s) {
        extraInfo7 = s;
    }

    public final int getForumId() {
        return forumId;
    }

    public final int getTid() {
        return tid;
    }

    public final int getPosition() {
        return position;
    }

    public final boolean isRecommend() {
        return recommend;
    }

    public final int getRate() {
        return rate;
    }

    public final boolean isLiked() {
        return liked;
    }

    public final int getVoteState() {
        return voteState;
    }

    public final int getThreadType() {
        return threadType;
    }

    public final boolean isDigest() {
        return digest;
    }

    public final int getSpecial() {
        return special;
    }

    public final String getExtra() {
        return extra;
    }

    public final String getSubject() {
        return subject;
    }

    public final String getAuthor() {
        return author;
    }

    public final int getAuthorId() {
        return authorId;
    }

    public final String getLastPost() {
        return lastPost;
    }

    public final String getLastPoster() {
        return lastPoster;
    }

    public final int getViews() {
        return views;
    }

    public final int getReplies() {
        return replies;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final boolean isHot() {
        return hot;
    }

    public final boolean isSticky() {
        return sticky;
    }

    public final String getDateline() {
        return dateline;
    }

    public final String getExtraInfo1() {
        return extraInfo1;
    }

    public final String getExtraInfo2() {
        return extraInfo2;
    }

    public final String getExtraInfo3() {
        return extraInfo3;
    }

    public final String getExtraInfo4() {
        return extraInfo4;
    }

    public final String getExtraInfo5() {
        return extraInfo5;
    }

    public final String getExtraInfo6() {
        return extraInfo6;
    }

    public final String getExtraInfo7() {
        return extraInfo7;
    }

    public final void setContent(String s) {
        content = s;
    }

    public final String getContent() {
        return content;
    }

    /**
     * Plain text is stored as the attachment keyed "". Returns "" when none is set, and "null"
     * when it was set to null.
     */
    public final String getPlainText() {
        if (!attachments.isEmpty() && attachments.containsKey("")) {
            String s = "";
            return s + ((Attachment) attachments.get("")).value;
        } else {
            return "";
        }
    }

    /**
     * Replaces any previous plain text, since the key is always "".
     */
    public final void setPlainText(String s) {
        Attachment attachment = new Attachment();
        attachment.key = "";
        attachment.value = s;
        attachments.put(attachment.key, attachment);
    }

    public final Attachment findAttachment(String s) {
        return (Attachment) attachments.get(s);
    }

    /**
     * Appends to matchedAttachments without clearing it, so calling this again duplicates entries.
     * Ids with no matching attachment are skipped.
     */
    public final void parseAttachments() {
        Matcher matcher;
        String s;
        if (TextUtils.isEmpty(content))
            return;
        matcher = ATTACH_PATTERN.matcher(content);
        while (matcher.find()) {
            s = AttachParser.parseAttachId(matcher.group());
            if (!TextUtils.isEmpty(s) && attachments.containsKey(s)) {
                matchedAttachments.add(attachments.get(s));
            }
        }

    }

    public final ArrayList getMatchedAttachments() {
        return matchedAttachments;
    }

}
