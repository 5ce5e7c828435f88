/*
 * Turns a tap on a feed row into a launch of the detail activity, carrying that row's RssItem
 * fields and the host's interstitial decision as extras.
 */
package com.minevex.librssbasicapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * ListView item click listener that launches the article detail view (through LibMainAppActivity).
 * 
 *
 */
public class LibListListener implements AdapterView.OnItemClickListener
{
	
    List<RssItem> listItems;
    LibMainAppActivity activity;
    
    String itemDetailActivityClassName = "LibItemDetailActivity";
	Class itemDetailActivityClass = LibItemDetailActivity.class;
    
    int itemsRead;
    
    /**
     * The activity must be a LibMainAppActivity or the cast throws; the list is kept by reference,
     * so pos indexes its contents at click time.
     */
    public LibListListener(List<RssItem> aListItems, Activity anActivity)
    {
        listItems = aListItems;
        activity = (LibMainAppActivity) anActivity;
        itemsRead = 0;
    }

    protected void setitemDetailActivityClass(String classname, Class theClass){
		itemDetailActivityClassName = classname;
		itemDetailActivityClass = theClass;
	}
    
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
    	try {
        	Class.forName(itemDetailActivityClassName);
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // Runs before shouldShowInterstitial is asked; its int result becomes the showinterstitial
        // extra, acted on only when 1.
        activity.refreshAds();
        activity.incrementItemsReadCount();
    	int showInterstitial = activity.shouldShowInterstitial();
    	Intent intent = new Intent(activity, itemDetailActivityClass);
    	intent.putExtra("title", listItems.get(pos).getTitle());
    	intent.putExtra("text", listItems.get(pos).getDescription());
    	intent.putExtra("link", listItems.get(pos).getLink());
    	intent.putExtra("showinterstitial", showInterstitial);
        activity.startActivity(intent);
    }
}
