/*
 * Checks PermissionConfig, which keeps per-module needlogin flags from the site in
 * permission.config under the files dir and answers needsLogin by module id. config builds a JSON
 * body with an exetime and a single entry, for module 2. The tests cover the site load at startup,
 * reloading from the file with fresh singletons, refusing an older exetime, parsing a wrapped
 * response, login lifting the need, and removal of a corrupt file.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The permission config from the site, kept in a file, decides which modules need login.
 */
public class PermissionConfigTest extends SiteTestCase {

    private static JSONObject config(long exetime, int needLogin) throws Exception {
        // Only module 2 is listed, and needLogin 1 or 0 sets its flag.
        return new JSONObject("{\"exetime\":" + exetime + ",\"permission\":{\"2\":{\"modid\":2,\"modname\":\"m\",\"needlogin\":" + needLogin + "}}}");
    }

    @Test
    public void siteUpdateIsSavedAndLoadedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PermissionConfig config = PermissionConfig.getInstance(context);
        // The application's own update at start has stored the site's config.
        File file = new File(context.getFilesDir(), "permission.config");
        // Polling the file length waits for the background save to complete.
        await(() -> file.length() > 0);
        assertFalse(config.needsLogin(2));
        // Modules missing from the config, such as 1 and 99, report that they need login.
        assertTrue(config.needsLogin(1));
        assertTrue(config.needsLogin(99));

        // With the singletons cleared, a new instance knows module 2 only from what it reads back
        // from the file.
        dropSingletons();
        assertTrue(PermissionConfig.getInstance(context).loadFromFile());
        assertFalse(PermissionConfig.getInstance(context).needsLogin(2));
    }

    @Test
    public void olderExetimeIsRejectedAndLoginLiftsTheNeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PermissionConfig config = PermissionConfig.getInstance(context);
        long now = System.currentTimeMillis();
        assertTrue(config.loadFromJson(config(now, 1)));
        // An exetime one millisecond older than the loaded one is refused, and the earlier flag
        // stays.
        assertFalse(config.loadFromJson(config(now - 1, 0)));
        assertTrue(config.needsLogin(2));
        // parse returns null here while still applying the data, so a config with the same exetime
        // as the loaded one is accepted.
        assertNull(config.parse(("{\"errornum\":\"E00000\",\"data\":" + config(now, 0) + "}").getBytes()));
        assertFalse(config.needsLogin(2));

        assertTrue(config.loadFromJson(config(now, 1)));
        PrefsStore store = new PrefsStore(context);
        // A stored uid, token and an expiry a day ahead count as logged in, so module 2 stops
        // needing login.
        store.prefs.edit().putInt("uid", 2).putString("token", "t").putLong("ttd", now + 86400000L).commit();
        assertFalse(config.needsLogin(2));
    }

    @Test
    public void corruptFileIsDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "permission.config");
        await(() -> file.length() > 0);
        // A lone "{" cannot be parsed, so loading fails and the file is deleted.
        java.nio.file.Files.write(file.toPath(), "{".getBytes());
        assertFalse(PermissionConfig.getInstance(context).loadFromFile());
        assertFalse(file.exists());
    }
}
