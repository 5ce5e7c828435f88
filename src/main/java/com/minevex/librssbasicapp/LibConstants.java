/*
 * Holds the settings and ad ids that the detail activities read each time their setupAds runs. The
 * non-final fields are plain statics, so a value assigned before an activity is created is the
 * value that activity passes to its ad helper.
 */
package com.minevex.librssbasicapp;

/**
 * Constants and settings for the lib module. 
 *
 */
public class LibConstants {
    // Settings
    public static final String ACHV_READER = "READER";
	public static final String ACHV_SEARCHER = "SEARCHER";
	public static boolean AMAZON_BUILD = false;
	/**
	 * Passed unchanged, with TEST_MODE and the package name, to initConfigFromServer; null unless
	 * assigned elsewhere.
	 */
	public static String APPCONFIG_FILE_URL = null;
	public static boolean TEST_MODE = false;
    
    // GOOGLE ANALYTICS
    public static String GA_PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
    
    // KEYS
    public static String AMZN_ID = "YOUR_AMAZON_APP_ID";
    
    // GOOGLE ADS
    public static boolean USE_GOOG_DOMINANT_POSITION = false;
    /**
     * The top and bottom ids feed the two banner slots through setGoogleBannerId and
     * setGoogleBannerId2.
     */
    public static String GOOG_TOP_AD_UNIT_ID = "YOUR_GOOGLE_TOP_AD_UNIT_ID";
    public static String GOOG_BOTTOM_AD_UNIT_ID = "YOUR_GOOGLE_BOTTOM_AD_UNIT_ID";
    public static String GOOG_INTERSTITIAL_AD_UNIT_ID = "YOUR_GOOGLE_INTERSTITIAL_AD_UNIT_ID";
    public static String GOOG_MED_RECT_AD_UNIT_ID = "YOUR_GOOGLE_MED_RECT_AD_UNIT_ID";
    
    // MILLENNIAL
    public static String MM_TOP_ID = "YOUR_MM_BANNER_ID";
    public static String MM_BOTTOM_ID = "YOUR_MM_BANNER_ID";
    public static String MM_INTERSTITIAL_ID = "YOUR_MM_INTERSTITIAL_ID";
    
    // SMAATO
    public static String SMAATO_ID = "YOUR_SMAATO_ID";
    
}
