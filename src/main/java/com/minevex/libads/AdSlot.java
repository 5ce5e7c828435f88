package com.minevex.libads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One place for ads: the top banner, the bottom banner or the interstitial. It holds an id for
 * each provider and, for a banner, the layout it shows in and how many banners it stacks there.
 *
 * The ad networks (AdMob, Millennial Media, Amazon, Smaato) are an ad service outside this
 * library: the ad that a slot makes here is a plain stand-in view that names the provider and
 * the id.
 */
public class AdSlot {

    public enum Provider { AMAZON, GOOGLE, MILLENNIAL_MEDIA, SMAATO }

    EnumMap<Provider, String> ids = new EnumMap<Provider, String>(Provider.class);
    ViewGroup layout;
    int verticalAdLayers = 1;
    /**
     * Counts every pick across calls, so the providers with an id take turns. EnumMap iterates in
     * enum order, so with Google and Amazon ids the picks go AMAZON, GOOGLE, AMAZON.
     */
    int turn = 0;

    void setId(Provider provider, String id) {
        ids.put(provider, id);
    }

    //takes the providers that have an id in turn; null when none has one
    Provider nextProvider() {
        List<Provider> providers = new ArrayList<Provider>();
        for (Map.Entry<Provider, String> entry : ids.entrySet()) {
            // A null or empty id counts as no id, so setting "" takes a provider out of the
            // rotation.
            if (entry.getValue() != null && !entry.getValue().equals("")) providers.add(entry.getKey());
        }
        if (providers.isEmpty()) return null;
        return providers.get(turn++ % providers.size());
    }

    //the stand-in ad of a provider
    View makeAd(Context context, Provider provider) {
        TextView ad = new TextView(context);
        ad.setText("Ad: " + provider + " " + ids.get(provider));
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setPadding(8, 8, 8, 8);
        return ad;
    }

    //shows the next ads in the layout, one for each vertical layer; only Google's if googleOnly
    void showNextAds(Context context, boolean googleOnly) {
        if (layout == null) return;
        // Old ads are removed first so layers do not pile up across refreshes.
        layout.removeAllViews();
        for (int i = 0; i < verticalAdLayers; i++) {
            // googleOnly skips the rotation, so turn does not move.
            Provider provider = googleOnly ? Provider.GOOGLE : nextProvider();
            // With no provider the layout is left empty, or with fewer ads than layers.
            if (provider == null) return;
            layout.addView(makeAd(context, provider));
        }
    }

    //shows the next ad as an interstitial; null when no provider has an id
    Dialog showInterstitial(Activity activity) {
        Provider provider = nextProvider();
        if (provider == null) return null;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(makeAd(activity, provider));
        dialog.show();
        return dialog;
    }

    void clear() {
        if (layout != null) layout.removeAllViews();
    }
}
