/*
 * Models a forum post or thread as mutable fields behind setters and getters, plus a TreeMap of
 * Attachment objects keyed by Attachment.key. setPlainText and getPlainText keep the plain text as
 * a pseudo-attachment under one fixed key in that same map. parseAttachments must run after
 * content and attachments are set: it scans content for attach tags and appends the matching
 * attachments, in content order, to a list returned by getMatchedAttachments. Setting the liked
 * flag also resets the vote state.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Post {
    private int forumId;
    /**
     * Package-private rather than private; PostWithMeta reads it directly.
     */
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
    /**
     * A TreeMap keeps keys in natural order and throws on a null key.
     */
    private Map attachments;
    private boolean liked;
    private int voteState;
    private String extraInfo1;
    private String extraInfo2;
    private String extraInfo3;
    private String extraInfo4;
    private String preview;
    private String note;
    private String dbDateline;
    /**
     * Only appended to by parseAttachments and never cleared, so a second call appends the same
     * matches again.
     */
    private ArrayList matchedAttachments;
    /**
     * Matches an attach tag, whitespace allowed before the first closing bracket, wrapping one or
     * more ASCII letters or digits, such as <attach>12ab</attach>; the whole match goes to
     * AttachParser.
     */
    private static final Pattern ATTACH_PATTERN = Pattern.compile("<attach\\s*>[0-9a-zA-Z]+</attach>");

    /**
     * rate and voteState start at -1.
     */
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

    public final void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public final void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public final void setTid(int tid) {
        this.tid = tid;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }

    public final void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public final void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public final void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * Overwrites any earlier setVoteState value: true gives 0, false gives -1. Call setVoteState
     * afterwards to keep a different state.
     */
    public final void setLiked(boolean liked) {
        voteState = liked ? 0 : -1;
        this.liked = liked;
    }

    public final void setVoteState(int voteState) {
        this.voteState = voteState;
    }

    public final void setThreadType(int threadType) {
        this.threadType = threadType;
    }

    public final void setDigest(boolean digest) {
        this.digest = digest;
    }

    public final void setSpecial(int special) {
        this.special = special;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public final void setLastPost(String lastPost) {
        this.lastPost = lastPost;
    }

    public final void setLastPoster(String lastPoster) {
        this.lastPoster = lastPoster;
    }

    public final void setViews(int views) {
        this.views = views;
    }

    public final void setReplies(int replies) {
        this.replies = replies;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    public final void setHot(boolean hot) {
        this.hot = hot;
    }

    public final void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /**
     * Replaces any attachment with the same key, including the plain-text entry if keys collide; a
     * null key throws.
     */
    public final void putAttachment(Attachment attachment) {
        attachments.put(attachment.key, attachment);
    }

    public final void setExtraInfo1(String extraInfo1) {
        this.extraInfo1 = extraInfo1;
    }

    public final void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }

    public final void setExtraInfo3(String extraInfo3) {
        this.extraInfo3 = extraInfo3;
    }

    public final void setExtraInfo4(String extraInfo4) {
        this.extraInfo4 = extraInfo4;
    }

    public final void setPreview(String preview) {
        this.preview = preview;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setDbDateline(String dbDateline) {
        this.dbDateline = dbDateline;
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

    public final String getPreview() {
        return preview;
    }

    public final String getNote() {
        return note;
    }

    public final String getDbDateline() {
        return dbDateline;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return content;
    }

    /**
     * Returns the plain-text entry's value, with a null value becoming "null" through
     * concatenation, or an empty string when no text was set.
     */
    public final String getPlainText() {
        if (!attachments.isEmpty() && attachments.containsKey("")) {
            return "" + ((Attachment) attachments.get("")).value;
        } else {
            return "";
        }
    }

    /**
     * Replaces any earlier text, since it always uses the same key.
     */
    public final void setPlainText(String text) {
        Attachment attachment = new Attachment();
        attachment.key = "";
        attachment.value = text;
        attachments.put(attachment.key, attachment);
    }

    /**
     * Returns null when no attachment has that key; a null key throws from the TreeMap.
     */
    public final Attachment findAttachment(String key) {
        return (Attachment) attachments.get(key);
    }

    /**
     * Does nothing for null or empty content. Tags whose parsed id is empty or not in the map are
     * skipped, and a repeated tag adds its attachment again; for two tags, one with a stored id
     * and one unknown, one entry is added.
     */
    public final void parseAttachments() {
        Matcher matcher;
        String attachId;
        if (TextUtils.isEmpty(content))
            return;
        matcher = ATTACH_PATTERN.matcher(content);
        while (matcher.find()) {
            attachId = AttachParser.parseAttachId(matcher.group());
            if (!TextUtils.isEmpty(attachId) && attachments.containsKey(attachId)) {
                matchedAttachments.add(attachments.get(attachId));
            }
        }

    }

    /**
     * Returns the field itself, so caller changes show up in this post.
     */
    public final ArrayList getMatchedAttachments() {
        return matchedAttachments;
    }

}
