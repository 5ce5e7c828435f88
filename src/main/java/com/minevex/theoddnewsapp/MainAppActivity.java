/*
 * Main screen that sets up the library before startup passes to it. onCreate fills LibConstants,
 * assigns the inherited rssFeeds array, and then calls the base onCreate. createListListener
 * returns this app's ListListener in place of the library's own.
 */
package com.minevex.theoddnewsapp;

import android.os.Bundle;

import com.minevex.librssbasicapp.LibListListener;
import com.minevex.librssbasicapp.LibMainAppActivity;
import com.minevex.librssbasicapp.RssItem;

import java.util.List;

public class MainAppActivity extends LibMainAppActivity {

	/**
	 * Seven feed addresses. onCreate assigns this same array, not a copy, to rssFeeds.
	 */
	String appRssFeeds[] =
			{
					"http://www.huffingtonpost.com/feeds/verticals/comedy/news.xml", 	
					"http://www.huffingtonpost.com/feeds/verticals/weird-news/index.xml", 	
					"http://feeds.reuters.com/reuters/oddlyEnoughNews", 
					"http://www.cbsnews.com/latest/rss/strange",
					"http://news.yahoo.com/rss/odd",
					"http://feeds.nbcnews.com/feeds/weird",
					"http://www.huffingtonpost.com/feeds/verticals/good-news/index.xml"				
			}; 
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Setup mandatory app parameters
		setupLibConstants();
		// Setup rss feeds for this app
		rssFeeds = this.appRssFeeds;
		
		// Kept after the two setup steps so the constants and feeds are set before the base
		// onCreate begins.
		super.onCreate(savedInstanceState);
	}
	
	public void setupLibConstants() { 

		Constants.setupLibConstants();
	}
	
	@Override
	protected LibListListener createListListener(List<RssItem> items, LibMainAppActivity main) {
		// main is passed on as the Activity that the listener's constructor takes.
		return new ListListener(items, main);
	}
}
