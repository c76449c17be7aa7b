package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 9: new threads with files and replies reach the site and come back in the thread's pages.
 */
public class ThreadRequestsTest extends SiteTestCase {

    @Test
    public void newThreadAndReplyShowInTheThreadPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OtherRequestsTest.logInAlice(context);
        ThreadRequests requests = ThreadRequests.getInstance(context);
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});

        Outcome created = new Outcome();
        requests.newThread(10, 0, "春天 & 花", "第一张照片", new File[] {photo}, created);
        assertEquals(Boolean.TRUE, created.awaitDone().result);

        Outcome home = new Outcome();
        PostRepository.getInstance(context).fetchPage("home", 1, home);
        Post newest = (Post) ((PagedList) home.awaitDone().result).extraItems.get(0);
        assertEquals("春天 & 花", newest.getSubject());

        Outcome replied = new Outcome();
        requests.reply(newest.getTid(), "好看", null, replied);
        assertEquals(Boolean.TRUE, replied.awaitDone().result);

        Outcome loaded = new Outcome();
        requests.loadGroupThreads(newest.getTid() + "", -1, 1, -1, loaded);
        SettingItem page = (SettingItem) loaded.awaitDone().result;
        List posts = page.options;
        assertEquals(2, posts.size());
        assertEquals("春天 & 花", page.title);
        Post first = (Post) posts.get(0);
        assertTrue(first.isRecommend());
        Attachment photoAttachment = (Attachment) first.getMatchedAttachments().get(0);
        assertTrue(photoAttachment.isInline);
        assertTrue(photoAttachment.url.startsWith("http://localhost/data/attachment/"));
        assertEquals("好看", ((Post) posts.get(1)).getContent());
    }

    @Test
    public void withoutLoginTheSiteRefuses() throws Exception {
        Outcome created = new Outcome();
        ThreadRequests.getInstance(RuntimeEnvironment.getApplication()).newThread(10, 0, "s", "m", new File[0], created);
        assertTrue(created.awaitDone().error instanceof IllegalAccessException);
    }
}
