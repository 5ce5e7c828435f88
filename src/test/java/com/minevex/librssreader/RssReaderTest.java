/*
 * Runs RssReader against local feed files and against unreachable or broken feeds, and checks the
 * order of the parent callbacks and what they receive. read starts a reader, then polls and idles
 * the main looper so that callbacks posted to the UI thread run. It stops when the after call
 * arrives or after about 30 seconds.
 */
package com.minevex.librssreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minevex.librssbasicapp.RssParseHandlerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssReaderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    // what the reader calls back, in order
    static class Parent implements RssReaderParentInterface {
        /**
         * Records before, then one title-and-link line per item, then after, so a test compares
         * the whole sequence at once.
         */
        List<String> calls = new ArrayList<String>();

        public void executeBeforeRssTask() {
            calls.add("before");
        }

        public void executeAfterRssTask(List<RssItem> results) {
            for (RssItem item : results) calls.add(item.getTitle() + " " + item.getLink());
            calls.add("after");
        }
    }

    String file(String xml) throws Exception {
        File file = dir.newFile();
        Files.writeString(file.toPath(), xml);
        // Returns a file: URI, which the reader is given like any other feed address.
        return file.toURI().toString();
    }

    static List<String> read(String url) throws Exception {
        Parent parent = new Parent();
        new RssReader("feed", url, parent).startRssReader();
        for (int i = 0; !parent.calls.contains("after") && i < 600; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return parent.calls;
    }

    @Test
    public void readsItemsInBackgroundAndHandsThemOn() throws Exception {
        List<String> calls = read(file("<rss><channel><title>Channel</title><link>http://localhost/</link>"
                + "<item><title>Cats &amp; dogs</title><link>http://localhost/1</link></item>"
                + "<item><title>Goat</title><link>http://localhost/2</link></item></channel></rss>"));

        assertEquals(List.of("before", "Cats & dogs http://localhost/1", "Goat http://localhost/2", "after"), calls);
    }

    @Test
    public void unreachableOrMalformedFeedGivesEmptyList() throws Exception {
        assertEquals(List.of("before", "after"), read("http://localhost:1/feed.xml"));
        // A feed cut off inside an item still yields the before and after calls, with no items
        // between them, rather than an error.
        assertEquals(List.of("before", "after"), read(file("<rss><channel><item><title>Cut off")));
    }

    @Test
    public void datesOfFeedsParsedAtOnceStayRightInAnyLocale() throws Exception {
        // Reuses the shared date check on this package's own RssItem.
        assertEquals(0, RssParseHandlerTest.wrongDates(date -> {
            RssItem item = new RssItem();
            item.setPubDate(date);
            return item.getPubDate();
        }));
    }
}
