/*
 * Fetches one RSS feed over HTTP on a background thread and reports the parsed items to a parent
 * callback. onPreExecute notifies the parent on the UI thread. doInBackground then opens the URL
 * and SAX-parses the stream through RssParseHandler. onPostExecute passes the resulting list back,
 * with failures turned into an empty list.
 */
package com.minevex.librssreader;

import android.os.AsyncTask;
import android.os.Build;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class RssReader extends AsyncTask<Void, Void, List<RssItem>>
{
  private int options = 0;
  private String feedName;
  private String rssUrl;
  private int CNX_TIMEOUT = 5000; //ms
  private int READ_TIMEOUT = 15000;  //ms
  private RssReaderParentInterface parent;

  public RssReader(String feedName, String rssUrl, RssReaderParentInterface parent) {
    super();
    this.feedName = feedName;
    this.rssUrl = rssUrl;
    this.parent = parent;
  }

  public int getOptions()
  {
    return options;
  }

  public void setOptions(int options)
  {
    this.options = options;
  }

  /**
   * Returns this so construction and start can be chained; an AsyncTask instance may be executed
   * only once, so call this once per reader.
   */
  public RssReader startRssReader()
  {

      //On Honeycomb and later, run on the thread pool so several feeds can load in parallel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
      execute();

    return this;
  }

  private List<RssItem> getItems() throws Exception
  {
    URLConnection connection;

    connection = new URL(rssUrl).openConnection();
    // A connect or read timeout throws, which doInBackground swallows, so a slow feed ends as an
    // empty list.
    connection.setConnectTimeout(CNX_TIMEOUT);
    connection.setReadTimeout(READ_TIMEOUT);

    SAXParserFactory factory = SAXParserFactory.newInstance();
    SAXParser saxParser = factory.newSAXParser();
    RssParseHandler handler = new RssParseHandler(this);
    InputStream in = connection.getInputStream();
    try
    {
      saxParser.parse(in, handler);
    }
    finally
    {
      // Closing in finally releases the stream even when parsing throws.
      in.close();
    }
    return handler.getItems();
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    parent.executeBeforeRssTask();

  }

  @Override
  protected List<RssItem> doInBackground(Void... args)
  {
    List<RssItem> rssItems = null;

    try
    {
      rssItems = getItems();
    }
    catch (Exception ignore)
    {
      //A failed fetch or parse is passed on as an empty list in onPostExecute.
    }
    return rssItems;
  }

  protected void onPostExecute(List<RssItem> results)
  {
    // A null here means getItems threw, so the parent always receives a non-null list.
    if (results == null)
      results = new ArrayList<RssItem>();
    parent.executeAfterRssTask(results);

  }
}
