package com.minevex.librssbasicapp;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class RssParseHandlerTest {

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
        assertEquals("Cats & dogs", items.get(0).getTitle());
    }

    @Test
    public void feedBurnerUrlTakesOrigLinkAndPlainUrlTakesLink() throws Exception {
        assertEquals("http://localhost/cats", parse("http://feeds.localhost/odd").get(0).getLink());
        assertEquals("http://localhost/cats", parse("http://localhost.feedburner.localhost/odd").get(0).getLink());
        assertEquals("http://localhost/redirect", parse("http://localhost/feed.xml").get(0).getLink());
    }
}
