/*
 * Base for tests that talk to the local forum site: before each test it starts ForumSite and
 * resets its data, and after each it clears the app's static singletons by reflection. It also
 * provides helpers. logIn drives the login screen, await pumps the main looper while polling a
 * condition, and Outcome records the callback a TaskListener receives.
 */
package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bluefocusdigital.app.LoginActivity;
import com.www_xaent_com.app.R;

import forumsite.ForumSite;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs against the forum-site stand-in, seeded anew for each test. The app's singletons keep the
 * first context they get, so they are dropped after each test for the next application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTestCase {
    /**
     * Set anew in startSite. Subclasses query it for stored data such as messages.
     */
    protected ForumSite site;

    @Before
    public void startSite() throws Exception {
        site = ForumSite.start();
        // Resetting restores the seeded data, so writes from one test are not seen by the next.
        site.reset();
    }

    @After
    public void dropSingletons() throws Exception {
        // Each listed class must declare a static field named instance, or getDeclaredField throws
        // and the test errors.
        Class[] singletons = {SessionManager.class, PermissionConfig.class, PostRepository.class,
                GroupRepository.class, MessageCache.class, ThreadRequests.class, NetworkStateChecker.class,
                DbHelper.class, ImageCache.class, WeChatShare.class};
        for (Class singleton : singletons) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            // The target is null because the field is static.
            field.set(null, null);
        }
        TaskContext.instance = null;
        // These two are public fields set directly, so they need no reflection.
        JsonFields.getLoginState().pendingRedirect = null;
    }

    /** Logs in through the login screen; a good password finishes it. */
    public static LoginActivity logIn(Intent intent, String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The click only starts the login. Callers wait for the activity's isFinishing with await.
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass runs the tasks due on the main looper, so callbacks posted there can fire,
        // then checks the condition, then sleeps 10 ms.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Reaching here fails the test instead of letting it hang.
        fail("condition not met in time");
    }

    /** Records the one outcome a task reports. */
    public static class Outcome implements TaskListener {
        /**
         * The fields are volatile because callbacks may run on another thread while await reads
         * them on the test thread.
         */
        public volatile String kind;
        public volatile Object result;
        public volatile Throwable error;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            // result is written before kind, so a reader that sees kind set also sees the result.
            kind = "success";
        }

        @Override
        public void onFailure(Throwable error) {
            this.error = error;
            kind = "failure";
        }

        @Override
        public void onTimeout() {
            kind = "timeout";
        }

        @Override
        public void onCancel() {
            kind = "cancel";
        }

        public Outcome awaitDone() throws InterruptedException {
            // kind becomes non-null when any callback fires. A later callback would overwrite it.
            await(() -> kind != null);
            return this;
        }
    }
}
