/*
 * Tests the librssbasicapp feed handler on one fixed feed, and the date parsing of RssItem under
 * load. parse runs the JDK SAX parser over FEED with the source type that the given address
 * yields. That parser is not namespace aware, so the undeclared feedburner prefix is accepted and
 * reaches the handler inside the qualified name.
 */
package com.minevex.librssbasicapp;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class RssParseHandlerTest {

    /**
     * The channel has its own title, link and description before the item, and none of them may
     * end up in an item.
     */
    static final String FEED = "<rss><channel><title>Channel</title><link>http://localhost/</link><description>About</description>"
            + "<item><title>Cats &amp; dogs</title><link>http://localhost/redirect</link>"
            + "<feedburner:origLink>http://localhost/cats</feedburner:origLink></item></channel></rss>";

    static List<RssItem> parse(String url) throws Exception {
        RssParseHandler handler = new RssParseHandler();
        handler.setSourceType(RssParseHandler.getSourceTypeFromUrl(url));
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(FEED.getBytes("UTF-8")), handler);
        return handler.getItems();
    }

    @Test
    public void textInPiecesIsJoinedAndChannelTextKeptOut() throws Exception {
        List<RssItem> items = parse("http://localhost/feed.xml");

        assertEquals(1, items.size());
        // The entity splits the title across several character calls, which must come out joined.
        assertEquals("Cats & dogs", items.get(0).getTitle());
    }

    @Test
    public void feedBurnerUrlTakesOrigLinkAndPlainUrlTakesLink() throws Exception {
        assertEquals("http://localhost/cats", parse("http://feeds.localhost/odd").get(0).getLink());
        // A host starting with feeds. and a host containing feedburner both select origLink; the
        // plain host keeps the redirect link.
        assertEquals("http://localhost/cats", parse("http://localhost.feedburner.localhost/odd").get(0).getLink());
        assertEquals("http://localhost/redirect", parse("http://localhost/feed.xml").get(0).getLink());
    }

    // parses two English dates on two threads at once under a German default locale; gives how many came out wrong
    public static int wrongDates(Function<String, Date> parse) throws Exception {
        AtomicInteger wrong = new AtomicInteger();
        String[] dates = {"Mon, 07 Dec 2026 10:00:00 GMT", "Tue, 08 Dec 2026 12:00:00 GMT"};
        Thread[] feeds = new Thread[dates.length];
        Locale locale = Locale.getDefault();
        // A German default locale exposes any parsing that relies on the default locale rather
        // than on English day and month names.
        Locale.setDefault(Locale.GERMANY);
        try {
            for (int i = 0; i < feeds.length; i++) {
                String date = dates[i];
                // The expected time comes from a fresh US-locale formatter on the test thread,
                // before any thread starts.
                long expected = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date).getTime();
                feeds[i] = new Thread(() -> {
                    for (int n = 0; n < 5000; n++) {
                        // Two threads making 5000 parses each at the same time give any state
                        // shared between calls a chance to mix up results.
                        if (parse.apply(date).getTime() != expected) wrong.incrementAndGet();
                    }
                });
                feeds[i].start();
            }
            for (Thread feed : feeds) feed.join();
        } finally {
            // Restored in finally so that later tests keep their locale even after a failure.
            Locale.setDefault(locale);
        }
        return wrong.get();
    }

    @Test
    public void datesOfFeedsParsedAtOnceStayRightInAnyLocale() throws Exception {
        assertEquals(0, wrongDates(date -> {
            RssItem item = new RssItem();
            item.setPubDate(date);
            return item.getPubDate();
        }));
    }
}
