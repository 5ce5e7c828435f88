/*
 * Lists other apps in a dialog and opens the store page of the one picked. The constructor hands
 * this object to a HouseAdsConfig and starts its fetch; setTitle, setupApps and setupAds are where
 * the title, the app list and the end of that fetch arrive. Until setupAds(true) runs, hasApps
 * stays false and callers fall back to another interstitial.
 */
package com.minevex.libads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The house interstitial: a dialog that offers the maker's other apps, as the house-ads config
 * names them for this app. Choosing one opens its store page.
 */
public class HouseInterstitialAd {

    /**
     * One listed app: name is the package whose store page opens, and displayName and rating make
     * up its row.
     */
    public static class AppInfo {
        String name;
        String displayName;
        String iconUrl;
        float rating;

        public AppInfo(String name, String displayName, String iconUrl, float rating) {
            this.name = name;
            this.displayName = displayName;
            this.iconUrl = iconUrl;
            this.rating = rating;
        }
    }

    Activity activity;
    String title;
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Stays false until setupAds runs, so a fetch still under way counts as having no apps.
     */
    boolean ready = false;

    HouseInterstitialAd(Activity activity, String appName, boolean testMode, String url) {
        this.activity = activity;
        HouseAdsConfig config = new HouseAdsConfig(this, appName);
        config.setTestMode(testMode);
        config.setConfigFileUrl(url);
        config.fetchApplyConfigAndSetupAds();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setupApps(ArrayList<AppInfo> apps) {
        this.apps = apps;
    }

    //called when the config fetch is over, whether or not it loaded
    public void setupAds(boolean ready) {
        this.ready = ready;
    }

    boolean hasApps() {
        return ready && !apps.isEmpty();
    }

    Dialog show() {
        String[] rows = new String[apps.size()];
        for (int i = 0; i < rows.length; i++) {
            // A row is the display name, then the rating in brackets: Weird Facts with 4.5 gives
            // Weird Facts (4.5).
            rows[i] = apps.get(i).displayName + " (" + apps.get(i).rating + ")";
        }
        return new AlertDialog.Builder(activity).setTitle(title)
                .setItems(rows, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index, and rows were built in list order, so it names
                        // the app of the clicked row.
                        Uri page = Uri.parse("market://details?id=" + apps.get(which).name);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
                    }
                }).show();
    }
}
