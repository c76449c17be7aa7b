package com.bluefocusdigital.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.bluefocusdigital.app.widget.HotPostView;
import com.www_xaent_com.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ApiUrls;
import unnamed.SiteTestCase;

/**
 * Job 1: the app starts and the home feed shows the site's threads. Also the README's start
 * command, which prints the rows.
 */
public class MainActivityTest extends SiteTestCase {

    @Test
    public void homeFeedShowsTheSiteThreads() throws Exception {
        assertEquals("http://localhost", ApiUrls.getSiteUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 3 && activity.holder.status == 2);

        StringBuilder rows = new StringBuilder("Home screen rows:\n");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HotPostView row = (HotPostView) list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.getChildAt(0)).getText()).append(" | ")
                    .append(((TextView) row.getChildAt(1)).getText()).append('\n');
        }
        System.out.print(rows);
        assertTrue(rows.toString(), rows.indexOf("新书推荐 | bob  回复 0\n周末外拍活动 | alice  回复 0\n欢迎来到摄影小组 | admin  回复 1") > 0);
    }
}
