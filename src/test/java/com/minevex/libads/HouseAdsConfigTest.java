/*
 * Checks how the house-ads config turns an XML document into the apps it offers, and that a failed
 * fetch still marks the interstitial as set up. doc wraps the given elements in a houseads root
 * and parses them with the jsoup XML parser.
 */
package com.minevex.libads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.TreeMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsConfigTest {

    static final String DEFAULT = "<app name=\"default\" title=\"More apps\" config=\"main\"/>";
    static final String APPS = "<app name=\"me.app\" displayname=\"Me\" icon=\"me.png\"/>"
            + "<app name=\"a.app\" displayname=\"A\" icon=\"a.png\" rating=\"4.5\"/>"
            + "<app name=\"b.app\" displayname=\"B\" icon=\"b.png\"/>"
            + "<app name=\"c.app\" displayname=\"\" icon=\"c.png\"/>"
            + "<app name=\"d.app\" displayname=\"D\"/>"
            + "<config name=\"main\"><useapp name=\"me.app\"/><useapp name=\"A.app\"/><useconfig name=\"More\"/></config>"
            + "<config name=\"more\"><useapp name=\"b.app\"/><useapp name=\"c.app\"/><useapp name=\"d.app\"/><useconfig name=\"main\"/></config>";

    static Document doc(String xml) {
        return Jsoup.parse("<houseads>" + xml + "</houseads>", "", Parser.xmlParser());
    }

    @Test
    public void chainsAndCyclesGiveEachOtherAppWithDisplayNameAndIcon() {
        HouseAdsConfig config = new HouseAdsConfig(null, "me.app");
        // The test expects the walk from main to more and back to main to end. The requesting app
        // is left out and A.app matches a.app. c.app, with an empty display name, and d.app, with
        // no icon, are dropped, and b.app, with no rating, gets 4.0.
        ArrayList<HouseInterstitialAd.AppInfo> apps = config.getHouseAdsConfig(doc(DEFAULT + APPS), "me.app");

        // A TreeMap orders the result by name, so the assertion does not depend on list order.
        TreeMap<String, Float> ratings = new TreeMap<String, Float>();
        for (HouseInterstitialAd.AppInfo app : apps) ratings.put(app.name, app.rating);
        assertEquals("{a.app=4.5, b.app=4.0}", ratings.toString());
        assertEquals("More apps", config.title);
    }

    @Test
    public void missingRequestedOrDefaultAppGivesNoApps() {
        HouseAdsConfig config = new HouseAdsConfig(null, "x.app");
        // A requested app with no entry of its own gives null even when a default exists, and so
        // does a document without a default.
        assertNull(config.getHouseAdsConfig(doc(DEFAULT + APPS), "x.app"));
        assertNull(config.getHouseAdsConfig(doc(APPS), "me.app"));
    }

    @Test
    public void adsAreSetUpAfterFailedFetch() throws Exception {
        HouseInterstitialAd ad = new HouseInterstitialAd(null, "me.app", false, "http://localhost:1/houseads.xml");
        // Polls up to 600 times 50 ms and idles the main looper so that callbacks posted by the
        // failed fetch run.
        for (int i = 0; !ad.ready && i < 600; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ad.ready);
        assertFalse(ad.hasApps());
    }
}
