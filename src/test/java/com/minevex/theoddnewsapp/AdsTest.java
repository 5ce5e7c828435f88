package com.minevex.theoddnewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevex.librssbasicapp.LibConstants;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void noHouseAds() {
        // An address that the fetch cannot reach leaves the house ad without apps, so
        // interstitials come from the ad slot.
        LibConstants.APPCONFIG_FILE_URL = "http://localhost:1/houseads.xml";
    }

    static void touch(android.view.View view) {
        // Sends a single ACTION_DOWN at the view's origin, which is enough for code that reacts
        // when a touch starts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void bannersShowInBothAdLayouts() throws Exception {
        MainAppActivity app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot())).get();

        for (int id : new int[] {R.id.adviewLayout, R.id.adviewLayout2}) {
            LinearLayout layout = app.findViewById(id);
            assertEquals(1, layout.getChildCount());
            assertTrue(((TextView) layout.getChildAt(0)).getText().toString().startsWith("Ad: "));
        }
    }

    @Test
    public void interstitialOnFifthTouchAndFirstBackPress() throws Exception {
        MainAppActivity app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot())).get();
        // Counts the dialogs already shown during start so that the assertions measure only new
        // ones.
        int shown = ShadowDialog.getShownDialogs().size();

        for (int i = 0; i < 4; i++) touch(app.findViewById(R.id.listMainView));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        touch(app.findViewById(R.id.listMainView));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // The first back press shows an interstitial instead of leaving; only the second one
        // finishes the activity.
        app.onBackPressed();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertFalse(app.isFinishing());
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void noInterstitialOnDetailScreen() {
        // The showinterstitial extra is set, yet touching the detail screen must show no dialog,
        // while its bottom banner still fills.
        Intent intent = new Intent().putExtra("title", "Goat").putExtra("text", "Story")
                .putExtra("link", "http://localhost/goat").putExtra("showinterstitial", 1);
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();

        touch(detail.findViewById(R.id.item_detail_scroll));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.adviewLayout2)).getChildCount());
    }

    @Test
    public void houseAdsConfigAppsListedInInterstitial() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the config
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A one-element array lets the handler lambda, which runs on the server's thread, count
        // requests.
        int[] served = {0};
        server.createContext("/houseads.xml", exchange -> {
            byte[] body = ("<houseads><app name=\"default\" title=\"More odd apps\" config=\"all\"/>"
                    + "<app name=\"com.minevex.theoddnewsapp\" displayname=\"Odd News\" icon=\"news.png\"/>"
                    + "<app name=\"com.example.weirdfacts\" displayname=\"Weird Facts\" icon=\"facts.png\" rating=\"4.5\"/>"
                    + "<config name=\"all\"><useapp name=\"com.minevex.theoddnewsapp\"/><useapp name=\"com.example.weirdfacts\"/></config>"
                    + "</houseads>").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            served[0]++;
        });
        server.start();
        LibConstants.APPCONFIG_FILE_URL = "http://localhost:" + server.getAddress().getPort() + "/houseads.xml";
        try {
            MainAppActivity app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot())).get();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Waits until the config has been served and no pool task is running, so the fetch is
            // over. Only then does it idle the main looper to deliver the result.
            for (int i = 0; (served[0] == 0 || pool.getActiveCount() > 0) && i < 600; i++) Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();

            app.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("More odd apps", shadowOf(dialog).getTitle());
            assertEquals("Weird Facts (4.5)", shadowOf(dialog).getItems()[0].toString());
            // Only one row is expected: the config also names this app, and the app is left out of
            // its own list.
            assertEquals(1, shadowOf(dialog).getItems().length);
            shadowOf(dialog).clickOnItem(0);
            // Clicking the row opens the store details page for that package.
            assertEquals("market://details?id=com.example.weirdfacts", shadowOf(app).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
        }
    }
}
