/*
 * Drives the main activity under Robolectric against the local test site that SiteTestCase
 * supplies. One test waits for the home list to fill, then prints and checks its rows. The other
 * seeds a partial update file, accepts the version offered at launch and checks that the download
 * completes that file. Both tests block with await until background work reaches a condition, so
 * their assertions run only after loading or downloading has settled.
 */
package com.bluefocusdigital.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bluefocusdigital.app.widget.HotPostView;
import com.www_xaent_com.app.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiUrls;
import unnamed.SiteTestCase;

/**
 * The app starts and the home feed shows the site's threads. Also the README's start
 * command, which prints the rows. Then the update as the app runs it: a new version is offered at
 * start and downloaded.
 */
public class MainActivityTest extends SiteTestCase {

    @Test
    public void homeFeedShowsTheSiteThreads() throws Exception {
        // Guards the premise that the API base is the local test site, so the rows checked below
        // come from that site's data.
        assertEquals("http://localhost", ApiUrls.getSiteUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Waits for two things: the adapter must hold three rows and holder.status must equal 2.
        // Reading rows before both hold could see a half-loaded list.
        await(() -> list.getAdapter().getCount() == 3 && activity.holder.status == 2);

        StringBuilder rows = new StringBuilder("Home screen rows:\n");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView. Its first and second children are
            // TextViews, and the expected text shows them as the subject and the author-and-reply
            // line.
            HotPostView row = (HotPostView) list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.getChildAt(0)).getText()).append(" | ")
                    .append(((TextView) row.getChildAt(1)).getText()).append('\n');
        }
        // The rows go to standard output before the check, so a failing run still shows what was
        // rendered.
        System.out.print(rows);
        // Requires all three lines in exactly this order, each ending in a newline, after the
        // header. The result can never be 0, because the builder starts with the header text.
        assertTrue(rows.toString(), rows.indexOf("新书推荐 | bob  回复 0\n周末外拍活动 | alice  回复 0\n欢迎来到摄影小组 | admin  回复 1") > 0);
    }

    @Test
    public void newVersionIsOfferedAtStartAndDownloaded() throws Exception {
        // Registers 10000 blocks for each StatFs count on external storage, so any free-space
        // query made while saving the update reports room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(null), "update.apk");
        // Seeds the target file with the first 6543 bytes of the package, giving the update a
        // partial file to continue; the progress check below relies on this offset.
        Files.write(file.toPath(), Arrays.copyOf(site.appPackage, 6543));
        // Launches with the package's own launcher intent, the same one the system uses to start
        // the app.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 2", shadowOf(offer).getMessage());
        // A visible negative button means the offer can be declined as well as accepted.
        assertTrue(offer.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the work posted by the click runs and the progress dialog
        // exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> "新版本下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The maximum is the full package length of 20000 bytes, even though only the part after
        // the seeded 6543 bytes had to be fetched.
        assertEquals(20000, progress.getMax());
        // Progress counts upward from the bytes already on disk, so it ends at or beyond the
        // seeded offset. The message carries the actual value if this fails.
        assertTrue("progress " + progress.getProgress(), progress.getProgress() >= 6543);
        assertFalse(progress.isShowing());
        // The file now holds the whole package, which is the seeded prefix plus the appended
        // remainder.
        assertArrayEquals(site.appPackage, Files.readAllBytes(file.toPath()));
    }
}
