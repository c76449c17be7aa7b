/*
 * Feeds hand-written JSON answers to ApiResponseParser, one for each request type number. It
 * checks which model class each type returns and which fields land where. The parse helper wraps
 * the given fields in a success envelope, so most cases test only the data mapping. The error test
 * sends raw envelopes to reach the error-code branches. A final test round-trips the models' own
 * JSON writers and readers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each request type parses into its objects, and error codes map to their exceptions.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseParserTest {

    /** Parses an answer with no error; single quotes stand for double ones. */
    private static Object parse(int type, String fields) throws Exception {
        // The envelope always carries errornum E00000 and an empty errormsg. An empty fields
        // string adds nothing, so parse(9, "") sends {"errornum":"E00000","errormsg":""}.
        String json = "{'errornum':'E00000','errormsg':''" + (fields.isEmpty() ? "" : "," + fields) + "}";
        // Single quotes are swapped for double quotes only after the envelope is built, so no
        // field value can contain a literal single quote.
        return new ApiResponseParser(type).parse(json.replace('\'', '"').getBytes("UTF-8"));
    }

    @Test
    public void loginBannersAndForums() throws Exception {
        // Type 1 returns a CacheItem: token goes to key, token_expire to expireTime, and the user
        // fields to value.
        CacheItem login = (CacheItem) parse(1, "'data':{'token':'t1','token_expire':99,'uid':2,'username':'alice','groupid':10,"
                + "'gender':'女','medals':[{'medalid':'7','name':'m','image':'i'}]}");
        assertEquals("t1", login.key);
        assertEquals(99, login.expireTime);
        // The gender 女 parses to 0. The user test below shows that a missing gender gives -1.
        assertEquals(0, login.value.gender);
        // Medals land in value.friends as TextTriple entries, with the medal name in second.
        assertEquals("m", ((TextTriple) login.value.friends.get(0)).second);

        // lastcode is kept as the string "9" in nextCursor.
        PagedList banners = (PagedList) parse(2, "'lastcode':'9','data':[{'itemid':'1','title':'b','pic':'p','summary':'s'}]");
        assertEquals("9", banners.nextCursor);
        assertEquals("b", ((BannerItem) banners.items.get(0)).title);

        // The data for type 3 is an object keyed by arbitrary names. Each value becomes a
        // ForumThreads in options, holding its threads as Post objects.
        FlaggedList summaries = (FlaggedList) parse(3, "'pagetotal':2,'data':{'a':{'fid':5,'icon':'i','membernum':3,'name':'g',"
                + "'threads':[{'tid':1,'subject':'s','special':0,'closed':1,'dateline':'d','author':'a','authorid':1,"
                + "'views':1,'replies':1,'lastpost':'30','lastposter':'x'}]}}");
        ForumThreads news = (ForumThreads) summaries.options.get(0);
        // The thread's lastpost string "30" is read back as the number 30.
        assertEquals(30, news.getLastPostTime());
        // closed set to 1 makes isClosed true.
        assertTrue(((Post) news.threads.get(0)).isClosed());

        String forum = "'name':'f','fid':4,'icon':'i','membernum':1,'threads':2,'posts':3,'todayposts':1,'flevel':0,'iconstatus':0,'level':0";
        Forum listed = (Forum) ((CountedList) parse(4, "'pagetotal':1,'data':{'4':{" + forum + "}}")).entries.get(0);
        // This listed forum has no join field, and it still gets joinStatus 2.
        assertEquals(2, listed.joinStatus);
        Forum described = (Forum) ((CountedList) parse(5, "'data':{'4':{" + forum + ",'description':'d','founderuid':1,'foundername':'a'}}")).entries.get(0);
        assertEquals("d", described.description);

        // Type 6 splits one answer. groupinfo fills the Forum, its threadtypes entries go into
        // moderators, and the threadlist rows go into threadTypes as Post objects.
        Forum detail = (Forum) parse(6, "'pagetotal':3,'data':{'groupinfo':{" + forum + ",'description':'d','threadtypes':[{'typeid':1,'typename':'t'}]},"
                + "'threadlist':[{'tid':8,'subject':'s','dateline':'d','author':'a','authorid':1,'views':1,'replies':0,'lastpost':'1','lastposter':'x','typeid':1}]}");
        assertEquals("t", ((ThreadType) detail.moderators.get(0)).typeName);
        assertEquals(8, ((Post) detail.threadTypes.get(0)).getTid());

        // Type 18 reads subforums recursively. The innermost entry has only fid and name.
        NamedGroup tree = (NamedGroup) parse(18, "'data':[{" + forum + ",'description':'d','subforums':[{" + forum + ",'description':'s','subforums':[{'fid':9,'name':'c'}]}]}]");
        Forum top = (Forum) tree.items.get(0);
        assertEquals("s", ((Forum) top.subForums.get(0)).description);
        // At the second nesting level, forumType is 2.
        assertEquals(2, ((Forum) ((Forum) top.subForums.get(0)).subForums.get(0)).forumType);

        // Type 29 builds a Forum from the first thread row, taking its fid of 6.
        Forum full = (Forum) parse(29, "'data':[{'tid':3,'fid':6,'subject':'s','dateline':'d','author':'a','authorid':1,'views':1,'replies':0,'lastpost':'1','lastposter':'x'}]");
        assertEquals(6, full.fid);
    }

    @Test
    public void usersAndMessages() throws Exception {
        // Type 7 does not throw for E00015. It returns the ErrorCode constant itself, and
        // assertSame demands that exact instance. Contrast this with E00031 below, which throws.
        assertSame(ErrorCode.E00015, new ApiResponseParser(7).parse("{\"errornum\":\"E00015\"}".getBytes()));

        String listed = "'pagetotal':1,'data':{'a':{'uid':4,'followuid':5,'username':'u','fusername':'f','mutual':1,'avatar':'v','recentnote':'n'}}";
        // The same row gives userId 4 for type 10 and 5 for type 11, so type 11 reads followuid
        // where type 10 reads uid.
        assertEquals(4, ((User) ((FlagIndexList) parse(10, listed)).items.get(0)).userId);
        assertEquals(5, ((User) ((FlagIndexList) parse(11, listed)).items.get(0)).userId);

        User user = (User) parse(12, "'data':{'userinfo':{'uid':3,'avatar':'v','username':'bob','email':'e','groupname':'g','isfriend':1,'follower':2},"
                + "'feedlist':[{'key_id':9,'dateline':'d','authorusername':'bob','authoruid':3,'avatar':'v','fid':1,'fname':'f','type':'t','action':'a','note':'n','preview':'p'}]}");
        // groupname is stored in signature.
        assertEquals("g", user.signature);
        // With no gender field, gender is -1.
        assertEquals(-1, user.gender);
        // feedlist rows become Post objects in blockedUsers, and each keeps its note.
        assertEquals("n", ((Post) user.blockedUsers.get(0)).getNote());

        MessageItem notice = (MessageItem) ((BoolIntList) parse(13, "'data':[{'id':1,'uid':2,'type':'at','new':0,'author':'a','authorid':3,"
                + "'note':'n','dateline':5,'from_id':'1','from_idtype':'t','from_num':'1'}]")).list.get(0);
        // The type "at" maps to typeCode 2, and the numeric dateline 5 is multiplied by 1000 to
        // give 5000.
        assertEquals(2, notice.typeCode);
        assertEquals(5000, notice.dateline);
        assertTrue(notice.isNew);

        // Type 17 sets mutual to 1 and type 24, which reads data.voterlist, sets -100, even though
        // neither answer has a mutual field.
        assertEquals(1, ((User) ((FlagIndexList) parse(17, "'data':[{'uid':1,'username':'u','avatar':'v'}]")).items.get(0)).mutual);
        assertEquals(-100, ((User) ((PageList) parse(24, "'data':{'voterlist':[{'uid':1,'username':'u','avatar':'v'}]}")).items.get(0)).mutual);

        MessageItem reply = (MessageItem) ((BoolIntList) parse(37, "'data':[{'id':1,'authorid':2,'author':'a','authoravatar':'v','message':'m','dateline':'d'}]")).list.get(0);
        // Type 37 rows get typeCode 3. Type 38 rows get 4 and take their id from plid.
        assertEquals(3, reply.typeCode);
        MessageItem thread = (MessageItem) ((BoolIntList) parse(38, "'data':[{'plid':7,'msgfromid':2,'msgfrom':'a','msgfromavatar':'v','message':'m',"
                + "'dateline':'d','isnew':1,'touid':3,'tousername':'b'}]")).list.get(0);
        assertEquals(7, thread.id);
        assertEquals(4, thread.typeCode);

        // extcredits and profiles each become a map from title to value, stored in headers and
        // params.
        ConfigData profile = (ConfigData) parse(39, "'data':{'uid':1,'avatar':'v','username':'u','groupname':'g','extcredits':[{'title':'t','value':'1'}],'profiles':[{'title':'p','value':'2'}]}");
        assertEquals("1", profile.headers.get("t"));
        assertEquals("2", profile.params.get("p"));

        UserInfo near = (UserInfo) ((PageSection) parse(40, "'data':[{'uid':1,'avatar':'v','username':'u','gender':'男','distance':'3km'}]")).items.get(0);
        // distance is kept in the email field.
        assertEquals("3km", near.email);

        PrivateMessage message = (PrivateMessage) ((PagedResult) parse(41, "'pagetotal':2,'data':[{'pmid':1,'msgfrom':'a','msgfromid':2,"
                + "'msgfromavatar':'v','message':'m','msgtoid':3,'plid':1,'pmtype':'p'}]")).items.get(0);
        // fromId is taken from msgfromid.
        assertEquals(2, message.fromId);
    }

    @Test
    public void flagsAndOtherLists() throws Exception {
        // Each of these types returns Boolean.TRUE for a bare success envelope with no data.
        int[] verifying = {9, 14, 16, 22, 23, 28, 36};
        for (int type : verifying) {
            assertEquals(Boolean.TRUE, parse(type, ""));
        }
        // For type 28, text that is not JSON gives Boolean.FALSE instead of an exception.
        assertEquals(Boolean.FALSE, new ApiResponseParser(28).parse("not json".getBytes()));
        // Type 21 returns null for an empty object.
        assertNull(new ApiResponseParser(21).parse("{}".getBytes()));

        VersionInfo version = (VersionInfo) parse(15, "'data':{'versioninfo':{'url':'u','msg':'m','md5':'x','force':1}}");
        // force set to 1 makes forceUpdate true.
        assertTrue(version.forceUpdate);
        // Without versioninfo the result is null, not an empty VersionInfo.
        assertNull(parse(15, "'data':{}"));

        assertEquals("u", ((ImageItem) ((List) parse(19, "'data':[{'pic':'p','url':'u'}]")).get(0)).url);
        // The pm count goes into pending.
        assertEquals(3, ((Counters) parse(25, "'data':{'pm':3}")).pending);

        DetailInfo form = (DetailInfo) parse(26, "'data':{'qiandao_status':1,'days':'2','lastdays':'1','level':'3','form':{'qdxq':{'name':'n',"
                + "'options':[{'value':'kx','image':'i'}]},'todaysay':{'open':1,'name':'t','value':'v'}}}");
        // qiandao_status set to 1 sets isAdmin, and an empty data object leaves it false.
        assertTrue(form.isAdmin);
        assertFalse(((DetailInfo) parse(26, "'data':{}")).isAdmin);
        // days ends up in first.
        assertEquals("2", ((TextHolder) parse(27, "'data':{'days':'2','lastdays':'1','level':'3'}")).first);

        // The row's type value is stored in url.
        assertEquals("t", ((ImageInfo) ((BoolList) parse(30, "'data':[{'msgid':1,'message':'m','type':'t'}]")).records.get(0)).url);
        String threadItem = "'tid':1,'fid':2,'subject':'s','author':'a','dateline':'d','lastpost':'1','lastposter':'x','views':1,'replies':0";
        // A row without authorid gives an author id of 0.
        assertEquals(0, ((Post) ((IndexList) parse(31, "'data':[{" + threadItem + "}]")).items.get(0)).getAuthorId());
        // pagetotal becomes total even when the data array is empty.
        assertEquals(4, ((IndexList) parse(32, "'pagetotal':4,'data':[]")).total);

        // The three rows are a thread, a group and a user. Each list below gets one item, in
        // newPosts, mentions and replies in that order.
        ItemBundle found = (ItemBundle) parse(33, "'pagetotal':1,'data':[{" + threadItem + ",'groupname':'g','authorid':1,'message':'m'},"
                + "{'fid':2,'name':'g','description':'d','icon':'i','membernum':1,'posts':1,'join_status':true},"
                + "{'uid':1,'avatar':'v','username':'u','following':1,'follower':1,'follow':0,'followme':0,'recentnote':'n'}]");
        assertEquals(1, found.newPosts.size());
        // The group row's join_status true becomes joinStatus 2.
        assertEquals(2, ((Forum) found.mentions.get(0)).joinStatus);
        // recentnote is stored in homepage.
        assertEquals("n", ((User) found.replies.get(0)).homepage);

        // Type 34 with no data gives an IntBox holding -1.
        assertEquals(-1, ((IntBox) parse(34, "")).value);
        // raterange is stored as value.
        assertEquals("r", ((StringTriple) ((ListWrapper) parse(35, "'data':{'tid':1,'pid':2,'extcredits':[{'title':'t','raterange':'r','maxratetoday':'1','name':'n'}]}")).entries.get(0)).value);
    }

    @Test
    public void errorCodesMapToTheirExceptions() throws Exception {
        try {
            // E00005 throws DataParseException, whose message is the site's errormsg.
            new ApiResponseParser(9).parse("{\"errornum\":\"E00005\",\"errormsg\":\"bad\"}".getBytes());
            fail();
        } catch (DataParseException e) {
            assertEquals("bad", e.getMessage());
        }
        try {
            // The same type 7 that returns E00015 throws IllegalAccessException for E00031,
            // carrying the site's message.
            new ApiResponseParser(7).parse("{\"errornum\":\"E00031\",\"errormsg\":\"login\"}".getBytes());
            fail();
        } catch (IllegalAccessException e) {
            assertEquals("login", e.getMessage());
        }
        try {
            // E00017 throws ApiException, whose code field keeps the raw error number.
            new ApiResponseParser(12).parse("{\"errornum\":\"E00017\",\"errormsg\":\"gone\"}".getBytes());
            fail();
        } catch (ApiException e) {
            assertEquals("E00017", e.code);
        }
        try {
            // A missing errornum raises ParseException with the underlying failure as its cause.
            new ApiResponseParser(9).parse("{\"errormsg\":\"\"}".getBytes());
            fail();
        } catch (ParseException e) {
            assertTrue(e.getCause() != null);
        }
    }

    @Test
    public void modelJsonRoundTrips() throws Exception {
        Forum forum = new Forum();
        forum.fid = 3;
        forum.name = "g";
        forum.icon = "i";
        Forum sub = new Forum();
        sub.name = "s";
        sub.icon = "i";
        forum.subForums.add(sub);
        // forumToJson returns an object whose string form forumFromJson reads back, nested
        // subforums included.
        Forum back = Forum.forumFromJson(Forum.forumToJson(forum).toString());
        assertEquals("s", ((Forum) back.subForums.get(0)).name);

        ForumThreads news = new ForumThreads();
        news.name = "n";
        news.icon = "i";
        Post post = new Post();
        post.setSubject("s");
        post.setDateline("d");
        post.setAuthor("a");
        post.setLastPoster("x");
        post.setLastPost("12");
        news.threads.add(post);
        // The thread's lastpost string "12" survives the round trip and is read back as 12.
        assertEquals(12, ForumThreads.fromJson(ForumThreads.toJson(news)).getLastPostTime());

        User user = new User();
        user.userId = 5;
        user.username = "bob";
        user.avatar = "v";
        // Gender is set to 0 so the round trip can be told apart from the -1 seen when gender is
        // absent.
        user.gender = 0;
        User copy = User.fromJson(User.toJson(user));
        assertEquals("bob", copy.username);
        assertEquals(0, copy.gender);
        // An object with no user fields gives null, not an empty User.
        assertNull(User.fromJson("{}"));
        // The list helpers round-trip as well, keeping each user's id.
        assertEquals(5, ((User) User.fromJsonList(User.toJsonList(List.of(user))).get(0)).userId);

        // A versioninfo carrying only url and msg gives null.
        assertNull(VersionInfo.fromJson("{\"data\":{\"versioninfo\":{\"url\":\"u\",\"msg\":\"m\"}}}"));
    }
}
