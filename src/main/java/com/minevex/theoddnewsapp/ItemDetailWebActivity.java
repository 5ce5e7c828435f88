/*
 * Adds nothing to the library web detail screen, but gives ItemDetailActivity an app-owned class
 * to register.
 */
package com.minevex.theoddnewsapp;

import android.os.Bundle;

import com.minevex.librssbasicapp.LibItemDetailWebActivity;

public class ItemDetailWebActivity extends LibItemDetailWebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
