/*
 * Builds an RssItem for each item element as the SAX parser walks the feed, and keeps text outside
 * items out. startElement opens an item and notes the current element, characters routes that
 * element's text into the item, and endElement picks the link and stores the item. The source
 * type, set before parsing, decides whether the FeedBurner original link replaces the plain link.
 */
package com.minevex.librssbasicapp;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that makes an RssItem of each item of an RSS feed, in feed order.
 */
public class RssParseHandler extends DefaultHandler {

    public static final int SOURCE_RSS = 0;
    // FeedBurner puts a redirect in <link> and the article's own address in <feedburner:origLink>
    public static final int SOURCE_FEEDBURNER = 1;

    private List<RssItem> rssItems = new ArrayList<RssItem>();
    private RssItem currentItem;
    private String currentElement;
    private StringBuilder link, origLink;
    private int sourceType = SOURCE_RSS;

    public static int getSourceTypeFromUrl(String url) {
        // URI.create throws on a malformed address, and a URI with no host, such as a file
        // address, gives SOURCE_RSS. For example, the host feeds.localhost starts with feeds. and
        // counts as FeedBurner.
        String host = URI.create(url).getHost();
        if (host != null && (host.startsWith("feeds.") || host.contains("feedburner")))
            return SOURCE_FEEDBURNER;
        return SOURCE_RSS;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public List<RssItem> getItems() {
        return rssItems;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("item")) {
            currentItem = new RssItem();
            link = new StringBuilder();
            origLink = new StringBuilder();
        }
        currentElement = qName;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("item")) {
            // A FeedBurner item with no origLink text falls back to its plain link.
            boolean useOrigLink = sourceType == SOURCE_FEEDBURNER && origLink.length() > 0;
            currentItem.setLink(useOrigLink ? origLink.toString() : link.toString());
            rssItems.add(currentItem);
            currentItem = null;
        }
        // Cleared on every end tag, so whitespace between an item's children is dropped and is not
        // appended to the last field.
        currentElement = null;
    }

    // SAX may deliver one element's text in several calls; the item's setters append
    @Override
    public void characters(char[] ch, int start, int length) {
        if (currentItem == null || currentElement == null) return;
        String text = new String(ch, start, length);
        if (currentElement.equals("title")) currentItem.setTitle(text);
        else if (currentElement.equals("description")) currentItem.setDescription(text);
        else if (currentElement.equals("pubDate")) currentItem.setPubDate(text);
        else if (currentElement.equals("link")) link.append(text);
        else if (currentElement.equals("feedburner:origLink")) origLink.append(text);
    }
}
