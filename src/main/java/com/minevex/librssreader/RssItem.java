package com.minevex.librssreader;

import android.text.Html;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Natural ordering is by publication date, oldest first, so a plain sort puts the newest items
 * last.
 */
public class RssItem implements Comparable<RssItem>
{
  private static final DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);   //replace with date format specific to rss feed

  private String title;
  private String link;
  private String description;
  private String processedDescription = null;
  private String dateText;
  /**
   * Starts as the creation time, so an item whose date text never parses still has a date.
   */
  private Date   pubDate = new Date();

  public Date getPubDate() {
    return (pubDate == null) ? new Date() : pubDate;
  }

  public void setPubDate(String inpDateStr) {
    //event callback not guaranteeed to return whole string at once.
    //So accumulate the partial strings and don't parse unless success is guaranteed
    if (dateText == null)
      dateText = new String();
    // The whole accumulated text is reparsed on each chunk. A failed parse keeps the earlier date.
    dateText += inpDateStr;
    //feeds may parse at once on the thread pool, and one DateFormat is not safe to share
    try { synchronized (formatter) { pubDate = formatter.parse(dateText); } } catch (Exception e) {}
  }

  public String getDescription() {
    // Stripping runs once, so text appended by setDescription after the first call is not
    // reflected.
    if (processedDescription == null) {
      //we shouldn't do this each time getDescription is called. So keep a copy
      processedDescription = new String((description == null) ? "" : description);
      processedDescription.replaceAll("<br />", "\\n");
      processedDescription = processedDescription.replaceAll("<(.*?)\\>", " ");  //Removes all items in brackets
      processedDescription = processedDescription.replaceFirst("(.*?)\\>", " "); //Removes leftover text up to a stray '>'
      processedDescription = processedDescription.replaceAll("&nbsp;", " ");  //Replaces html non-breakable spaces
      processedDescription = processedDescription.replaceAll("&amp;", " ");   //Replaces html ampersands
    }

    // Only the regex stripping is cached. Html.fromHtml runs on every call and decodes any
    // entities still left.
    return Html.fromHtml(processedDescription).toString();
  }

  public void setDescription(String description) {
    // Text may arrive in several chunks, so later chunks are appended to what is already stored.
    if ((this.description == null) || this.description.isEmpty())
      this.description = new String(description);
    else
      this.description += description;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    if ((this.title == null) || this.title.isEmpty())
      this.title = new String(title);
    else
      this.title += title;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    if ((this.link == null) || this.link.isEmpty())
      this.link = new String(link);
    else
      this.link += link;
  }

  @Override
  public String toString()
  {
	  return title;
  }
  
  public String getEqualsKey() {
	  // The key is at most the first 10 characters, lower-cased. For example, "Breaking News
	  // Today" gives "breaking n". A null title throws here.
	  int sub = (title.length() < 10) ? title.length() : 10;
	  return title.substring(0, sub).toLowerCase();
  }

  public boolean isSimilarTo(RssItem o)
  {
    // A null item is never similar.
    return ((o == null) ? false : (getEqualsKey().equals(o.getEqualsKey())));
  }

  public int compareTo(RssItem another) {
    return this.getPubDate().compareTo(another.getPubDate());
  }

  public static class OrderByDate implements Comparator<RssItem>  {
    public int compare(RssItem o1,RssItem o2) {
      return o1.getPubDate().compareTo(o2.getPubDate());
    }
  }
}
