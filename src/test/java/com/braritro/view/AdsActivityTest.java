package com.braritro.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braritro.common.Config;
import com.braritro.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    @Test
    public void showsTheNetworkOfTheIndexAndTogglesTheIndexOnError() {
        Utils.Init();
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
        assertEquals(7, Utils.CountEvent);
        assertEquals(0, Utils.FullAdIndex);
        shadowOf(Looper.getMainLooper()).idle();
        ads.ShowAds();
        assertEquals(0, Utils.CountEvent);
    }
}
