/*
 * Drives the app from launch through the category screen into a category's grid or list, against
 * the stub backend that AppHost copies for each test. Each test launches to the main screen, taps
 * a category row and then waits in AppHost.Until for views to fill, because data and icons arrive
 * from background work. Names, counts, colours, sizes and event counts are checked against what
 * the stub data yields. One test edits the backend copy before launch to cover missing and
 * malformed data.
 */
package com.braritro.minecraftmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritro.common.Utils;
import com.braritro.minecraftmaps.view.SecondActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** A category's maps in a grid or a list, from the category screen that the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The rule runs before each test and gives it a fresh backend copy that it may change before
     * launching.
     */
    @Rule
    public AppHost host = new AppHost();

    static String Title(View cell, int Id) {
        return ((TextView) cell.findViewById(Id)).getText().toString();
    }

    /**
     * Polls until no cell still shows its progress indicator, which is how these tests tell that
     * the icons have finished loading.
     */
    static void AwaitIcons(final AbsListView Grid) throws Exception {
        AppHost.Until(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < Grid.getChildCount(); i++) {
                    if (Grid.getChildAt(i).findViewById(R.id.grid_item_progress).getVisibility() == View.VISIBLE) return false;
                }
                return true;
            }
        });
    }

    @Test
    public void gridShowsEachMapWithNameAndIcon() throws Exception {
        SecondActivity main = AppHost.LaunchToMain();
        AppHost.OpenCategory(main, 0);
        AbsListView grid = AppHost.AwaitItems(main, R.id.grid_view, 4);
        assertEquals("Adventure", main.getActionBar().getTitle());
        AwaitIcons(grid);
        // The trailing space is part of the expected title, because the comparison is exact.
        assertEquals("Lost Temple ", Title(grid.getChildAt(1), R.id.grid_item_title));
        assertEquals("Dark Caves", Title(grid.getChildAt(3), R.id.grid_item_title));
        // By now AwaitIcons has passed, so the cell's image view holds a drawable.
        assertTrue(((ImageView) grid.getChildAt(1).findViewById(R.id.grid_item_image)).getDrawable() != null);
    }

    @Test
    public void campaignEntryTurnsBlueAndOpensItsStoreLink() throws Exception {
        SecondActivity main = AppHost.LaunchToMain();
        AppHost.OpenCategory(main, 1);
        AbsListView grid = AppHost.AwaitItems(main, R.id.grid_view, 4);
        AwaitIcons(grid);
        View campaign = grid.getChildAt(0);
        assertEquals("Block Builder", Title(campaign, R.id.grid_item_title));
        // The campaign entry's title is blue, while an ordinary map's title stays black.
        assertEquals(Color.BLUE, ((TextView) campaign.findViewById(R.id.grid_item_title)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) grid.getChildAt(1).findViewById(R.id.grid_item_title)).getCurrentTextColor());
        campaign.performClick();
        // Tapping the campaign entry starts a store intent for its package instead of opening a
        // detail page, and the null fragment check confirms no page opened.
        assertEquals("market://details?id=com.example.blockbuilder", shadowOf(main).getNextStartedActivity().getDataString());
        assertNull(main.getFragmentManager().findFragmentByTag("DetailFragment"));
    }

    @Test
    public void searchNarrowsByNameIgnoringCaseAndClearingShowsAll() throws Exception {
        SecondActivity main = AppHost.LaunchToMain();
        AppHost.OpenCategory(main, 2);
        AppHost.AwaitItems(main, R.id.grid_view, 4);
        EditText search = (EditText) main.findViewById(R.id.grid_input_search);
        // Upper-case text still finds the map, because the filter lower-cases both the names and
        // the text.
        search.setText("LAVA");
        AbsListView grid = AppHost.AwaitItems(main, R.id.grid_view, 1);
        assertEquals("Lava Jumps", Title(grid.getChildAt(0), R.id.grid_item_title));
        // Empty text brings all four items back.
        search.setText("");
        AppHost.AwaitItems(main, R.id.grid_view, 4);
    }

    @Test
    public void listviewSettingReopensAndShowsRowsWithSize() throws Exception {
        SecondActivity main = AppHost.LaunchToMain();
        RoboMenu menu = new RoboMenu(main);
        // Menu item 2 opens the display setting. Choosing entry 1 picks the list view and finishes
        // this screen.
        main.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(2)).click();
        AlertDialog setting = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(setting).clickOnItem(1);
        assertTrue(main.isFinishing());
        // Next starts the activity that the finishing screen launched, and this one shows rows in
        // a list.
        SecondActivity again = AppHost.Next(main);
        AppHost.OpenCategory(again, 0);
        AbsListView list = AppHost.AwaitItems(again, R.id.list_view, 4);
        assertEquals("Sky Castle", Title(list.getChildAt(2), R.id.list_item_title));
        // The size row reads "Size: N kb" for the map's size.
        assertEquals("Size: 57 kb", Title(list.getChildAt(2), R.id.list_item_size));
        // In list rows the progress indicator becomes INVISIBLE, not GONE, once the icon is in.
        AppHost.Until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildAt(2).findViewById(R.id.grid_item_progress).getVisibility() == View.INVISIBLE;
            }
        });
    }

    @Test
    public void backReturnsToCategoriesAndEventsShowAnInterstitial() throws Exception {
        SecondActivity main = AppHost.LaunchToMain();
        // Settle lets startup work that may count events finish before the count is read.
        AppHost.Settle();
        // MAX_EVENT 10 starts the count at 9; the first screen's back-stack entry adds one.
        assertEquals(10, Utils.CountEvent);
        AppHost.OpenCategory(main, 0);
        AppHost.AwaitItems(main, R.id.grid_view, 4);
        // 10 + 2 for the category: the grid showed an interstitial, the count restarted, and
        // the grid's back-stack entry added one.
        assertEquals(1, Utils.CountEvent);
        // Back pops the grid's back-stack entry, which adds one to the count.
        main.onBackPressed();
        AppHost.Settle();
        assertEquals(2, Utils.CountEvent);
        // The category list is showing again and the bar's title is back to the app's name.
        assertTrue(main.getFragmentManager().findFragmentByTag("menuFragment").isVisible());
        assertEquals("Minecraft Maps", main.getActionBar().getTitle());
    }

    @Test
    public void missingOrBrokenDataKeepsTheCategoryList() throws Exception {
        // Category 2 loses its data file and category 1's file is served as HTML instead of JSON.
        new File(host.Backend, "data/json_data/menu_2.json").delete();
        Files.write(host.File("data/json_data/menu_1.json").toPath(), "<html>not json</html>".getBytes());
        SecondActivity main = AppHost.LaunchToMain();
        for (int position = 1; position <= 2; position++) {
            AppHost.OpenCategory(main, position);
            // The newest dialog after the tap is the progress dialog shown while the category's
            // data loads.
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            AppHost.Until(new Callable<Boolean>() {
                public Boolean call() {
                    return !progress.isShowing();
                }
            });
            AppHost.Settle();
            // A failed load closes the progress dialog, leaves the category list showing and adds
            // no grid fragment.
            assertTrue(main.getFragmentManager().findFragmentByTag("menuFragment").isVisible());
            assertFalse(main.getFragmentManager().findFragmentByTag("myGridFragment") != null);
        }
    }
}
