/*
 * Holds one feed entry whose setters append to any earlier non-empty value, so text that arrives
 * in pieces builds up a single field. The publication date is parsed from the accumulated date
 * text, and items are ordered by that date through both compareTo and OrderByDate. isSimilarTo
 * groups items by the lowercase first ten title characters. getDescription strips markup once,
 * caches the result and decodes entities on every call.
 */
package com.minevex.librssbasicapp;

import android.text.Html;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class RssItem implements Comparable<RssItem> {

	private String title;
	private String link;
	private String description, processedDescription = null;
	/**
	 * Matches day name, day, month name, year, time and zone written in English.
	 */
	private static final DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
	private String dateText;
	private Date pubDate = new Date();
	public Date getPubDate() {
		return pubDate == null ? new Date() : pubDate;
	}

	/**
	 * Each call appends to the earlier date text and parses the whole string again; a failed parse
	 * keeps the previous date, which starts as the construction time.
	 */
	public void setPubDate(String inpDateStr) {
		if(dateText == null) {
			dateText = new String();
		}
		dateText += inpDateStr;
		try {
		// the feeds are parsed at once on the thread pool, and one DateFormat is not safe to share
		synchronized (formatter) { pubDate =  formatter.parse(dateText); }
		} catch(Exception po) {
		}
	}

	public String getDescription() {
		// Computed only on the first call; a later setDescription does not change the cached text.
		if(processedDescription == null) {
		processedDescription = new String(description == null ? "" : description);
		processedDescription.replaceAll("<br />", "\\n");
        
		processedDescription = processedDescription.replaceAll("<(.*?)\\>"," ");//Removes all items in brackets
        processedDescription =processedDescription.replaceFirst("(.*?)\\>", " ");//Must be underneath
        processedDescription =processedDescription.replaceAll("&nbsp;"," ");//get rid of non-breaking space
        processedDescription =processedDescription.replaceAll("&amp;"," ");//get rid of ampersand entity
		}
        return Html.fromHtml(processedDescription).toString(); // replace encoded html in text
	}

	public void setDescription(String description) {
		if(this.description != null && !this.description.isEmpty()) { 
			this.description += description;
		} else {
			this.description = new String(description);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		if(this.title != null && !this.title.isEmpty()) { 
			this.title += title;
		} else {
			this.title = new String(title);
		}
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		if(this.link != null && !this.link.isEmpty()) { 
			this.link += link;
		} else {
			this.link = new String(link);
		} 
	}

	@Override
	public String toString() {
		return (title);
	}

	public static class OrderByDate implements Comparator<RssItem> {

		@Override
		public int compare(RssItem o1, RssItem o2) {
			return o1.getPubDate().compareTo(o2.getPubDate());
		}

	}
	
	public String getEqualsKey()
	{
		// For example, "Breaking News Today" gives "breaking n"; a title shorter than ten
		// characters is used whole.
		return title.substring(0, title.length() < 10 ? title.length() : 10).toLowerCase();
	}

	
	public boolean isSimilarTo(RssItem r)
	{
	  return (r == null) ? false : this.getEqualsKey().equals(r.getEqualsKey());
	}
	
	public int compareTo(RssItem another)
	{
	  return this.getPubDate().compareTo(another.getPubDate());
	}
	
}
