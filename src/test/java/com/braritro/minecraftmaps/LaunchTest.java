package com.braritro.minecraftmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ListFragment;
import android.view.ViewGroup;

import com.braritro.common.Server;
import com.braritro.minecraftmaps.view.SecondActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void launchLoadsConfigFromPreferenceServerAndListsCategories() throws Exception {
        SecondActivity main = AppHost.LaunchToMain();
        AppHost.Settle();
        assertEquals(host.Http.Url("config"), Server.CONFIG);
        assertEquals(host.Http.Url("data"), Server.DATA);
        ListFragment menu = (ListFragment) main.getFragmentManager().findFragmentByTag("menuFragment");
        assertEquals(3, menu.getListAdapter().getCount());
        assertEquals("Adventure", menu.getListAdapter().getItem(0));
        assertEquals("Parkour", menu.getListAdapter().getItem(2));
        ViewGroup ads = (ViewGroup) main.findViewById(R.id.layout_ads);
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
