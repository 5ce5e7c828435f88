/*
 * Library item detail screen that, after the base onCreate finishes, registers this app's web
 * activity class under the name ItemDetailWebActivity.
 */
package com.minevex.theoddnewsapp;

import android.os.Bundle;

import com.minevex.librssbasicapp.LibItemDetailActivity;

public class ItemDetailActivity extends LibItemDetailActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setitemDetailWebActivityClass("ItemDetailWebActivity", ItemDetailWebActivity.class);
	}
}
