/*
 * Feeds JSON straight to the config parser of HttpRequestData and checks the static fields it
 * fills in Server, Config, Utils and Settings. One test gives a full config and checks how each ad
 * entry, menu row and campaign is taken; the other gives ads without a banner element, or text
 * that is not JSON, and checks that Process returns false.
 */
package com.braritro.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braritro.common.Config;
import com.braritro.common.Server;
import com.braritro.common.Settings;
import com.braritro.common.Utils;
import com.braritro.object.MenuObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestDataTest {

    /**
     * Single quotes become double quotes so the JSON can be written inline without escapes; the
     * test runs only the request's DataProcess, not the request itself.
     */
    static boolean Process(String Json) {
        return new HttpRequestData("http://config.example/", null).DataProcess.Process(Json.replace('\'', '"'));
    }

    /**
     * The Init calls reset the shared static state before each test, since the parser writes into
     * it and the second test expects the menu list to hold only the row it adds.
     */
    @Before
    public void setUp() {
        Utils.Init();
        Settings.Init(RuntimeEnvironment.getApplication());
        Server.Init("maps");
    }

    @Test
    public void configFillsServersAdsMenuAndCampaigns() {
        assertTrue(Process("{'server_config':'abc','server_data':'http://data.example/',"
                + "'status':1,'message':'Closed','title':'Note','version':'2.0',"
                + "'ads':[{'interstitial':["
                + "{'type':0,'name':'AdMob','active':2,'app_id':'admob-full'},"
                + "{'type':1,'name':'facebook','active':1,'app_id':'fb-full'},"
                + "{'type':2,'name':'startapp','active':0,'app_id':'sa-app'},"
                + "{'type':3,'name':'appnext','active':3,'app_id':'an-app'},"
                + "{'type':-1,'name':'other','active':6,'app_id':''}]},"
                + "{'banner':[{'name':'admob','active':-1,'app_id':'admob-banner'},"
                + "{'name':'facebook','active':0,'app_id':'fb'},{'name':'startapp','active':1}]}],"
                + "'menu':[{'type':0,'name':'Adventure'},{'type':1,'name':'Parkour'}],"
                + "'campaign':[{'name':'Kept','package':'com.kept','icon':'k.png','active':0},"
                + "{'name':'Off','package':'com.off','icon':'o.png','active':1}]}"));
        // The config server abc is not taken, leaving CONFIG_2 empty, while the data server is
        // kept both in DATA_2 and in the preferences.
        assertEquals("", Server.CONFIG_2);
        assertEquals("http://data.example/", Server.DATA_2);
        assertEquals("http://data.example/", Settings.GetDataString(Server.PRE_KEY_DATA));
        assertEquals(1, Config.Status);
        assertEquals("Closed", Config.Message);
        assertEquals("2.0", Config.Version);
        // Interstitial entries are matched by type, 0 to 3, not by name: the entry named AdMob
        // with a capital still fills the AdMob fields.
        assertEquals("admob-full", Config.ADMOB_FULL);
        assertEquals(2, Config.ADMOB_FULL_ACTIVE);
        assertEquals(0, Config.STARTAPP_FULL_ACTIVE);
        assertEquals("an-app", Config.APPNEXT_APP);
        // Type -1 is the event maximum whatever its name; the count starts one below it.
        assertEquals(6, Config.MAX_EVENT);
        assertEquals(5, Utils.CountEvent);
        // A negative banner is skipped; a short Facebook banner id keeps the interstitial's.
        assertEquals("", Config.ADMOB_BANNER);
        assertEquals(0, Config.FACEBOOK_BANNER_ACTIVE);
        assertEquals("fb-full", Config.FACEBOOK_APP);
        // A banner entry without app_id still sets its active value.
        assertEquals(1, Config.STARTAPP_BANNER_ACTIVE);
        assertEquals(2, Utils.MenuList.size());
        assertEquals("Parkour", Utils.MenuList.get(1).Name);
        // Only the campaign with active 0 is kept.
        assertEquals(1, Utils.CampaignList.size());
        assertEquals("com.kept", Utils.CampaignList.get(0).Package);
    }

    @Test
    public void adsWithoutTheBannerElementFailAndSkipMenuAndCampaigns() {
        Utils.MenuList.add(new MenuObject(0, "Before"));
        assertFalse(Process("{'ads':[{'interstitial':[{'type':0,'name':'admob','active':4,'app_id':'kept'}]}],"
                + "'menu':[{'type':0,'name':'Adventure'}]}"));
        // The interstitial read before the failure stays set, but the menu is left as it was,
        // keeping the row added before parsing.
        assertEquals("kept", Config.ADMOB_FULL);
        assertEquals("Before", Utils.MenuList.get(0).Name);
        assertFalse(Process("not json"));
    }
}
