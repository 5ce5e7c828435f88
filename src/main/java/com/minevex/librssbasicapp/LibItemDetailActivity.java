/*
 * Shows one feed article as HTML text between two banner ad slots, and can open its link in a web
 * activity. onCreate reads title, text, link and an interstitial flag from the launching Intent,
 * renders them, then runs setupAds before any refresh. Touches on the scroll view and clicks both
 * refresh the banners.
 */
package com.minevex.librssbasicapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevex.libads.AdSlot;
import com.minevex.libads.TwoMultiBannersAndInterstitialGeneric;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Item detail view with full article text displayed.
 * 
 *
 */
public class LibItemDetailActivity extends Activity
{
    /**
     * Copied from the Intent extras; each is null if that extra was not put.
     */
    String title;
    String text;
    String link;
    TextView itemTitle;
    TextView itemDetail;
    LinearLayout adLayout;
    LinearLayout adLayout2;
    TwoMultiBannersAndInterstitialGeneric adHelper = null;
    
    /**
     * Changed together by setitemDetailWebActivityClass; only the Class is used to build the
     * Intent.
     */
    String itemDetailWebActivityClassName = "LibItemDetailWebActivity";
	Class itemDetailWebActivityClass = LibItemDetailWebActivity.class;
    
	/**
	 * Lets a subclass send the full-article link to its own activity; it takes effect on the next
	 * click, since the fields are read then.
	 */
	protected void setitemDetailWebActivityClass(String classname, Class theClass){
		itemDetailWebActivityClassName = classname;
		itemDetailWebActivityClass = theClass;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //XXX: Hiding title bar
        setContentView(R.layout.item_detail);
        
    	Intent intent = getIntent();
    	title = intent.getStringExtra("title");
    	text = intent.getStringExtra("text");
    	link = intent.getStringExtra("link");
    	// Defaults to 0 when absent; only 1 triggers the interstitial, and LibListListener
    	// supplies it from shouldShowInterstitial.
    	int showinterstitial = intent.getIntExtra("showinterstitial", 0);
    	
        // A missing title extra is concatenated as the word null into the HTML below.
        itemDetail = (TextView) findViewById(R.id.item_detail_tv);
        // Title in bold above the article text, rendered together as HTML
        itemDetail.setText(Html.fromHtml("<br/> <b>"+title+"</b> <br/> <br/>"+text));
        
        View myView = findViewById(R.id.item_detail_scroll);
        myView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false leaves the touch unconsumed so scrolling still works; only the
                // initial press refreshes, not each move.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                	refreshAds();
                }
                return false;
            }
        });
        
        // Must come first: adHelper is null until setupAds assigns it.
        setupAds();
        refreshAds();
        if (showinterstitial == 1){
        	refreshIntersitialAd();
        }
    }

    /**
     * Every click refreshes the banners; only fullArticleLink with a non-null link starts the web
     * activity, passing link as its extra.
     */
    public void onClickHandler(View view)
    {
    	refreshAds();
        int id = view.getId();
        if (id == R.id.fullArticleLink){
        	refreshAds();
        	if (link != null){
	            try {
	            	Class.forName(itemDetailWebActivityClassName);
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	        	Intent intent = new Intent(LibItemDetailActivity.this, itemDetailWebActivityClass);
	        	intent.putExtra("link", link);
	            startActivity(intent);
        	}
        } 
    }
    
    /**
     * Gives a new helper the two containers and every provider id, one vertical layer per slot and
     * no interstitial; the server config call comes after all of these are set.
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
