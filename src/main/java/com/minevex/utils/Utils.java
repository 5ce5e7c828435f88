package com.minevex.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /**
     * Used as the publisher name in the Google Play search.
     */
    public static final String PUBLISHER = "Minevex";

    /**
     * Opens the maker's other apps in the store the build is for: on the Amazon Appstore, all apps
     * by this app's publisher; else the publisher's page on Google Play.
     */
    public static void showApps(boolean amazonBuild, Activity activity) {
        String page = amazonBuild
                ? "amzn://apps/android?p=" + activity.getPackageName() + "&showAll=1"
                : "market://search?q=pub:" + PUBLISHER;
        // startActivity throws ActivityNotFoundException when no installed app handles the store
        // address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
    }
}
