/*
 * Runs a logged-in flow through ThreadRequests and PostRepository: create a thread with an image
 * and a text file, find it first on home page 1, reply to it, then load the thread page. The
 * page's title, posts and attachments are checked, and a tap on the file attachment is checked to
 * start no activity. A second test shows that posting without login fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.bluefocusdigital.app.widget.AttachImgView;
import com.bluefocusdigital.app.widget.PostDetailView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * New threads with files and replies reach the site and come back in the thread's pages.
 */
public class ThreadRequestsTest extends SiteTestCase {

    @Test
    public void newThreadAndReplyShowInTheThreadPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Creating threads and replies needs a logged-in session.
        await(logIn(new Intent(), "alice", "alice123")::isFinishing);
        ThreadRequests requests = ThreadRequests.getInstance(context);
        File folder = Files.createTempDirectory("upload").toFile();
        // The file names use non-ASCII characters, which must come back unchanged as the
        // attachment values.
        File photo = new File(folder, "周末合影.png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        File rules = new File(folder, "规则.txt");
        Files.write(rules.toPath(), new byte[] {4});

        Outcome created = new Outcome();
        requests.newThread(10, 0, "春天 & 花", "第一张照片", new File[] {photo, rules}, created);
        assertEquals(Boolean.TRUE, created.awaitDone().result);

        Outcome home = new Outcome();
        PostRepository.getInstance(context).fetchPage("home", 1, home);
        // The new thread is the first entry on home page 1.
        Post newest = (Post) ((PagedList) home.awaitDone().result).extraItems.get(0);
        assertEquals("春天 & 花", newest.getSubject());

        Outcome replied = new Outcome();
        requests.reply(newest.getTid(), "好看", null, replied);
        assertEquals(Boolean.TRUE, replied.awaitDone().result);

        Outcome loaded = new Outcome();
        requests.loadGroupThreads(newest.getTid() + "", -1, 1, -1, loaded);
        SettingItem page = (SettingItem) loaded.awaitDone().result;
        List posts = page.options;
        // The thread page returns its posts in options: the opening post, then the reply.
        assertEquals(2, posts.size());
        assertEquals("春天 & 花", page.title);
        Post first = (Post) posts.get(0);
        assertTrue(first.isRecommend());
        Attachment photoAttachment = (Attachment) first.getMatchedAttachments().get(0);
        // The image comes back inline with a URL under the site's attachment path. The text file
        // keeps its name as its value.
        assertTrue(photoAttachment.isInline);
        assertTrue(photoAttachment.url.startsWith("http://localhost/data/attachment/"));
        assertEquals("周末合影.png", photoAttachment.value);
        assertEquals("规则.txt", ((Attachment) first.getMatchedAttachments().get(1)).value);
        assertEquals("好看", ((Post) posts.get(1)).getContent());

        // A tap on the plain file, which has no url, opens nothing.
        PostDetailView header = (PostDetailView) new ListsTest.Detail(posts).getView(0, null, null);
        // Child 4 of the header holds the attachments, and its second child is the text file.
        AttachImgView file = (AttachImgView) ((ViewGroup) header.getChildAt(4)).getChildAt(1);
        file.getChildAt(0).performClick();
        // No activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutLoginTheSiteRefuses() throws Exception {
        Outcome created = new Outcome();
        ThreadRequests.getInstance(RuntimeEnvironment.getApplication()).newThread(10, 0, "s", "m", new File[0], created);
        // Without a session the site refuses, and the task fails with IllegalAccessException.
        assertTrue(created.awaitDone().error instanceof IllegalAccessException);
    }
}
