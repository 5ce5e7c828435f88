/*
 * Runs the ad places of one screen: two banner slots, an interstitial slot and an optional house
 * interstitial. The setters store provider ids, layouts and layer counts in the slots. refreshAds
 * fills both banner layouts and refreshIntersitialAd shows one interstitial; both do nothing while
 * paused. The lifecycle methods pause and resume refreshing, dismiss the last interstitial on stop
 * and empty the banner layouts on destroy.
 */
package com.minevex.libads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.minevex.libads.AdSlot.Provider;

/**
 * The ads of one screen: a top and a bottom banner slot, each stacking one or more banners, an
 * interstitial slot, and the house interstitial that offers the maker's other apps.
 */
public class TwoMultiBannersAndInterstitialGeneric {

    Activity activity;
    /**
     * banner is the top slot and banner2 the bottom one; most setters without a 2 fill the top
     * one.
     */
    AdSlot banner = new AdSlot();
    AdSlot banner2 = new AdSlot();
    AdSlot interstitial = new AdSlot();
    HouseInterstitialAd houseAd;
    /**
     * The last interstitial dialog shown, kept so onStop can dismiss it; null when the slot had no
     * provider with an id.
     */
    Dialog shownInterstitial;
    boolean googleTopDominant = false;
    boolean interstitialEnabled = true;
    boolean paused = false;

    public TwoMultiBannersAndInterstitialGeneric(Activity activity) {
        this.activity = activity;
    }

    public void setAmazonId(String id) {
        // The same id goes to both banners but not to the interstitial slot.
        banner.setId(Provider.AMAZON, id);
        banner2.setId(Provider.AMAZON, id);
    }

    public void setGoogleBannerId(String id) {
        banner.setId(Provider.GOOGLE, id);
    }

    public void setGoogleBannerId2(String id) {
        banner2.setId(Provider.GOOGLE, id);
    }

    public void setGoogleInterstitialId(String id) {
        interstitial.setId(Provider.GOOGLE, id);
    }

    public void setMMId(String id) {
        banner.setId(Provider.MILLENNIAL_MEDIA, id);
    }

    public void setMMId2(String id) {
        banner2.setId(Provider.MILLENNIAL_MEDIA, id);
    }

    public void setMMInterstitialId(String id) {
        interstitial.setId(Provider.MILLENNIAL_MEDIA, id);
    }

    public void setProviderId(Provider provider, String id) {
        banner.setId(provider, id);
    }

    public void setProviderId2(Provider provider, String id) {
        banner2.setId(provider, id);
    }

    public void setInterstitialProviderId(Provider provider, String id) {
        interstitial.setId(provider, id);
    }

    public void setAdLayout(LinearLayout layout) {
        banner.layout = layout;
    }

    public void setAdLayout2(LinearLayout layout) {
        banner2.layout = layout;
    }

    public void setVerticalAdLayers(int layers) {
        // Sets how many ads are stacked per refresh, each taking the next provider in turn. With
        // ids for Amazon and Google and 2 layers, the first refresh shows Amazon and then Google,
        // in the enum's order.
        banner.verticalAdLayers = layers;
    }

    public void setVerticalAdLayers2(int layers) {
        banner2.verticalAdLayers = layers;
    }

    //the top banner always shows Google
    public void setGoogleTopDominant(boolean dominant) {
        googleTopDominant = dominant;
    }

    public void setInterstitialEnabled(boolean enabled) {
        interstitialEnabled = enabled;
    }

    public void refreshAds() {
        if (paused) return;
        banner.showNextAds(activity, googleTopDominant);
        banner2.showNextAds(activity, false);
    }

    //the house interstitial when it has apps, else the interstitial slot's ad
    public void refreshIntersitialAd() {
        if (paused || !interstitialEnabled) return;
        // The house dialog wins once its fetch is done and it has apps; otherwise the slot's own
        // ad is shown, which may be null.
        if (houseAd != null && houseAd.hasApps())
            shownInterstitial = houseAd.show();
        else
            shownInterstitial = interstitial.showInterstitial(activity);
    }

    //fetches the house-ads config for appName; a null url keeps the test or production address
    public void initConfigFromServer(String appName, boolean testMode, String url) {
        // Each call starts a new fetch and replaces any earlier house ad.
        houseAd = new HouseInterstitialAd(activity, appName, testMode, url);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onStop() {
        if (shownInterstitial != null) shownInterstitial.dismiss();
    }

    public void onDestroy() {
        banner.clear();
        banner2.clear();
    }
}
