/*
 * Checks the calls the app makes to its store, rewards, shopping and analytics services. Each of
 * these classes keeps in public lists what it is told, so the tests read the last entry through
 * last. The main activity is started on two feed files with StartApp.startApp; the screen test
 * also builds both detail activities from a bare intent.
 */
package com.minevex.theoddnewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amazon.device.associates.AssociatesAPI;
import com.google.analytics.tracking.android.EasyTracker;
import com.minevex.librssbasicapp.LibConstants;
import com.sessionm.api.PortalButton;
import com.sessionm.api.SessionM;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Points the house-ads config at this machine before each test, as in ScreensTest.
     */
    @Before
    public void noHouseAds() {
        LibConstants.APPCONFIG_FILE_URL = "http://localhost:1/houseads.xml";
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so a call the app never made fails the
     * test rather than passing.
     */
    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void appsMenuOpensStoreOfEachBuild() throws Exception {
        MainAppActivity app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot())).get();

        // AMAZON_BUILD is read when the menu item is clicked, so flipping it between two clicks
        // checks both store links on one activity; each getNextStartedActivity takes the next
        // started intent in order.
        LibConstants.AMAZON_BUILD = true;
        shadowOf(app).clickMenuItem(R.id.action_apps);
        Intent amazon = shadowOf(app).getNextStartedActivity();
        LibConstants.AMAZON_BUILD = false;
        shadowOf(app).clickMenuItem(R.id.action_apps);
        Intent google = shadowOf(app).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, amazon.getAction());
        assertEquals("amzn://apps/android?p=com.minevex.theoddnewsapp&showAll=1", amazon.getDataString());
        assertEquals("market://search?q=pub:Minevex", google.getDataString());
    }

    @Test
    @Config(qualifiers = "w600dp")
    public void portalButtonShowsIconAndSearchLogsSearcher() throws Exception {
        MainAppActivity app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot())).get();

        // Searched from the decor view, which covers every view in the window.
        PortalButton portal = (PortalButton) app.getWindow().getDecorView().findViewById(R.id.portalButton);
        assertEquals(R.drawable.mpointsicon, shadowOf(portal.getDrawable()).getCreatedFromResId());
        shadowOf(app).clickMenuItem(R.id.action_search);
        EditText text = (EditText) ((LinearLayout) ((LinearLayout) app.findViewById(R.id.mainLayout)).getChildAt(0)).getChildAt(0);
        text.setText("goat");
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Running a search logs "SEARCHER" as the latest rewards action.
        assertEquals("SEARCHER", last(SessionM.getInstance().actions));
    }

    @Test
    public void amazonSearchHandsKeywordOn() throws Exception {
        MainAppActivity app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot())).get();

        // The keyword must reach the link service unchanged, spaces included.
        app.startAmazonSearch("odd socks");
        assertEquals("odd socks", last(AssociatesAPI.getLinkService().searched));
    }

    @Test
    public void screensReportStartAndStop() throws Exception {
        ActivityController<MainAppActivity> app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot()));
        // Stopping the activity is what records the stop in the tracker.
        app.pause().stop();
        // getInstance ignores its context and returns one shared tracker, so this same object also
        // collects the detail screens' starts and stops below.
        EasyTracker tracker = EasyTracker.getInstance(app.get());
        assertEquals("MainAppActivity", last(tracker.started));
        assertEquals("MainAppActivity", last(tracker.stopped));
        // containsAll ignores order, so this checks only that start, resume and pause were each
        // reported.
        assertTrue(SessionM.getInstance().events.containsAll(List.of("start MainAppActivity", "resume MainAppActivity", "pause MainAppActivity")));

        Intent intent = new Intent().putExtra("link", "http://localhost/goat");
        for (Class<?> screen : new Class<?>[] {ItemDetailActivity.class, ItemDetailWebActivity.class}) {
            // asSubclass gives buildActivity the Activity type it needs. Both detail screens are
            // started with only a link extra and must still report their start and stop under
            // their own class names.
            Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup().pause().stop();
            assertEquals(screen.getSimpleName(), last(tracker.started));
            assertEquals(screen.getSimpleName(), last(tracker.stopped));
        }
    }
}
