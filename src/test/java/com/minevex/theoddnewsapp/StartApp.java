package com.minevex.theoddnewsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.minevex.librssbasicapp.LibConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app's MainAppActivity under Robolectric, which hosts Android apps here, with its
 * settings pointed at this machine: the feeds of -Dfeeds (comma separated) in place of
 * appRssFeeds and the house-ads config of -Dhouseads. It waits for the feeds, prints the rows
 * that the main list shows and ends. The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Null when -Dhouseads is not given.
        LibConstants.APPCONFIG_FILE_URL = System.getProperty("houseads");
        // Without -Dfeeds this throws; the URLs are split on commas with no trimming.
        ListView list = startApp(System.getProperty("feeds").split(",")).get().findViewById(R.id.listMainView);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(list.getItemAtPosition(i));
        }
    }

    // starts the app as Android would, with these feeds, and waits for them
    static ActivityController<MainAppActivity> startApp(String... feeds) throws InterruptedException {
        ActivityController<MainAppActivity> app = Robolectric.buildActivity(MainAppActivity.class);
        // Set before setup, so creating the activity already uses these feeds.
        app.get().appRssFeeds = feeds;
        app.setup();
        waitForFeeds();
        return app;
    }

    // the progress dialog closes once every feed task has reported
    static void waitForFeeds() throws InterruptedException {
        // Assumes the latest dialog is the progress dialog; with none shown this throws.
        Dialog progress = ShadowDialog.getLatestDialog();
        // At most 600 × 50 ms = 30 s; a timeout returns without error.
        for (int i = 0; progress.isShowing() && i < 600; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
