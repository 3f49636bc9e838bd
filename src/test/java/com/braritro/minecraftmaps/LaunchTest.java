/*
 * Runs the app's start under Robolectric through the AppHost rule, which serves the config and
 * data, lets a test edit the served config text first, and launches the splash or goes on to the
 * main screen. Tests of the splash launch it, wait with AwaitDialog for a dialog to show, press
 * one of its buttons with Click, then check whether the splash finished and what it started next;
 * the others check the main screen's category list, banner, back dialog and options menu.
 */
package com.braritro.minecraftmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;

import com.braritro.common.Server;
import com.braritro.minecraftmaps.view.SecondActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The start: the splash loads the config and opens the category screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Each test gets its own host, since JUnit builds a new test object for every test method.
     */
    @Rule
    public AppHost host = new AppHost();

    /**
     * Polls until a showing dialog other than Previous is the latest one, so the dialog that
     * follows a button press is not mistaken for the old one; null takes the first dialog that
     * shows.
     */
    static AlertDialog AwaitDialog(final AlertDialog Previous) throws Exception {
        AppHost.Until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog != Previous && dialog.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper after the press runs what the click posted, such as a new dialog or a
     * started activity, before the test checks it.
     */
    static void Click(AlertDialog Dialog, int Button) {
        Dialog.getButton(Button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void launchLoadsConfigFromPreferenceServerAndListsCategories() throws Exception {
        SecondActivity main = AppHost.LaunchToMain();
        AppHost.Settle();
        // CONFIG turns into the preference's server only from the third try on.
        assertEquals(host.Http.Url("config"), Server.CONFIG);
        assertEquals(host.Http.Url("data"), Server.DATA);
        ListFragment menu = (ListFragment) main.getFragmentManager().findFragmentByTag("menuFragment");
        // The served config lists three categories, Adventure first and Parkour third.
        assertEquals(3, menu.getListAdapter().getCount());
        assertEquals("Adventure", menu.getListAdapter().getItem(0));
        assertEquals("Parkour", menu.getListAdapter().getItem(2));
        ViewGroup ads = (ViewGroup) main.findViewById(R.id.layout_ads);
        // The banner slot's first child must be an AdMob view.
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void statusOneWarnsThenTriesAgainOrExits() throws Exception {
        // EditConfig replaces text in the served config, so status 1 with a new message makes the
        // splash warn; its positive button tries again with a fresh dialog, and the negative one
        // closes the splash without starting anything.
        host.EditConfig("\"status\": 0", "\"status\": 1");
        host.EditConfig("A new version of Minecraft Maps is out. Please update!", "Closed for maintenance");
        Activity splash = AppHost.Launch();
        AlertDialog warning = AwaitDialog(null);
        assertEquals("Closed for maintenance", shadowOf(warning).getMessage());
        assertEquals("Warning!", shadowOf(warning).getTitle());
        Click(warning, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = AwaitDialog(warning);
        assertNotSame(warning, again);
        Click(again, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void otherVersionAsksToUpdateAndCancelGoesOn() throws Exception {
        // A version unlike the app's own brings the update dialog; its negative button skips
        // updating and starts the main screen.
        host.EditConfig("\"version\": \"1.0\"", "\"version\": \"2.0\"");
        Activity splash = AppHost.Launch();
        AlertDialog update = AwaitDialog(null);
        assertEquals("Newer Version", shadowOf(update).getTitle());
        Click(update, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(SecondActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noServerGivesConnectionErrorAfterTenTries() throws Exception {
        // With the server stopped every config request fails, and the splash gives up with an
        // error dialog whose positive button closes it.
        host.Http.Stop();
        Activity splash = AppHost.Launch();
        AlertDialog error = AwaitDialog(null);
        assertEquals("Connection Error!", shadowOf(error).getTitle());
        Click(error, DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenBackAsksExitOrRateAndMenuSharesAndRates() throws Exception {
        SecondActivity main = AppHost.LaunchToMain();
        AppHost.Settle();
        // Back asks first; the positive button opens the store page with a time parameter, and a
        // second back's negative button closes the screen.
        main.onBackPressed();
        AlertDialog exit = AwaitDialog(null);
        Click(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=com.braritro.minecraftmaps&time="));
        main.onBackPressed();
        Click(AwaitDialog(exit), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());

        // A RoboMenu lets the test fill the options menu and click its items without a real action
        // bar.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals("Share", menu.getItem(0).getTitle());
        assertEquals("Rate", menu.getItem(1).getTitle());
        assertEquals("Setting", menu.getItem(2).getTitle());
        ((RoboMenuItem) menu.getItem(0)).click();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser that wraps the send intent, so the text is read from the wrapped
        // intent's EXTRA_TEXT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Top Minecraft maps browse over 500 awesome Minecraft maps"));
        assertTrue(text.endsWith("http://play.google.com/store/apps/details?id=com.braritro.minecraftmaps"));
        ((RoboMenuItem) menu.getItem(1)).click();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id="));
    }
}
