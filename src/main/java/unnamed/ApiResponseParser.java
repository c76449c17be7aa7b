/*
 * Turns the raw response bytes of a JSON forum-style API into model objects such as posts, forums,
 * users, messages and polls. One parser is chosen per instance, by the request type fixed at
 * construction. parse decodes the bytes to text, logs the text for every type except 1, and
 * dispatches on requestType to a private static parser. Most parsers build a JSONObject, pass it
 * to checkError so that server error codes become exceptions, then copy fields into a result and
 * set a completion flag as their last step. A JSONException is mostly rethrown as ParseException,
 * but a few parsers swallow it and return partial results. The nested poll, activity and applicant
 * helpers return null on failure instead of throwing.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance state is requestType, so an instance always dispatches to the same parser;
 * parsing a different kind of response needs an instance built with that type.
 */
public final class ApiResponseParser implements ResponseParser {
    /**
     * Selects the parser used by parse. The values 1 to 41, except 21, each map to a parser; any
     * other value makes parse return null.
     */
    private int requestType;

    /**
     * Stores the type without checking it, so an unknown value only shows up later, as a null
     * result from parse.
     */
    public ApiResponseParser(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Builds a list of notification items from the data array. checkError runs first, so server
     * errors propagate as their own exceptions. A missing or non-array data field leaves the list
     * empty but still marks success. A JSONException, including one from checkError's own reads,
     * is logged and swallowed: success is not set, and the items read before the failure stay in
     * the list.
     */
    private static BoolIntList parseNotices(String response) throws IllegalAccessException, ApiException, DataParseException {
        BoolIntList result = new BoolIntList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONArray data = null;

            // Any exception here, such as a missing key or a non-array value, leaves data null
            // instead of failing the whole parse.
            try {
                data = root.getJSONArray("data");
            } catch (Exception e) {
            }

            if (data != null) {
                for (int i = 0; i < data.length(); ++i) {
                    JSONObject item = data.getJSONObject(i);
                    MessageItem notice = new MessageItem();
                    notice.id = item.getInt("id");
                    notice.uid = item.getInt("uid");
                    notice.type = item.getString("type");
                    // isNew is true for every value of new except 1; for example, new = 0 gives
                    // true and new = 1 gives false.
                    notice.isNew = item.getInt("new") != 1;
                    notice.author = item.getString("author");
                    notice.authorId = item.getInt("authorid");
                    notice.message = item.getString("note");
                    // The raw dateline is multiplied by 1000 in long arithmetic, so a value of
                    // 1500 is stored as 1500000.
                    notice.dateline = item.getLong("dateline") * 1000L;
                    notice.fromId = item.getString("from_id");
                    notice.fromIdType = item.getString("from_idtype");
                    notice.fromNum = item.getString("from_num");
                    // authoravatar is read through JsonFields.get with null passed as the default,
                    // unlike the fields above, whose getInt and getString calls throw
                    // JSONException when the key is absent.
                    notice.avatar = JsonFields.get("authoravatar", item, null);
                    // typeCode is derived from the type string: at gives 2, post gives 1, and any
                    // other string gives 0.
                    if ("at".equals(notice.type)) {
                        notice.typeCode = 2;
                    } else if ("post".equals(notice.type)) {
                        notice.typeCode = 1;
                    } else {
                        notice.typeCode = 0;
                    }

                    result.list.add(notice);
                }
            }

            result.success = true;
        } catch (JSONException e) {
            DebugLog.error("ParserFactory", "ERROR", e);
        }

        return result;
    }

    /**
     * Reads a user profile from data.userinfo plus two optional lists. Medals and feed entries
     * each sit in their own try block, so a failure there stops only that list and keeps what was
     * already added. The profile fields themselves are required, and a missing one becomes
     * ParseException. When data is missing, a User is still returned, with online set and no
     * fields filled.
     */
    private static User parseUserInfo(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        User user = new User();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONObject data = null;

            try {
                data = root.getJSONObject("data");
            } catch (Exception e) {
            }

            if (data != null) {
                // Once data exists, userinfo is required: getJSONObject throws JSONException for a
                // missing key, and the outer catch turns that into ParseException.
                JSONObject userInfo = data.getJSONObject("userinfo");
                user.userId = userInfo.getInt("uid");
                user.avatar = userInfo.getString("avatar");
                user.username = userInfo.getString("username");
                user.email = userInfo.getString("email");
                user.signature = userInfo.getString("groupname");
                // isfriend is copied into mutual as a plain int, with no mapping.
                user.mutual = userInfo.getInt("isfriend");
                user.extCredits1 = JsonFields.get("extcredits1", userInfo, 0);
                user.extCredits2 = JsonFields.get("extcredits2", userInfo, 0);
                // The keys extcreits1_name and extcreits2_name are read exactly as spelled, with
                // empty-string defaults, and are stored in remark and registerDate.
                user.remark = JsonFields.get("extcreits1_name", userInfo, "");
                user.registerDate = JsonFields.get("extcreits2_name", userInfo, "");
                user.follower = userInfo.getInt("follower");
                String gender = JsonFields.get("gender", userInfo, "");
                // Gender maps to 1 for 男, 0 for 女 and -1 for anything else, including the empty
                // string passed as the default.
                user.gender = !"男".equals(gender) ? ("女".equals(gender) ? 0 : -1) : 1;
                user.department = JsonFields.get("bloodtype", userInfo, "");
                user.constellation = JsonFields.get("constellation", userInfo, "");

                // Each medal becomes a TextTriple of medalid, name and image, appended to
                // user.friends. A JSONException stops the loop but keeps the earlier entries.
                try {
                    JSONArray medals = userInfo.getJSONArray("medals");

                    for (int i = 0; i < medals.length(); ++i) {
                        JSONObject medal = medals.getJSONObject(i);
                        user.friends.add(new TextTriple(medal.getString("medalid"), medal.getString("name"), medal.getString("image")));
                    }
                } catch (JSONException e) {
                }

                // feedlist is read from data, not from userinfo. Each entry becomes a Post
                // appended to user.blockedUsers, and a JSONException ends the loop while keeping
                // the posts already added.
                try {
                    JSONArray feeds = data.getJSONArray("feedlist");

                    for (int i = 0; i < feeds.length(); ++i) {
                        JSONObject feed = feeds.getJSONObject(i);
                        Post post = new Post();
                        post.setTid(feed.getInt("key_id"));
                        post.setDateline(feed.getString("dateline"));
                        post.setAuthor(feed.getString("authorusername"));
                        post.setAuthorId(feed.getInt("authoruid"));
                        post.setExtra(feed.getString("avatar"));
                        post.setForumId(feed.getInt("fid"));
                        // fname, type and action are read and discarded. The reads still make
                        // those keys required, so an entry without them throws and ends the feed
                        // loop.
                        feed.getString("fname");
                        feed.getString("type");
                        feed.getString("action");
                        post.setNote(feed.getString("note"));
                        post.setPreview(feed.getString("preview"));

                        // Attachments come as an object keyed by name, not as an array. Every feed
                        // attachment is marked inline. Any exception here drops only the remaining
                        // attachments of this entry; the post itself is still added.
                        try {
                            JSONObject attachments = feed.getJSONObject("attachments");
                            JSONArray names = attachments.names();

                            for (int j = 0; j < names.length(); ++j) {
                                JSONObject attachmentJson = attachments.getJSONObject(names.getString(j));
                                Attachment attachment = new Attachment();
                                attachment.key = attachmentJson.getString("aid");
                                attachment.value = attachmentJson.getString("url");
                                attachment.isInline = true;
                                attachment.width = attachmentJson.getInt("width");
                                attachment.height = attachmentJson.getInt("height");
                                post.putAttachment(attachment);
                            }
                        } catch (Exception e) {
                        }

                        user.blockedUsers.add(post);
                    }
                } catch (JSONException e) {
                }
            }

            user.online = true;
            return user;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Returns true only when the text parses as JSON and checkError accepts it; it never returns
     * false. Unparseable text, or a missing errornum or errormsg, gives ParseException, and server
     * codes give the exceptions thrown by checkError.
     */
    private static Boolean verifyResponse(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        try {
            checkError(new JSONObject(response));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return true;
    }

    /**
     * Parses one page of a thread: page metadata from the root, then one Post per data entry. A
     * post is wrapped in a poll or activity variant when its entry carries pollinfo or
     * activityinfo. The optional parts of each post (power flags, attachments, poll, activity) are
     * read in their own try blocks, so a bad part never drops the post. A missing required field
     * throws and becomes ParseException, and isChecked is set only on full success.
     */
    private static SettingItem parseThreadPage(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        SettingItem page = new SettingItem();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            // pagetotal is required and goes to level. page, subject, is_fav, favid and tid are
            // read through JsonFields.get; is_fav becomes a boolean that is true only for 1.
            page.level = root.getInt("pagetotal");
            page.index = JsonFields.get("page", root, -1);
            page.title = JsonFields.get("subject", root, "");
            page.enabled = JsonFields.get("is_fav", root, 0) == 1;
            page.sort = JsonFields.get("favid", root, -1);
            page.type = JsonFields.get("tid", root, -1);

            JSONArray data;
            try {
                data = root.getJSONArray("data");
            } catch (Exception e) {
                data = null;
            }

            if (data != null) {
                for (int i = 0; i < data.length(); ++i) {
                    Post post = new Post();
                    JSONObject item = data.getJSONObject(i);
                    post.setTid(item.getInt("tid"));
                    post.setForumId(item.getInt("fid"));
                    post.setPid(item.getInt("pid"));
                    post.setAuthor(item.getString("author"));
                    post.setAuthorId(item.getInt("authorid"));
                    post.setSubject(item.getString("subject"));
                    post.setDateline(item.getString("dateline"));
                    post.setDbDateline(item.getString("dbdateline"));
                    post.setContent(item.getString("message"));
                    post.setExtra(item.getString("authoravatar"));
                    // first equal to 1 sets the recommend flag, and position gets -1 as its
                    // default.
                    post.setRecommend(JsonFields.get("first", item, 0) == 1);
                    post.setPosition(JsonFields.get("position", item, -1));

                    // The delete and rate values of power, each compared with 1, set liked and
                    // hot. Without a power object both setters are skipped, and the Post keeps its
                    // own defaults.
                    try {
                        JSONObject power = item.getJSONObject("power");
                        post.setLiked(JsonFields.get("delete", power, 0) == 1);
                        post.setHot(JsonFields.get("rate", power, 0) == 1);
                    } catch (JSONException e) {
                    }

                    try {
                        JSONObject attachments = item.getJSONObject("attachments");
                        JSONArray names = attachments.names();

                        for (int j = 0; j < names.length(); ++j) {
                            JSONObject attachmentJson = attachments.getJSONObject(names.getString(j));
                            Attachment attachment = new Attachment();
                            attachment.key = attachmentJson.getString("aid");
                            attachment.value = attachmentJson.getString("attachment");
                            // isimage of 1 or -1 marks the attachment inline; any other value,
                            // such as 0, leaves width, height and url unset. For an inline image,
                            // 300 and 250 are passed as the defaults for thumbwidth and
                            // thumbheight.
                            attachment.isInline = attachmentJson.getInt("isimage") == 1 || attachmentJson.getInt("isimage") == -1;
                            // filesize is read and the result discarded.
                            JsonFields.get("filesize", attachmentJson, 0);
                            if (attachment.isInline) {
                                attachment.width = JsonFields.get("thumbwidth", attachmentJson, 300);
                                attachment.height = JsonFields.get("thumbheight", attachmentJson, 250);
                                attachment.url = attachmentJson.getString("thumbattachurl");
                            }

                            post.putAttachment(attachment);
                        }
                    } catch (Exception e) {
                    }

                    // Both extras are probed with their exceptions swallowed, so a missing or
                    // non-object value just becomes null.
                    JSONObject activityInfo;
                    try {
                        activityInfo = item.getJSONObject("activityinfo");
                    } catch (Exception e) {
                        activityInfo = null;
                    }

                    JSONObject pollInfo;
                    try {
                        pollInfo = item.getJSONObject("pollinfo");
                    } catch (Exception e) {
                        pollInfo = null;
                    }

                    // 4 = activity, 1 = poll, 0 = plain post
                    Post parsedPost;
                    // Activity takes precedence: an entry with both activityinfo and pollinfo
                    // selects 4, and its poll is ignored. Activity null with poll present gives 1,
                    // and neither gives 0.
                    switch (activityInfo != null ? 4 : pollInfo != null ? 1 : 0) {
                        case 1:
                            DebugLog.info("ParserFactory", "parse poll info");
                            // parsedPost starts as the plain post, so if the wrapper constructor
                            // throws, a usable Post is still added. parsePoll returns null on bad
                            // input, so setDetail can receive null.
                            parsedPost = post;
                            try {
                                parsedPost = new PostWithMeta(post);
                                if (pollInfo != null) {
                                    ((PostWithMeta) parsedPost).setDetail(parsePoll(pollInfo));
                                }
                            } catch (Exception e) {
                                DebugLog.infoWithThrowable("ParserFactory", "parse poll error", e);
                            }
                            break;
                        case 4:
                            DebugLog.info("ParserFactory", "parse activity info");
                            // Same fallback as the poll case, but an exception here is swallowed
                            // without logging.
                            parsedPost = post;
                            try {
                                parsedPost = new PostWithDetail(post);
                                if (activityInfo != null) {
                                    ((PostWithDetail) parsedPost).setDetail(parseActivityInfo(activityInfo));
                                }
                            } catch (Exception e) {
                            }
                            break;
                        default:
                            DebugLog.info("ParserFactory", "parse common info");
                            parsedPost = post;
                            break;
                    }

                    // parseAttachments runs on whichever object was chosen, after every
                    // putAttachment call on the original post and before the post joins options.
                    parsedPost.parseAttachments();
                    page.options.add(parsedPost);
                }
            }

            page.isChecked = true;
            return page;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Turns a login response into a CacheItem. Its key is the token, expireTime is the raw
     * token_expire value, and value is a User built from data. token, token_expire, uid, username
     * and groupid are required, and a missing one fails the whole login with ParseException.
     * Medals are optional: a JSONException there is logged, and the login still returns with the
     * medals read so far.
     */
    private static CacheItem parseLoginResult(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONObject data = root.getJSONObject("data");
            CacheItem login = new CacheItem();
            login.key = data.getString("token");
            login.expireTime = data.getLong("token_expire");
            User user = new User();
            user.userId = data.getInt("uid");
            user.avatar = JsonFields.get("avatar", data, null);
            user.username = data.getString("username");
            user.groupId = data.getInt("groupid");
            user.email = JsonFields.get("email", data, null);
            user.extCredits2 = JsonFields.get("extcredits2", data, 0);
            user.extCredits1 = JsonFields.get("extcredits1", data, 0);
            user.follower = JsonFields.get("follower", data, 0);
            user.following = JsonFields.get("following", data, 0);
            // Only the value 男 gives 1; every other value, 女 and the empty string included, gives
            // 0. 男 is the default passed for this key. This differs from parseUserInfo, which
            // yields -1 for values it does not recognise.
            user.gender = "男".equals(JsonFields.get("gender", data, "男")) ? 1 : 0;
            user.department = JsonFields.get("department", data, null);
            user.constellation = JsonFields.get("constellation", data, null);

            try {
                JSONArray medals = data.getJSONArray("medals");

                for (int i = 0; i < medals.length(); ++i) {
                    JSONObject medal = medals.getJSONObject(i);
                    user.friends.add(new TextTriple(medal.getString("medalid"), medal.getString("name"), medal.getString("image")));
                }
            } catch (JSONException e) {
                DebugLog.infoWithThrowable("PaserFactory", "error", e);
            }

            login.value = user;
            return login;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Parses a flat data array of banner items, plus lastcode, which is stored as nextCursor. Both
     * data and lastcode are required here, so their absence becomes ParseException. hasMore is set
     * to true on every successful parse, whatever the number of items.
     */
    private static PagedList parseBannerPage(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        PagedList result = new PagedList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONArray data = root.getJSONArray("data");
            result.nextCursor = root.getString("lastcode");

            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.getJSONObject(i);
                BannerItem banner = new BannerItem();
                banner.itemId = item.getString("itemid");
                banner.title = item.getString("title");
                banner.pic = item.getString("pic");
                banner.summary = item.getString("summary");
                // displayorder, startdate and enddate get null as their default.
                banner.displayOrder = JsonFields.get("displayorder", item, null);
                banner.startDate = JsonFields.get("startdate", item, null);
                banner.endDate = JsonFields.get("enddate", item, null);
                result.items.add(banner);
            }

            result.hasMore = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Reads pagetotal into index and turns each member of the data object into a ForumThreads, by
     * serializing the member back to a string and passing it to ForumThreads.fromJson. A missing
     * data object gives an empty list with enabled still set.
     */
    private static FlaggedList parseForumSummaries(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        FlaggedList result = new FlaggedList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.index = root.getInt("pagetotal");
            JSONObject data = null;

            try {
                data = root.getJSONObject("data");
            } catch (JSONException e) {
            }

            if (data != null) {
                JSONArray names = data.names();

                for (int i = 0; i < names.length(); ++i) {
                    // Member names come from data.names(), so entries are looked up by key, not by
                    // array position.
                    ForumThreads forumThreads = ForumThreads.fromJson(data.getJSONObject(names.getString(i)).toString());
                    result.options.add(forumThreads);
                }
            }

            result.enabled = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Builds Forum entries from the members of the data object, with pagetotal stored in count.
     * flevel, iconstatus and level are read and discarded, so they are still required. todayposts
     * is stored as replyNum.
     */
    private static CountedList parseForumList(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        CountedList result = new CountedList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.count = root.getInt("pagetotal");
            JSONObject data = null;

            try {
                data = root.getJSONObject("data");
            } catch (JSONException e) {
            }

            if (data != null) {
                JSONArray names = data.names();

                for (int i = 0; i < names.length(); ++i) {
                    JSONObject item = data.getJSONObject(names.getString(i));
                    Forum forum = new Forum();
                    forum.name = item.getString("name");
                    forum.fid = item.getInt("fid");
                    forum.icon = item.getString("icon");
                    forum.memberNum = item.getInt("membernum");
                    forum.threadNum = item.getInt("threads");
                    forum.postNum = item.getInt("posts");
                    forum.replyNum = item.getInt("todayposts");
                    item.getInt("flevel");
                    item.getInt("iconstatus");
                    item.getInt("level");
                    // Every forum in this list is given joinStatus 2, whatever the response says.
                    forum.joinStatus = 2;
                    result.entries.add(forum);
                }
            }

            result.expanded = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Same shape as parseForumList, with these differences: it also requires description,
     * founderuid and foundername but keeps only description, reads no pagetotal or membernum, and
     * leaves joinStatus untouched. data is fetched with a broad catch, so any failure there just
     * yields an empty list.
     */
    private static CountedList parseForumListWithDescription(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        CountedList result = new CountedList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONObject data = null;

            try {
                data = root.getJSONObject("data");
            } catch (Exception e) {
            }

            if (data != null) {
                JSONArray names = data.names();

                for (int i = 0; i < names.length(); ++i) {
                    Forum forum = new Forum();
                    JSONObject item = data.getJSONObject(names.getString(i));
                    forum.name = item.getString("name");
                    forum.fid = item.getInt("fid");
                    forum.icon = item.getString("icon");
                    forum.threadNum = item.getInt("threads");
                    forum.postNum = item.getInt("posts");
                    forum.replyNum = item.getInt("todayposts");
                    forum.description = item.getString("description");
                    item.getInt("founderuid");
                    item.getString("foundername");
                    result.entries.add(forum);
                }
            }

            result.expanded = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Builds one Forum from data.groupinfo plus its thread list, with pagetotal stored in
     * displayOrder. Thread types go into forum.moderators as ThreadType entries, and threads go
     * into forum.threadTypes as Posts. Once data exists, groupinfo and threadtypes are required,
     * while any exception in threadlist only stops the thread loop. hidden is set only when
     * everything outside that loop succeeded.
     */
    private static Forum parseForumDetail(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        Forum forum = new Forum();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            forum.displayOrder = root.getInt("pagetotal");
            JSONObject data = null;

            try {
                data = root.getJSONObject("data");
            } catch (Exception e) {
            }

            if (data != null) {
                JSONObject groupInfo = data.getJSONObject("groupinfo");
                forum.name = groupInfo.getString("name");
                forum.fid = groupInfo.getInt("fid");
                forum.icon = groupInfo.getString("icon");
                forum.memberNum = groupInfo.getInt("membernum");
                forum.threadNum = groupInfo.getInt("threads");
                forum.postNum = groupInfo.getInt("posts");
                forum.replyNum = groupInfo.getInt("todayposts");
                forum.description = groupInfo.getString("description");
                JSONArray threadTypes = groupInfo.getJSONArray("threadtypes");
                if (threadTypes != null) {
                    for (int i = 0; i < threadTypes.length(); ++i) {
                        JSONObject typeJson = threadTypes.getJSONObject(i);
                        ThreadType threadType = new ThreadType();
                        threadType.typeId = typeJson.getInt("typeid");
                        threadType.typeName = typeJson.getString("typename");
                        forum.moderators.add(threadType);
                    }
                }

                try {
                    JSONArray threads = data.getJSONArray("threadlist");

                    for (int i = 0; i < threads.length(); ++i) {
                        JSONObject thread = threads.getJSONObject(i);
                        Post post = new Post();
                        post.setTid(thread.getInt("tid"));
                        post.setSubject(thread.getString("subject"));
                        post.setDateline(thread.getString("dateline"));
                        post.setAuthor(thread.getString("author"));
                        post.setAuthorId(thread.getInt("authorid"));
                        post.setViews(thread.getInt("views"));
                        post.setReplies(thread.getInt("replies"));
                        post.setLastPost(thread.getString("lastpost"));
                        post.setLastPoster(thread.getString("lastposter"));
                        post.setDisplayOrder(JsonFields.get("displayorder", thread, 0));
                        thread.getInt("typeid");
                        // digest and ispicture are compared with 0, so any nonzero value, such as
                        // 2, sets the flag; ispicture drives setSticky.
                        post.setDigest(JsonFields.get("digest", thread, 0) != 0);
                        post.setSticky(JsonFields.get("ispicture", thread, 0) != 0);
                        forum.threadTypes.add(post);
                    }
                } catch (Exception e) {
                }
            }

            forum.hidden = true;
            return forum;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Maps errornum to an ErrorCode constant before any error check, so a recognised code is
     * returned as a value instead of thrown. checkError runs only when valueOf throws; it throws
     * for every code other than E00000, and for E00000 the method returns null. A missing errornum
     * or unparseable text becomes ParseException.
     */
    private static ErrorCode parseErrorCode(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        try {
            JSONObject root = new JSONObject(response);
            String errorNum = root.getString("errornum");

            try {
                return ErrorCode.valueOf(errorNum);
            } catch (Exception e) {
                checkError(root);
                return null;
            }
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Reads a poll object into a Poll, with each option as a CartItem: votes go to count, percent
     * to price and color to description. Every exception is caught and null returned, so one bad
     * field drops the whole poll without failing the thread page. expiration and optiontype are
     * read only to require them.
     */
    private static Poll parsePoll(JSONObject pollJson) {
        try {
            Poll poll = new Poll();
            poll.multiple = pollJson.getInt("multiple");
            poll.maxChoices = pollJson.getInt("maxchoices");
            pollJson.getString("expiration");
            poll.overt = pollJson.getInt("overt");
            poll.votersCount = pollJson.getInt("voterscount");
            poll.remainTime = pollJson.getString("remaintime");
            pollJson.getString("optiontype");
            poll.visiblePoll = pollJson.getInt("visiblepoll");
            // allowvote is true only when it equals 1; 0 is passed as the default.
            poll.allowVote = JsonFields.get("allowvote", pollJson, 0) == 1;
            poll.showMessage = pollJson.getString("showmessage");
            poll.submitUrl = pollJson.getString("pollsubmiturl");
            poll.submitParams = pollJson.getString("pollsubmitparams");
            JSONArray options = pollJson.getJSONArray("polloptions");

            for (int i = 0; i < options.length(); ++i) {
                JSONObject optionJson = options.getJSONObject(i);
                CartItem option = new CartItem();
                option.itemId = optionJson.getInt("polloptionid");
                option.itemName = optionJson.getString("polloption");
                option.count = optionJson.getInt("votes");
                option.price = optionJson.getDouble("percent");
                option.description = optionJson.getString("color");
                poll.options.add(option);
            }

            return poll;
        } catch (Exception e) {
            DebugLog.infoWithThrowable("PostActivityInfo", "parse pollinfo error:", e);
            return null;
        }
    }

    /**
     * Tests for a key by calling get and catching JSONException, which org.json throws when no
     * mapping exists. A key mapped to JSON null counts as present.
     */
    private static boolean hasKey(JSONObject object, String key) {
        boolean found;
        try {
            object.get(key);
            found = true;
        } catch (JSONException e) {
            found = false;
        }

        return found;
    }

    /**
     * Builds PrivateMessage entries from the data array. pagetotal is read before checkError, with
     * 1 as its default, but the result is discarded whenever checkError throws. pmid, plid and
     * pmtype are required but not kept. hasMore is set on every successful parse.
     */
    private static PagedResult parseMessages(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        PagedResult result = new PagedResult();

        try {
            JSONObject root = new JSONObject(response);
            result.page = JsonFields.get("pagetotal", root, 1);
            checkError(root);
            JSONArray data = root.getJSONArray("data");

            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.getJSONObject(i);
                PrivateMessage message = new PrivateMessage();
                item.getInt("pmid");
                message.fromName = item.getString("msgfrom");
                message.fromId = item.getInt("msgfromid");
                message.fromAvatar = item.getString("msgfromavatar");
                message.message = item.getString("message");
                message.toId = item.getInt("msgtoid");
                item.getInt("plid");
                item.getString("pmtype");
                result.items.add(message);
            }

            result.hasMore = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * One parser for two list shapes, chosen by listType: 11 reads followuid and fusername, 10
     * reads uid and username. Both read mutual, avatar and recentnote, with recentnote stored in
     * homepage. Any other listType still adds one empty User per data member. Entries are members
     * of the data object, not array elements, and pagetotal goes to total.
     */
    private static FlagIndexList parseUserList(String response, int listType) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        FlagIndexList result = new FlagIndexList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.total = root.getInt("pagetotal");
            JSONObject data = null;

            try {
                data = root.getJSONObject("data");
            } catch (JSONException e) {
            }

            if (data != null) {
                JSONArray names = data.names();

                for (int i = 0; i < names.length(); ++i) {
                    JSONObject item = data.getJSONObject(names.getString(i));
                    User user = new User();
                    if (listType == 11) {
                        user.userId = item.getInt("followuid");
                        user.username = item.getString("fusername");
                        user.mutual = item.getInt("mutual");
                        user.avatar = item.getString("avatar");
                        user.homepage = item.getString("recentnote");
                    } else if (listType == 10) {
                        user.userId = item.getInt("uid");
                        user.username = item.getString("username");
                        user.mutual = item.getInt("mutual");
                        user.avatar = item.getString("avatar");
                        user.homepage = item.getString("recentnote");
                    }

                    result.items.add(user);
                }
            }

            result.hasNext = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Reads userapplyinfo and activity into an ActivityInfo and collects applicants from applylist
     * and applylistverified. Each applicant goes through parseApplyItem, and a null result is
     * skipped, so one malformed applicant does not drop the others. Any other failure is logged
     * and returns null for the whole activity. Several ids and counts are read only so that their
     * absence aborts the parse.
     */
    private static ActivityInfo parseActivityInfo(JSONObject activityJson) {
        try {
            ActivityInfo info = new ActivityInfo();
            JSONObject userApplyInfo = activityJson.getJSONObject("userapplyinfo");
            info.isVerified = userApplyInfo.getInt("isverified");
            info.applied = userApplyInfo.getInt("applied");
            JSONObject activity = activityJson.getJSONObject("activity");
            activity.getInt("tid");
            activity.getInt("uid");
            activity.getInt("aid");
            info.cost = activity.getString("cost");
            info.startTimeFrom = activity.getString("starttimefrom");
            info.startTimeTo = activity.getString("starttimeto");
            info.place = activity.getString("place");
            info.className = activity.getString("class");
            info.gender = activity.getInt("gender");
            activity.getInt("number");
            activity.getInt("applynumber");
            info.expiration = activity.getString("expiration");
            info.credit = activity.getString("credit");
            info.activityClose = activity.getInt("activityclose");
            info.thumb = activity.getString("thumb");
            info.attachUrl = activity.getString("attachurl");
            // width is the only activity field read through JsonFields.get, with 0 as its default;
            // every other field here is required.
            info.width = JsonFields.get("width", activity, 0);
            info.aboutMembers = activity.getInt("aboutmembers");
            activity.getInt("noverifiednum");
            info.allApplyNum = activity.getInt("allapplynum");
            info.activityApplyUrl = activity.getString("activityapplyurl");
            JSONArray applyList = activityJson.getJSONArray("applylist");
            JSONArray verifiedList = activityJson.getJSONArray("applylistverified");

            for (int i = 0; i < applyList.length(); ++i) {
                LinkInfo apply = parseApplyItem(applyList.getJSONObject(i));
                if (apply != null) {
                    info.applyList.add(apply);
                }
            }

            for (int i = 0; i < verifiedList.length(); ++i) {
                LinkInfo apply = parseApplyItem(verifiedList.getJSONObject(i));
                if (apply != null) {
                    info.applyListVerified.add(apply);
                }
            }

            return info;
        } catch (Exception e) {
            DebugLog.infoWithThrowable("PostActivityInfo", "parse activityinfo error:", e);
            return null;
        }
    }

    /**
     * Builds UserInfo entries from the data array. The gender string becomes a code stored in
     * level: 男 gives 1, 女 gives 0 and any other value -1. sign goes to signature and distance to
     * email, each with an empty-string default. lat and lon are read and discarded.
     */
    private static PageSection parseNearbyUsers(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        PageSection result = new PageSection();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.page = JsonFields.get("pagetotal", root, 1);
            JSONArray data = root.getJSONArray("data");

            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.getJSONObject(i);
                UserInfo user = new UserInfo();
                user.uid = item.getInt("uid");
                user.avatar = item.getString("avatar");
                user.nickname = item.getString("username");
                String gender = item.getString("gender");
                int genderCode;
                if ("男".equals(gender)) {
                    genderCode = 1;
                } else if ("女".equals(gender)) {
                    genderCode = 0;
                } else {
                    genderCode = -1;
                }

                user.level = genderCode;
                user.signature = JsonFields.get("sign", item, "");
                JsonFields.get("lat", item, "");
                JsonFields.get("lon", item, "");
                user.email = JsonFields.get("distance", item, "");
                result.items.add(user);
            }

            result.hasMore = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Keeps username as label, message as url and dateline as hint. applyid, tid, uid, verified
     * and payment are required but not kept. Any exception yields null, which parseActivityInfo
     * skips.
     */
    private static LinkInfo parseApplyItem(JSONObject applyJson) {
        LinkInfo apply;
        try {
            apply = new LinkInfo();
            applyJson.getInt("applyid");
            applyJson.getInt("tid");
            apply.label = applyJson.getString("username");
            applyJson.getInt("uid");
            apply.url = applyJson.getString("message");
            applyJson.getInt("verified");
            apply.hint = applyJson.getString("dateline");
            applyJson.getInt("payment");
        } catch (Exception e) {
            apply = null;
        }

        return apply;
    }

    /**
     * Builds ConfigData from data: username goes to message and groupname to token. extcredits
     * title/value pairs go into headers, and profiles title/value pairs go into params. uid and
     * avatar are required but discarded, and groupid is read with a default of -1 and discarded.
     * success is set only after both lists are read.
     */
    private static ConfigData parseProfile(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        ConfigData profile = new ConfigData();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONObject data = root.getJSONObject("data");
            data.getInt("uid");
            data.getString("avatar");
            profile.message = data.getString("username");
            JsonFields.get("groupid", data, "-1");
            profile.token = data.getString("groupname");
            JSONArray credits = data.getJSONArray("extcredits");

            for (int i = 0; i < credits.length(); ++i) {
                JSONObject credit = credits.getJSONObject(i);
                String title = credit.getString("title");
                String value = credit.getString("value");
                profile.headers.put(title, value);
            }

            JSONArray profiles = data.getJSONArray("profiles");

            for (int i = 0; i < profiles.length(); ++i) {
                JSONObject entry = profiles.getJSONObject(i);
                String title = entry.getString("title");
                String value = entry.getString("value");
                profile.params.put(title, value);
            }

            profile.success = true;
            return profile;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Builds reply MessageItems with typeCode 3 and isNew always true. dateline is kept as text in
     * dateText, not scaled as in parseNotices. pagetotal goes to code, with 1 as its default.
     */
    private static BoolIntList parseReplies(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        BoolIntList result = new BoolIntList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.code = JsonFields.get("pagetotal", root, 1);
            JSONArray data = root.getJSONArray("data");

            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.getJSONObject(i);
                MessageItem reply = new MessageItem();
                reply.id = item.getInt("id");
                reply.authorId = item.getInt("authorid");
                reply.author = item.getString("author");
                reply.avatar = item.getString("authoravatar");
                reply.message = item.getString("message");
                reply.dateText = item.getString("dateline");
                reply.isNew = true;
                reply.typeCode = 3;
                result.list.add(reply);
            }

            result.success = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Error check called by most parsers right after they build the root object. errornum and
     * errormsg must both exist, or getString throws JSONException, which callers turn into
     * ParseException or swallow. E00005 throws DataParseException, E00031 throws
     * IllegalAccessException, and E00000 returns normally. Every other value throws ApiException
     * carrying both the code and the message.
     */
    private static void checkError(JSONObject root) throws IllegalAccessException, JSONException, ApiException, DataParseException {
        String errorNum = root.getString("errornum");
        String errorMsg = root.getString("errormsg");
        if ("E00005".equals(errorNum)) {
            throw new DataParseException(errorMsg);
        } else if ("E00031".equals(errorNum)) {
            throw new IllegalAccessException(errorMsg);
        } else if (!"E00000".equals(errorNum)) {
            throw new ApiException(errorNum, errorMsg);
        }
    }

    /**
     * Builds conversation MessageItems with typeCode 4. plid becomes id, touid and tousername fill
     * toId and toName, and isNew follows the same rule as parseNotices: true unless isnew equals
     * 1.
     */
    private static BoolIntList parsePrivateMessages(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        BoolIntList result = new BoolIntList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.code = JsonFields.get("pagetotal", root, 1);
            JSONArray data = root.getJSONArray("data");

            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.getJSONObject(i);
                MessageItem message = new MessageItem();
                message.id = item.getInt("plid");
                message.authorId = item.getInt("msgfromid");
                message.author = item.getString("msgfrom");
                message.avatar = item.getString("msgfromavatar");
                message.message = item.getString("message");
                message.dateText = item.getString("dateline");
                message.isNew = item.getInt("isnew") != 1;
                message.typeCode = 4;
                message.toId = item.getInt("touid");
                message.toName = item.getString("tousername");
                result.list.add(message);
            }

            result.success = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Same contract as verifyResponse: true when the code is E00000, an exception otherwise.
     */
    private static Boolean verifyResponseFlag(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        try {
            checkError(new JSONObject(response));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return true;
    }

    /**
     * Collects rating ranges as StringTriple entries: title as key, raterange as value and name as
     * tip. tid, pid and maxratetoday are required but not stored. No completion flag is set, so
     * any returned ListWrapper comes from a full parse.
     */
    private static ListWrapper parseRateInfo(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        ListWrapper result = new ListWrapper();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONObject data = root.getJSONObject("data");
            data.getInt("tid");
            data.getInt("pid");
            JSONArray credits = data.getJSONArray("extcredits");

            for (int i = 0; i < credits.length(); ++i) {
                JSONObject credit = credits.getJSONObject(i);
                StringTriple rate = new StringTriple();
                rate.key = credit.getString("title");
                rate.value = credit.getString("raterange");
                credit.getString("maxratetoday");
                rate.tip = credit.getString("name");
                result.entries.add(rate);
            }

            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Returns favid once checkError passes, with -1 passed as its default.
     */
    private static IntBox parseFavoriteResult(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        IntBox result = new IntBox();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.value = JsonFields.get("favid", root, -1);
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Splits a mixed data array into posts, forums and users by probing keys in a fixed order: tid
     * makes a Post, otherwise fid makes a Forum, otherwise uid makes a User, and an item with none
     * of them is skipped. The order matters because a thread item also carries fid; an item with
     * both tid and fid goes only into newPosts. Failures are logged before being rethrown as
     * ParseException.
     */
    private static ItemBundle parseSearchResults(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        ItemBundle result = new ItemBundle();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.total = root.getInt("pagetotal");
            JSONArray data = root.getJSONArray("data");

            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.getJSONObject(i);
                if (hasKey(item, "tid")) {
                    Post post = new Post();
                    post.setTid(item.getInt("tid"));
                    post.setForumId(item.getInt("fid"));
                    item.getString("groupname");
                    post.setAuthor(item.getString("author"));
                    post.setAuthorId(item.getInt("authorid"));
                    post.setSubject(item.getString("subject"));
                    post.setDateline(item.getString("dateline"));
                    post.setLastPost(item.getString("lastpost"));
                    post.setLastPoster(item.getString("lastposter"));
                    post.setViews(item.getInt("views"));
                    post.setReplies(item.getInt("replies"));
                    post.setContent(item.getString("message"));
                    result.newPosts.add(post);
                } else if (hasKey(item, "fid")) {
                    Forum forum = new Forum();
                    forum.fid = item.getInt("fid");
                    forum.name = item.getString("name");
                    forum.description = item.getString("description");
                    forum.icon = item.getString("icon");
                    forum.memberNum = item.getInt("membernum");
                    forum.postNum = item.getInt("posts");
                    // join_status is read as a boolean; true maps to joinStatus 2 and false to 0.
                    forum.joinStatus = item.getBoolean("join_status") ? 2 : 0;
                    result.mentions.add(forum);
                } else if (hasKey(item, "uid")) {
                    User user = new User();
                    user.userId = item.getInt("uid");
                    user.avatar = item.getString("avatar");
                    user.username = item.getString("username");
                    user.following = item.getInt("following");
                    user.follower = item.getInt("follower");
                    item.getInt("follow");
                    item.getInt("followme");
                    user.homepage = item.getString("recentnote");
                    result.replies.add(user);
                }
            }

            result.flag = true;
            return result;
        } catch (JSONException e) {
            DebugLog.infoWithThrowable("ParseFactory", "parseSearch:", e);
            throw new ParseException(e);
        }
    }

    /**
     * Serves both request types 31 and 32. authorid is optional with a default of 0, and every
     * other field is required. pagetotal goes to total, with 1 as its default.
     */
    private static IndexList parseThreadListPage(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        IndexList result = new IndexList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.total = JsonFields.get("pagetotal", root, 1);
            JSONArray data = root.getJSONArray("data");

            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.getJSONObject(i);
                Post post = new Post();
                post.setTid(item.getInt("tid"));
                post.setForumId(item.getInt("fid"));
                post.setSubject(item.getString("subject"));
                post.setAuthor(item.getString("author"));
                post.setAuthorId(JsonFields.get("authorid", item, 0));
                post.setDateline(item.getString("dateline"));
                post.setLastPost(item.getString("lastpost"));
                post.setLastPoster(item.getString("lastposter"));
                post.setViews(item.getInt("views"));
                post.setReplies(item.getInt("replies"));
                result.items.add(post);
            }

            result.hasNext = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Builds ImageInfo records from data: msgid as id, message as name, the type string as url,
     * and typevalue as type with -1 as its default. data is required; an empty array yields no
     * records, with ok still set.
     */
    private static BoolList parseNoticeResult(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        BoolList result = new BoolList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONArray data = root.getJSONArray("data");
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); ++i) {
                    ImageInfo notice = new ImageInfo();
                    JSONObject item = data.getJSONObject(i);
                    notice.id = item.getInt("msgid");
                    notice.name = item.getString("message");
                    notice.url = item.getString("type");
                    notice.type = JsonFields.get("typevalue", item, -1);
                    result.records.add(notice);
                }
            }

            result.ok = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Builds a Forum holding one page of threads, with pagetotal in displayOrder and each thread
     * as a Post in threadTypes. The other fields match parseForumDetail's thread loop, but here
     * any bad item fails the whole parse.
     */
    private static Forum parseThreadListFull(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        Forum forum = new Forum();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            forum.displayOrder = JsonFields.get("pagetotal", root, 1);
            JSONArray data = root.getJSONArray("data");

            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.getJSONObject(i);
                Post post = new Post();
                post.setTid(item.getInt("tid"));
                // Each item overwrites forum.fid, so the forum ends with the fid of the last item;
                // with empty data it keeps its default.
                forum.fid = item.getInt("fid");
                post.setSubject(item.getString("subject"));
                post.setDateline(item.getString("dateline"));
                post.setAuthor(item.getString("author"));
                post.setAuthorId(item.getInt("authorid"));
                post.setViews(item.getInt("views"));
                post.setReplies(item.getInt("replies"));
                post.setLastPost(item.getString("lastpost"));
                post.setLastPoster(item.getString("lastposter"));
                post.setDisplayOrder(JsonFields.get("displayorder", item, 0));
                post.setDigest(JsonFields.get("digest", item, 0) != 0);
                post.setSticky(JsonFields.get("ispicture", item, 0) != 0);
                forum.threadTypes.add(post);
            }

            forum.hidden = true;
            return forum;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Unlike the verify methods, a JSON problem (unparseable text, or a missing errornum or
     * errormsg) returns false instead of throwing. Server error codes still throw from checkError.
     */
    private static Boolean isSuccess(String response) throws IllegalAccessException, ApiException, DataParseException {
        try {
            checkError(new JSONObject(response));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Reads days, lastdays and level as strings into first, second and third. On JSONException it
     * throws ParseException without attaching the cause.
     */
    private static TextHolder parseSignInStatus(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        TextHolder result = new TextHolder();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONObject data = root.getJSONObject("data");
            result.first = data.getString("days");
            result.second = data.getString("lastdays");
            result.third = data.getString("level");
            return result;
        } catch (JSONException e) {
            throw new ParseException();
        }
    }

    /**
     * Fills a DetailInfo from a sign-in form. Every JSON error, including those from checkError's
     * own reads, is swallowed, so the caller always gets an object, possibly half filled. isAdmin
     * is set only after the last field is read, so it marks a complete parse. qiandao_status goes
     * to level, days to city, lastdays to birthday and level to email. The qdxq field supplies
     * nickname and tags, and todaysay supplies isVip, avatar and signature.
     */
    private static DetailInfo parseSignInForm(String response) throws IllegalAccessException, ApiException, DataParseException {
        DetailInfo result = new DetailInfo();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONObject data = root.getJSONObject("data");
            result.level = data.getInt("qiandao_status");
            result.city = data.getString("days");
            result.birthday = data.getString("lastdays");
            result.email = data.getString("level");
            JSONObject form = data.getJSONObject("form");
            JSONObject moodField = form.getJSONObject("qdxq");
            result.nickname = moodField.getString("name");
            // Each option keeps value as key and image as value, in array order.
            JSONArray options = moodField.getJSONArray("options");

            for (int i = 0; i < options.length(); ++i) {
                JSONObject optionJson = options.getJSONObject(i);
                LabeledValue option = new LabeledValue();
                option.key = optionJson.getString("value");
                option.value = optionJson.getString("image");
                result.tags.add(option);
            }

            JSONObject todaySay = form.getJSONObject("todaysay");
            result.isVip = todaySay.getInt("open") == 1;
            result.avatar = todaySay.getString("name");
            result.signature = todaySay.getString("value");
            result.isAdmin = true;
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * Reads counters from data through JsonFields.get with 0 defaults: qiandao_status to count,
     * notpost to total, post to unread and pm to pending; message_count is read and discarded. A
     * JSONException is swallowed, and the object is returned with whatever was set.
     */
    private static Counters parseCreditSummary(String response) throws IllegalAccessException, ApiException, DataParseException {
        Counters result = new Counters();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONObject data = root.getJSONObject("data");
            result.count = JsonFields.get("qiandao_status", data, 0);
            JsonFields.get("message_count", data, 0);
            result.total = JsonFields.get("notpost", data, 0);
            result.unread = JsonFields.get("post", data, 0);
            result.pending = JsonFields.get("pm", data, 0);
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * Voters come from data.voterlist, and both levels are required. Each User gets mutual -100, a
     * value no other parser here assigns.
     */
    private static PageList parseVoterList(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        PageList result = new PageList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONArray voters = root.getJSONObject("data").getJSONArray("voterlist");

            for (int i = 0; i < voters.length(); ++i) {
                JSONObject voter = voters.getJSONObject(i);
                User user = new User();
                user.userId = voter.getInt("uid");
                user.username = voter.getString("username");
                user.avatar = voter.getString("avatar");
                user.mutual = -100;
                result.items.add(user);
            }

            result.hasMore = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Same contract as verifyResponse: true when the code is E00000, an exception otherwise.
     */
    private static Boolean verifyOperation(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        try {
            checkError(new JSONObject(response));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return true;
    }

    /**
     * Same contract as verifyResponse: true when the code is E00000, an exception otherwise.
     */
    private static Boolean verifyAction(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        try {
            checkError(new JSONObject(response));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return true;
    }

    /**
     * Reads two required lists from data: blocklist entries become BannerItems in items, and
     * threadlist entries become Posts in extraItems. pagetotal goes to page. For threads, itemid
     * is the tid, title the subject and summary the content.
     */
    private static PagedList parseHomeData(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        PagedList result = new PagedList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.page = root.getInt("pagetotal");
            JSONObject data = root.getJSONObject("data");
            JSONArray blocks = data.getJSONArray("blocklist");

            for (int i = 0; i < blocks.length(); ++i) {
                JSONObject block = blocks.getJSONObject(i);
                BannerItem banner = new BannerItem();
                banner.itemId = block.getString("itemid");
                banner.title = block.getString("title");
                banner.pic = block.getString("pic");
                banner.summary = block.getString("summary");
                banner.displayOrder = JsonFields.get("displayorder", block, null);
                banner.startDate = JsonFields.get("startdate", block, null);
                banner.endDate = JsonFields.get("enddate", block, null);
                result.items.add(banner);
            }

            JSONArray threads = data.getJSONArray("threadlist");

            for (int i = 0; i < threads.length(); ++i) {
                JSONObject thread = threads.getJSONObject(i);
                Post post = new Post();
                post.setTid(thread.getInt("itemid"));
                post.setSubject(thread.getString("title"));
                post.setContent(thread.getString("summary"));
                post.setAuthor(thread.getString("author"));
                post.setAuthorId(thread.getInt("authorid"));
                post.setDisplayOrder(JsonFields.get("displayorder", thread, 0));
                post.setReplies(JsonFields.get("replies", thread, 0));
                post.setDateline(thread.getString("dateline"));
                String thumbPath = thread.getString("thumbpath");
                // thumbpath is required, but it is passed to setPlainText only when
                // TextUtils.isEmpty is false, so an empty string never reaches the post.
                if (!TextUtils.isEmpty(thumbPath)) {
                    post.setPlainText(thumbPath);
                }

                result.extraItems.add(post);
            }

            result.hasMore = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Returns a raw ArrayList of ImageItem, each with pic and url. An empty data array gives an
     * empty list, and a missing one gives ParseException.
     */
    private static List parseImageList(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        ArrayList images = new ArrayList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            JSONArray data = root.getJSONArray("data");
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); ++i) {
                    ImageItem image = new ImageItem();
                    JSONObject item = data.getJSONObject(i);
                    image.pic = item.getString("pic");
                    image.url = item.getString("url");
                    images.add(image);
                }
            }

            return images;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Builds a three-level forum tree from the data array: top forums get forumType 0, their
     * subforums 1 and the children of those subforums 2. The top and middle levels require the
     * full field set, while third-level entries read only fid and name, with defaults. Levels
     * below the third are not read. A missing or unreadable subforums value at either level just
     * means no children. postinfo goes to the result name.
     */
    private static NamedGroup parseForumTree(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        NamedGroup result = new NamedGroup();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.name = JsonFields.get("postinfo", root, null);
            JSONArray data = root.getJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); ++i) {
                    JSONObject forumJson = data.getJSONObject(i);
                    Forum forum = new Forum();
                    forum.name = forumJson.getString("name");
                    forum.fid = forumJson.getInt("fid");
                    forum.icon = forumJson.getString("icon");
                    forum.memberNum = forumJson.getInt("membernum");
                    forum.threadNum = forumJson.getInt("threads");
                    forum.postNum = forumJson.getInt("posts");
                    forum.replyNum = forumJson.getInt("todayposts");
                    forumJson.getInt("level");
                    forum.description = forumJson.getString("description");
                    forum.forumType = 0;
                    JSONArray subForums = null;

                    try {
                        subForums = forumJson.getJSONArray("subforums");
                    } catch (Exception e) {
                    }

                    if (subForums != null) {
                        for (int j = 0; j < subForums.length(); ++j) {
                            JSONObject subJson = subForums.getJSONObject(j);
                            Forum subForum = new Forum();
                            subForum.name = subJson.getString("name");
                            subForum.fid = subJson.getInt("fid");
                            subForum.icon = subJson.getString("icon");
                            subForum.memberNum = subJson.getInt("membernum");
                            subForum.threadNum = subJson.getInt("threads");
                            subForum.postNum = subJson.getInt("posts");
                            subForum.replyNum = subJson.getInt("todayposts");
                            subForum.description = subJson.getString("description");
                            subForum.forumType = 1;
                            JSONArray childForums = null;

                            try {
                                childForums = subJson.getJSONArray("subforums");
                            } catch (Exception e) {
                            }

                            if (childForums != null) {
                                for (int k = 0; k < childForums.length(); ++k) {
                                    JSONObject childJson = childForums.getJSONObject(k);
                                    Forum childForum = new Forum();
                                    childForum.fid = JsonFields.get("fid", childJson, 0);
                                    childForum.name = JsonFields.get("name", childJson, "");
                                    childForum.forumType = 2;
                                    subForum.subForums.add(childForum);
                                }
                            }

                            forum.subForums.add(subForum);
                        }
                    }

                    // Only top-level forums get joinStatus 2; nested forums keep whatever Forum
                    // sets by default.
                    forum.joinStatus = 2;
                    result.items.add(forum);
                }
            }

            result.selected = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * total is fixed at 1 instead of read from pagetotal, and every friend gets mutual 1. A
     * missing data array returns an empty list with hasNext still set.
     */
    private static FlagIndexList parseFriendList(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        FlagIndexList result = new FlagIndexList();

        try {
            JSONObject root = new JSONObject(response);
            checkError(root);
            result.total = 1;
            JSONArray data = null;

            try {
                data = root.getJSONArray("data");
            } catch (JSONException e) {
            }

            if (data != null) {
                for (int i = 0; i < data.length(); ++i) {
                    JSONObject item = data.getJSONObject(i);
                    User user = new User();
                    user.userId = item.getInt("uid");
                    user.username = item.getString("username");
                    user.mutual = 1;
                    user.avatar = item.getString("avatar");
                    result.items.add(user);
                }
            }

            result.hasNext = true;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Same contract as verifyResponse: true when the code is E00000, an exception otherwise.
     */
    private static Boolean verifyStatus(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        try {
            checkError(new JSONObject(response));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return true;
    }

    /**
     * Runs checkError on a parsed copy first, then hands the original text to
     * VersionInfo.fromJson, so an error response never reaches fromJson.
     */
    private static VersionInfo parseNestedResult(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        try {
            checkError(new JSONObject(response));
            return VersionInfo.fromJson(response);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Same contract as verifyResponse: true when the code is E00000, an exception otherwise.
     */
    private static Boolean verifyRequest(String response) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        try {
            checkError(new JSONObject(response));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return true;
    }

    /**
     * Decodes the bytes with the platform default charset and routes on requestType. Type 21 and
     * any unlisted value return null. Types 31 and 32 share parseThreadListPage, and 10 and 11
     * pass their own value to parseUserList to select the field names.
     */
    @Override
    public final Object parse(byte[] bytes) throws IllegalAccessException, ApiException, ParseException, DataParseException {
        String text = new String(bytes);
        // the login response carries the session token
        if (this.requestType != 1) {
            DebugLog.info("response", text);
        }
        // default is listed first, but Java tries every listed case before falling back to it, so
        // its position changes nothing.
        switch (this.requestType) {
            default:
                return null;
            case 1:
                return parseLoginResult(text);
            case 2:
                return parseBannerPage(text);
            case 3:
                return parseForumSummaries(text);
            case 4:
                return parseForumList(text);
            case 5:
                return parseForumListWithDescription(text);
            case 6:
                return parseForumDetail(text);
            case 7:
                return parseErrorCode(text);
            case 8:
                return parseThreadPage(text);
            case 9:
                return verifyResponse(text);
            case 10:
                return parseUserList(text, 10);
            case 11:
                return parseUserList(text, 11);
            case 12:
                return parseUserInfo(text);
            case 13:
                return parseNotices(text);
            case 14:
                return verifyRequest(text);
            case 15:
                return parseNestedResult(text);
            case 16:
                return verifyStatus(text);
            case 17:
                return parseFriendList(text);
            case 18:
                return parseForumTree(text);
            case 19:
                return parseImageList(text);
            case 20:
                return parseHomeData(text);
            case 22:
                return verifyAction(text);
            case 23:
                return verifyOperation(text);
            case 24:
                return parseVoterList(text);
            case 25:
                return parseCreditSummary(text);
            case 26:
                return parseSignInForm(text);
            case 27:
                return parseSignInStatus(text);
            case 28:
                return isSuccess(text);
            case 29:
                return parseThreadListFull(text);
            case 30:
                return parseNoticeResult(text);
            case 31:
            case 32:
                return parseThreadListPage(text);
            case 33:
                return parseSearchResults(text);
            case 34:
                return parseFavoriteResult(text);
            case 35:
                return parseRateInfo(text);
            case 36:
                return verifyResponseFlag(text);
            case 37:
                return parseReplies(text);
            case 38:
                return parsePrivateMessages(text);
            case 39:
                return parseProfile(text);
            case 40:
                return parseNearbyUsers(text);
            case 41:
                return parseMessages(text);
        }
    }
}
