/*
 * Fills the static fields of LibConstants with this app's build flags and ad and analytics
 * identifiers. MainAppActivity calls setupLibConstants before its superclass onCreate, so every
 * value is set before that runs.
 */
package com.minevex.theoddnewsapp;

import com.minevex.librssbasicapp.LibConstants;

public class Constants {
	
	/**
	 * Each call only writes static fields, so calling it again just writes the same values.
	 */
	public static void setupLibConstants() { 		
		
		// Both build flags are switched off for this app.
		LibConstants.AMAZON_BUILD = false;
		
		LibConstants.TEST_MODE = false;  
		
		//Amazon
		LibConstants.AMZN_ID = "YOUR_AMAZON_APP_KEY";
			  
		LibConstants.USE_GOOG_DOMINANT_POSITION = false;
			  
		//AdMob  
		LibConstants.GOOG_TOP_AD_UNIT_ID = "YOUR_ADMOB_TOP_AD_UNIT_ID";	   
		LibConstants.GOOG_BOTTOM_AD_UNIT_ID = "YOUR_ADMOB_BOTTOM_AD_UNIT_ID"; 
		LibConstants.GOOG_INTERSTITIAL_AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID"; 
		LibConstants.GOOG_MED_RECT_AD_UNIT_ID = "YOUR_ADMOB_MED_RECT_AD_UNIT_ID"; 
		
		// MM Target properties
		LibConstants.MM_TOP_ID = "YOUR_MM_TOP_ID";
		LibConstants.MM_BOTTOM_ID = "YOUR_MM_BOTTOM_ID";
		LibConstants.MM_INTERSTITIAL_ID = "YOUR_MM_INTERSTITIAL_ID";
	
		// Smaato Target properties		
		LibConstants.SMAATO_ID = "YOUR_SMAATO_ID";
		
		//Google analytics property id
		LibConstants.GA_PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
	}
}
