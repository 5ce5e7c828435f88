package com.minevex.librssreader;

import java.util.List;

//Callbacks from an RssReader around its background fetch of a feed.
public interface RssReaderParentInterface
{
  //Called before the feed is fetched
  public void executeBeforeRssTask();

  //Called with the parsed items; the list is empty if fetching or parsing failed
  public void executeAfterRssTask(List<RssItem> results);
}
