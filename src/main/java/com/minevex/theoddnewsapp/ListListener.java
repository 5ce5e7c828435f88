/*
 * List listener created by MainAppActivity. It registers ItemDetailActivity under that name right
 * after the base constructor receives the items and activity.
 */
package com.minevex.theoddnewsapp;

import android.app.Activity;

import com.minevex.librssbasicapp.LibListListener;
import com.minevex.librssbasicapp.RssItem;

import java.util.List;

public class ListListener extends LibListListener {
	
	public ListListener(List<RssItem> _listItems, Activity _mainActivity) {
		super(_listItems, _mainActivity);
		setitemDetailActivityClass("ItemDetailActivity", ItemDetailActivity.class);
	}		
}
