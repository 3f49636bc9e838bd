/*
 * Drives the drawer screen, started by name through AppHost: each test waits for the grid or list
 * to fill, opens and closes the drawer through the home item, picks rows and checks the action bar
 * title that each choice sets. Preferences and config edits made before LaunchTo decide the layout
 * and the rows' names.
 */
package com.braritro.minecraftmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.braritro.common.Utils;
import com.braritro.menu.SlideMenuItem;
import com.braritro.minecraftmaps.view.SecondSlideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The drawer variant of the main screen, started by the host once the splash has loaded the config. */
@RunWith(RobolectricTestRunner.class)
public class SlideTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Passed by name so that the host starts this activity once the splash has loaded the config.
     */
    static final String SLIDE = "com.braritro.minecraftmaps.view.SecondSlideActivity";

    /**
     * Polls because the title changes only after the chosen category has loaded; contentEquals
     * compares against the CharSequence the action bar returns.
     */
    static void AwaitTitle(final SecondSlideActivity Slide, final String Title) throws Exception {
        AppHost.Until(new Callable<Boolean>() {
            public Boolean call() {
                return Title.contentEquals(Slide.getActionBar().getTitle());
            }
        });
    }

    @Test
    public void drawerListsCategoriesAndPicksOneUnderItsName() throws Exception {
        final SecondSlideActivity slide = AppHost.LaunchTo(SLIDE);
        AppHost.AwaitItems(slide, R.id.grid_view, 4);
        assertEquals("Adventure", slide.getActionBar().getTitle());
        ListView rows = (ListView) slide.findViewById(R.id.list_slidermenu);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Parkour", ((SlideMenuItem) rows.getAdapter().getItem(2)).Title);
        DrawerLayout drawer = (DrawerLayout) slide.findViewById(R.id.drawer_layout);
        // The home item toggles the drawer, and SettleDrawer lets its slide finish before
        // isDrawerOpen is checked.
        slide.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.SettleDrawer(slide);
        assertTrue(drawer.isDrawerOpen(rows));
        assertEquals("Survival", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText());

        // Picking row 2 closes the drawer, names the screen after Parkour and reloads the grid
        // with that category's four maps.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        AppHost.SettleDrawer(slide);
        assertFalse(drawer.isDrawerOpen(rows));
        AwaitTitle(slide, "Parkour");
        AbsListView grid = AppHost.AwaitItems(slide, R.id.grid_view, 4);
        assertEquals("Cloud Steps", ((TextView) grid.getChildAt(3).findViewById(R.id.grid_item_title)).getText());

        // A map's page gives the category's name back when it closes.
        grid.getChildAt(3).performClick();
        AppHost.Settle();
        assertEquals("Cloud Steps", slide.getActionBar().getTitle());
        slide.onBackPressed();
        AppHost.Settle();
        assertEquals("Parkour", slide.getActionBar().getTitle());
    }

    @Test
    public void rateMeRowOpensTheStoreAndLoadsNothing() throws Exception {
        // Renaming the third category to Rate Me! makes its row open the store page instead of
        // loading maps, so no dialog is left showing and the title stays on the first category.
        host.EditConfig("\"name\": \"Parkour\"", "\"name\": \"Rate Me!\"");
        SecondSlideActivity slide = AppHost.LaunchTo(SLIDE);
        AppHost.AwaitItems(slide, R.id.grid_view, 4);
        ListView rows = (ListView) slide.findViewById(R.id.list_slidermenu);
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertTrue(shadowOf(slide).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=com.braritro.minecraftmaps&time="));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppHost.Settle();
        assertEquals("Adventure", slide.getActionBar().getTitle());
    }

    @Test
    public void pastMaxEventTheListOpensWithAnInterstitialAndBackAsksExitOrRate() throws Exception {
        // show_style 1 in the Pref preferences makes the screen use list_view rather than
        // grid_view, which is why the wait below looks at the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref", 0).edit().putInt("show_style", 1).commit();
        SecondSlideActivity slide = AppHost.LaunchTo(SLIDE);
        // MAX_EVENT 10 starts the count at 9, and the first category adds 2.
        AppHost.AwaitItems(slide, R.id.list_view, 4);
        // 9 plus 2 gives 11, past the maximum of 10, so an interstitial is shown and the count
        // goes back to 0.
        assertEquals(0, Utils.CountEvent);
        // Back only shows the Exit dialog; the screen is not finishing.
        slide.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle());
        assertTrue(exit.isShowing());
        assertFalse(slide.isFinishing());
    }
}
