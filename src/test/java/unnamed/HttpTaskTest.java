/*
 * Builds HttpTask objects against the local site and checks which callback each one reaches:
 * success with the parser's result, failure with an ApiException or NetworkUnavailableException,
 * timeout, or cancel. Each task gets a URL from ApiUrls, form parameters, a number and an
 * ApiResponseParser. It runs through run, which attaches an Outcome and waits for it, and the test
 * then reads the recorded kind, result or error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * An HttpTask reports its one outcome to its listeners.
 */
public class HttpTaskTest extends SiteTestCase {

    /**
     * The listener is added before execute so an early callback is not missed. awaitDone then
     * pumps the main looper until some callback has set kind, and fails the test after ten
     * seconds.
     */
    private static Outcome run(HttpTask task) throws InterruptedException {
        Outcome outcome = new Outcome();
        task.listeners.add(outcome);
        task.execute();
        return outcome.awaitDone();
    }

    /**
     * A single mod=home parameter, shared by the requests to the tip URL.
     */
    private static Map homeParams() {
        Map params = new LinkedHashMap();
        params.put("mod", "home");
        return params;
    }

    @Test
    public void successGivesTheParsedResult() throws Exception {
        HttpTask task = new HttpTask(ApiUrls.tipUrl(), homeParams(), 1, new ApiResponseParser(20));
        Outcome outcome = run(task);
        assertEquals("success", outcome.kind);
        // The seeded home data yields three entries in the PagedList's extraItems. After the
        // callback the task no longer counts as running.
        assertEquals(3, ((PagedList) outcome.result).extraItems.size());
        assertFalse(task.isRunning());
    }

    @Test
    public void serverErrorCodeAndBadStatusFailWithApiException() throws Exception {
        Map params = new LinkedHashMap();
        params.put("username", "alice");
        params.put("password", "wrong");
        // The site refuses the wrong password with an error code, and the task surfaces it as an
        // ApiException that carries that code and the site's message.
        Outcome refused = run(new HttpTask(ApiUrls.loginUrl(), params, 2, new ApiResponseParser(1)));
        assertEquals("E00002", ((ApiException) refused.error).code);
        assertEquals("用户名或密码错误", refused.error.getMessage());

        // For a path the site does not serve, the HTTP status 404 itself becomes the ApiException
        // code.
        Outcome missing = run(new HttpTask(ApiUrls.getSiteUrl() + "/appapi/none.php", homeParams(), 1, new ApiResponseParser(9)));
        assertEquals("404", ((ApiException) missing.error).code);
    }

    @Test
    public void noNetworkFailsWithoutARequest() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity check fails before any request is made.
        shadowOf(manager).setActiveNetworkInfo(null);
        Outcome outcome = run(new HttpTask(ApiUrls.tipUrl(), homeParams(), 1, new ApiResponseParser(20)));
        assertTrue(outcome.error instanceof NetworkUnavailableException);
    }

    @Test
    public void zeroTimeoutReportsTimeoutAndCancels() throws Exception {
        HttpTask task = new HttpTask(ApiUrls.tipUrl(), homeParams(), 1, new ApiResponseParser(20));
        // With a zero timeout the deadline passes before any response arrives, so the listener
        // sees timeout and the task marks itself cancelled.
        task.timeoutMillis = 0;
        assertEquals("timeout", run(task).kind);
        assertTrue(task.cancelled);
    }

    @Test
    public void cancelReportsCancelAndDropsTheResult() throws Exception {
        HttpTask task = new HttpTask(ApiUrls.tipUrl(), homeParams(), 1, new ApiResponseParser(20));
        Outcome outcome = new Outcome();
        task.listeners.add(outcome);
        task.execute();
        // Cancelling right after execute, without waiting, reports cancel to the listener at once.
        task.cancel();
        assertEquals("cancel", outcome.kind);
        // The pause gives the request time to finish. Kind still being cancel afterwards shows
        // that the late response was not delivered as a success.
        Thread.sleep(300);
        assertEquals("cancel", outcome.kind);
        assertFalse(task.isRunning());
    }
}
