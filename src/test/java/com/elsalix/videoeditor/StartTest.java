/*
 * A Robolectric test of the launch path: after storage is granted, the splash's start button must
 * start MainActivity and finish the splash. MainActivity is then built from that same intent, and
 * the test checks that its pager holds three pages and that its tab strip shows three equally wide
 * titles in order.
 */
package com.elsalix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elsalix.videoeditor.splashexit.MainsplshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher's button opens MainActivity, which shows its three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityWithThreeTabs() {
        AppTestSupport.grantStorage();
        MainsplshActivity splash = Robolectric.setupActivity(MainsplshActivity.class);
        splash.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent makes MainActivity start with exactly what the splash
        // sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        SlidingTabLayout tabs = main.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        // Each strip child is read as a TextView, and the titles are joined with " | " so one
        // assertion checks all three names in order.
        for (int i = 0; i < tabs.mTabStrip.getChildCount(); i++) {
            titles.append(i > 0 ? " | " : "").append(((TextView) tabs.mTabStrip.getChildAt(i)).getText());
            // The tabs share the width evenly.
            assertEquals(tabs.getWidth() / 3.0, tabs.mTabStrip.getChildAt(i).getWidth(), 1.0);
        }
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Videos Creation | Audios Creation | Photos Creation", titles.toString());
        // Prints the joined titles, for example "Videos Creation | Audios Creation | Photos
        // Creation", to the test output.
        System.out.println("MainsplshActivity -> MainActivity: " + titles);
    }
}
