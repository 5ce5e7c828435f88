package com.minevex.librssreader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that makes an RssItem of each item of an RSS feed, in feed order.
 */
public class RssParseHandler extends DefaultHandler
{
  private List<RssItem> rssItems = new ArrayList<RssItem>();
  private RssItem currentItem;
  private String currentElement;

  //The reader's options have no meaning yet, so nothing of the reader is read
  public RssParseHandler(RssReader reader) {
  }

  public List<RssItem> getItems() {
    return rssItems;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (qName.equals("item"))
      currentItem = new RssItem();
    currentElement = qName;
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    if (qName.equals("item")) {
      rssItems.add(currentItem);
      currentItem = null;
    }
    // Cleared on every end tag, so text between sibling tags does not reach the last field.
    currentElement = null;
  }

  //SAX may deliver one element's text in several calls; the item's setters append
  @Override
  public void characters(char[] ch, int start, int length) {
    // The channel's own title and link lie outside any item and are skipped.
    if (currentItem == null || currentElement == null)
      return;
    String text = new String(ch, start, length);
    if (currentElement.equals("title")) currentItem.setTitle(text);
    else if (currentElement.equals("description")) currentItem.setDescription(text);
    else if (currentElement.equals("pubDate")) currentItem.setPubDate(text);
    else if (currentElement.equals("link")) currentItem.setLink(text);
  }
}
