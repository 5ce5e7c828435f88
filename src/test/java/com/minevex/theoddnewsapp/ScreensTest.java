/*
 * Drives the app's screens through Robolectric and checks what each one shows or starts. Most
 * tests build the main activity with StartApp.startApp on feed files that FeedFiles writes into a
 * temporary folder, then read the list rows back through rows. The search tests reach the search
 * box by position in the main layout. The detail tests follow the intents a click starts and build
 * the next activity from each one. The loading tests poll the main looper until the progress
 * dialog closes or a row appears.
 */
package com.minevex.theoddnewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minevex.librssbasicapp.LibConstants;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * A new folder is made per test, so feed files written by one test are not seen by another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Runs before each test, so the app's house-ads config request goes to this machine and not to
     * a remote host.
     */
    @Before
    public void noHouseAds() {
        LibConstants.APPCONFIG_FILE_URL = "http://localhost:1/houseads.xml";
    }

    /**
     * Reads the adapter's items in order through toString, so each test compares the rows exactly
     * as the list holds them; an empty adapter gives an empty list.
     */
    static List<String> rows(MainAppActivity app) {
        ListView list = app.findViewById(R.id.listMainView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) rows.add(list.getItemAtPosition(i).toString());
        return rows;
    }

    @Test
    public void mainScreenMergesFeedsNewestFirstAndKeepsLongestOfNearDuplicates() throws Exception {
        // startApp returns only after the progress dialog has closed or the wait has run out, so
        // the rows are final here.
        MainAppActivity app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot())).get();

        assertEquals("Prepping the App for You !", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // Two feeds give these three rows, and their order is part of what the test checks.
        assertEquals(Arrays.asList("Man finds old sandwich", "Goat rides a bus", "Cat elected mayor again"), rows(app));
    }

    @Test
    public void noFeedGivesConnectionRow() throws Exception {
        // The URI names a file that is never created, so no feed can be read.
        MainAppActivity app = StartApp.startApp(new File(dir.getRoot(), "missing.xml").toURI().toString()).get();

        assertEquals(Arrays.asList("Please check your Internet Connection.\nHit Refresh after you are connected"), rows(app));
    }

    @Test
    public void leavingWhileFeedsLoadClosesProgressAndLateFeedIsHarmless() throws Exception {
        ActivityController<MainAppActivity> app = Robolectric.buildActivity(MainAppActivity.class);
        // Port 0 asks for any free port, and the socket accepts nothing, so the feed request stays
        // pending while the activity is torn down.
        try (ServerSocket silent = new ServerSocket(0)) {
            app.get().appRssFeeds = new String[] {"http://localhost:" + silent.getLocalPort() + "/feed.xml"};
            app.setup().pause().stop().destroy();
            // The activity is already destroyed, and its progress dialog must be closed even
            // though the feed has not finished.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The try block has closed the socket, which lets the pending request end. The loop waits
        // up to 600 × 50 ms = 30 s, idling the main looper so that results posted by the feed task
        // run.
        for (int i = 0; rows(app.get()).isEmpty() && i < 600; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The late result still fills the list with a single row and does not reopen the dialog.
        assertEquals(1, rows(app.get()).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refreshClosesSearchAndReloadsFeeds() throws Exception {
        File file = new File(dir.getRoot(), "a.xml");
        MainAppActivity app = StartApp.startApp(FeedFiles.feed(file, FeedFiles.item("Old news", "", "Mon, 07 Dec 2026 10:00:00 GMT"))).get();
        LinearLayout main = app.findViewById(R.id.mainLayout);
        shadowOf(app).clickMenuItem(R.id.action_search);
        // The same file is rewritten while search is open, so only a real reload can show "New
        // news".
        FeedFiles.feed(file, FeedFiles.item("New news", "", "Mon, 07 Dec 2026 10:00:00 GMT"));

        shadowOf(app).clickMenuItem(R.id.action_refresh);
        // Three is the main layout's child count without the search box, the same count the search
        // test sees after closing search.
        assertEquals(3, main.getChildCount());
        assertEquals("Refreshing Content !", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // Waits for the refresh dialog to close, the same way startApp waits for the first load.
        StartApp.waitForFeeds();
        assertEquals(Arrays.asList("New news"), rows(app));
    }

    @Test
    public void searchFiltersTitlesAndClosingBringsWholeListBack() throws Exception {
        MainAppActivity app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot())).get();
        LinearLayout main = app.findViewById(R.id.mainLayout);

        shadowOf(app).clickMenuItem(R.id.action_search);
        // Opening search adds the box as the main layout's first child, with the text field at
        // index 0 and the search button at index 1.
        LinearLayout box = (LinearLayout) main.getChildAt(0);
        EditText text = (EditText) box.getChildAt(0);
        text.setText("CAT");
        // Enter in the field runs the search, and "CAT" matches "Cat elected mayor again", so
        // matching ignores case.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("Cat elected mayor again"), rows(app));

        text.setText("zebra");
        // Clicking the button is the second way to run a search; a term that matches nothing gives
        // a single "Sorry" row.
        box.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Sorry, No Items matched your search criteria\n"), rows(app));

        // Back closes search and restores all three rows; the activity must not finish.
        app.onBackPressed();
        assertEquals(3, main.getChildCount());
        assertEquals(3, rows(app).size());
        // A second click on the same menu item closes the search box that the first click opened.
        shadowOf(app).clickMenuItem(R.id.action_search);
        shadowOf(app).clickMenuItem(R.id.action_search);
        assertEquals(3, main.getChildCount());
        assertFalse(app.isFinishing());
    }

    @Test
    public void tappingRowOpensItemDetailWithTitleInBold() throws Exception {
        MainAppActivity app = StartApp.startApp(FeedFiles.twoFeeds(dir.getRoot())).get();
        ListView list = app.findViewById(R.id.listMainView);

        // Position 2 is the third row, "Cat elected mayor again".
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("The whole longer story.", intent.getStringExtra("text"));
        assertEquals("http://localhost/Cat-elected-mayor-again", intent.getStringExtra("link"));

        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        TextView text = detail.findViewById(R.id.item_detail_tv);
        Spanned shown = (Spanned) text.getText();
        // The first StyleSpan must cover exactly the title, and the item's text follows it.
        StyleSpan bold = shown.getSpans(0, shown.length(), StyleSpan.class)[0];
        assertEquals("Cat elected mayor again", shown.subSequence(shown.getSpanStart(bold), shown.getSpanEnd(bold)).toString());
        assertTrue(shown.toString().endsWith("The whole longer story."));
    }

    @Test
    public void fullArticleOpensWebViewThatKeepsLinksThenBrowser() {
        Intent intent = new Intent().putExtra("title", "Goat").putExtra("text", "Story").putExtra("link", "http://localhost/goat");
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();

        detail.findViewById(R.id.fullArticleLink).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(ItemDetailWebActivity.class.getName(), web.getComponent().getClassName());

        ItemDetailWebActivity page = Robolectric.buildActivity(ItemDetailWebActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.item_detail_wv);
        assertEquals("http://localhost/goat", shadowOf(view).getLastLoadedUrl());
        // The WebViewClient reports that it handled the link and loads it in the same WebView
        // instead of leaving the app.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost/next"));
        assertEquals("http://localhost/next", shadowOf(view).getLastLoadedUrl());

        // The web screen has a view with the same id, but its click opens the original link in a
        // browser with ACTION_VIEW.
        page.findViewById(R.id.fullArticleLink).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://localhost/goat"), browser.getData());
    }
}
