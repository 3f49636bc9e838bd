/*
 * Builds AdsActivity with the Config ad fields set directly and calls ShowAds with
 * Utils.CountEvent at 7; a count reset to 0 shows an interstitial was shown, while an unchanged
 * count means none was ready. Ad loads report back through the main looper, so the tests idle or
 * step it between calls.
 */
package com.braritro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.braritro.common.Config;
import com.braritro.common.Utils;
import com.braritro.minecraftmaps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    @Test
    public void showsTheNetworkOfTheIndexAndTogglesTheIndexOnError() {
        Utils.Init();
        // AdMob and Appnext get no ids, leaving Facebook and StartApp with active values 0 and 1,
        // the two values FullAdIndex moves between here.
        Config.ADMOB_FULL = "";
        Config.ADMOB_FULL_ACTIVE = -1;
        Config.APPNEXT_APP = "";
        Config.FACEBOOK_APP = "facebook-id";
        Config.FACEBOOK_FULL_ACTIVE = 0;
        Config.STARTAPP_APP = "startapp-id";
        Config.STARTAPP_FULL_ACTIVE = 1;
        Utils.FullAdIndex = 1;
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).create().get();
        // Loads the interstitial of index 1 only.
        ads.setContentView(android.R.layout.simple_list_item_1);
        shadowOf(Looper.getMainLooper()).idle();

        Utils.CountEvent = 7;
        ads.ShowAds();
        assertEquals(0, Utils.CountEvent);

        // That ad is used up: the error switches to index 0 and loads its network.
        Utils.CountEvent = 7;
        ads.ShowAds();
        // The count stays at 7 because no ad was ready to show.
        assertEquals(7, Utils.CountEvent);
        assertEquals(0, Utils.FullAdIndex);
        shadowOf(Looper.getMainLooper()).idle();
        ads.ShowAds();
        assertEquals(0, Utils.CountEvent);
    }

    @Test
    public void offlineEachNetworkIsTriedOnceARoundAndAdsComeBackOnline() {
        Utils.Init();
        Config.ADMOB_FULL = "admob-full";
        Config.ADMOB_BANNER = "admob-banner";
        Config.ADMOB_FULL_ACTIVE = Config.ADMOB_BANNER_ACTIVE = 0;
        Config.FACEBOOK_APP = "facebook-id";
        Config.FACEBOOK_FULL_ACTIVE = Config.FACEBOOK_BANNER_ACTIVE = 1;
        Config.STARTAPP_APP = Config.APPNEXT_APP = "";
        Config.STARTAPP_BANNER_ACTIVE = -1;
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).create().get();
        ConnectivityManager network = (ConnectivityManager) ads.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network every interstitial and banner load fails; online is kept to
        // restore the connection later.
        shadowOf(network).setActiveNetworkInfo(null);
        ads.setContentView(R.layout.main_layout);
        ads.InitBannerJava(R.id.layout_ads);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Each failed load tries the other network; then both have failed and loading stops.
        for (int task = 0; task < 20 && !main.isIdle(); task++) main.runOneTask();
        // The cap of 20 tasks makes an endless retry loop fail this check instead of hanging the
        // test.
        assertTrue(main.isIdle());
        // No banner view was added while offline.
        assertEquals(0, ((RelativeLayout) ads.findViewById(R.id.layout_ads)).getChildCount());

        // Back online, the next ad event loads again, and the one after shows it.
        shadowOf(network).setActiveNetworkInfo(online);
        Utils.CountEvent = 7;
        ads.ShowAds();
        main.idle();
        ads.ShowAds();
        assertEquals(0, Utils.CountEvent);
    }
}
