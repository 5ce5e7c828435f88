/*
 * Loads an article link into a WebView between two banner ad slots and can hand the same link to
 * another app. onCreate reads link from the Intent, then configures and refreshes ads through
 * setupAds, then sets up the WebView, whose client keeps followed pages inside it. Touches on the
 * page refresh the banners, and onStart and onStop pair the analytics calls.
 */
package com.minevex.librssbasicapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.minevex.libads.AdSlot;
import com.minevex.libads.TwoMultiBannersAndInterstitialGeneric;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Item detail view with web content.
 * 
 *
 */
public class LibItemDetailWebActivity extends Activity
{
    String link;
    WebView itemDetailWebView;
    LinearLayout adLayout;
    LinearLayout adLayout2;
    TwoMultiBannersAndInterstitialGeneric adHelper = null;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //XXX: Hiding title bar
        setContentView(R.layout.item_detail_web);

    	Intent intent = getIntent();
    	// Null if the launcher put no link extra; passed straight to loadUrl.
    	link = intent.getStringExtra("link");

    	// Runs before the touch listener is attached, so adHelper exists whenever that listener
    	// calls refreshAds.
    	setupAds();
    	refreshAds();
    	
        itemDetailWebView = (WebView) findViewById(R.id.item_detail_wv);
        itemDetailWebView.setWebViewClient(new MyWebViewClient());
        // Zoom controls with a wide viewport let desktop-width pages be scaled and zoomed; file
        // access is turned off for this view.
        itemDetailWebView.getSettings().setBuiltInZoomControls(true);
        itemDetailWebView.getSettings().setSupportZoom(true);
        itemDetailWebView.getSettings().setUseWideViewPort(true);
        itemDetailWebView.getSettings().setJavaScriptEnabled(true);
        itemDetailWebView.getSettings().setAllowFileAccess(false);
        itemDetailWebView.loadUrl(link);
        
        // Returns false so the WebView still gets the touch for scrolling, zooming and link taps;
        // only ACTION_DOWN refreshes the banners.
        itemDetailWebView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                	refreshAds();
                }
                return false;
            }
        });

    }
    
    /**
     * Only fullArticleLink with a non-null link acts, sending an ACTION_VIEW Intent so another
     * installed app such as a browser opens the page; unlike LibItemDetailActivity, clicks here do
     * not refresh ads.
     */
    public void onClickHandler(View view)
    {
        int id = view.getId();
        if (id == R.id.fullArticleLink){
        	if (link != null){
        		Intent i = new Intent(Intent.ACTION_VIEW);
        		i.setData(Uri.parse(link));
        		startActivity(i);
        	}
        } 
    }
    
    /*
     * Keeps followed links loading inside the WebView
     */
    private class MyWebViewClient extends WebViewClient {
          /**
           * Loading the url in this same view and returning true keeps navigation inside the
           * activity rather than leaving it to the system.
           */
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
              view.loadUrl(url);
              return true;               
          }
    }
    
    /**
     * Same configuration as LibItemDetailActivity.setupAds, so ad ids or layer counts need
     * changing in both.
     */
    public void setupAds(){
        adLayout = (LinearLayout) findViewById(R.id.adviewLayout);
        adLayout2 = (LinearLayout) findViewById(R.id.adviewLayout2);
        adHelper = new TwoMultiBannersAndInterstitialGeneric(this);
        adHelper.setAmazonId(LibConstants.AMZN_ID);
        adHelper.setGoogleBannerId(LibConstants.GOOG_TOP_AD_UNIT_ID);
        adHelper.setGoogleBannerId2(LibConstants.GOOG_BOTTOM_AD_UNIT_ID);
        adHelper.setGoogleInterstitialId(LibConstants.GOOG_INTERSTITIAL_AD_UNIT_ID);
        adHelper.setMMId(LibConstants.MM_TOP_ID);
        adHelper.setMMId2(LibConstants.MM_BOTTOM_ID);
        adHelper.setMMInterstitialId(LibConstants.MM_INTERSTITIAL_ID);
        adHelper.setProviderId(AdSlot.Provider.SMAATO, LibConstants.SMAATO_ID);
        adHelper.setProviderId2(AdSlot.Provider.SMAATO, LibConstants.SMAATO_ID);
        adHelper.setInterstitialProviderId(AdSlot.Provider.SMAATO, LibConstants.SMAATO_ID);
        adHelper.setAdLayout(adLayout);
        adHelper.setAdLayout2(adLayout2);
        adHelper.setGoogleTopDominant(LibConstants.USE_GOOG_DOMINANT_POSITION);
        adHelper.setVerticalAdLayers(1);
        adHelper.setVerticalAdLayers2(1);
        adHelper.setInterstitialEnabled(false);
        adHelper.initConfigFromServer(this.getPackageName(), LibConstants.TEST_MODE, LibConstants.APPCONFIG_FILE_URL);
    }
    
    public void refreshAds(){
    	adHelper.refreshAds();
    }
    public void refreshIntersitialAd(){
    	adHelper.refreshIntersitialAd();
    }
    
    public void onPause()
    {
        super.onPause();
    }
    
    public void onStart()
    {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this); // Google Analytics
    }

    public void onStop()
    {
        EasyTracker.getInstance(this).activityStop(this); // Google Analytics
        super.onStop();
    }

}
