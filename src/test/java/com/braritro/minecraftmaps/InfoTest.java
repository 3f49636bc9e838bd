/*
 * Covers a map's detail page and installing the map. It checks the page's HTML address, the
 * Install Map button that appears once the page has loaded, and the download and unzip into the
 * game's worlds folder. It also checks the failures reported by toast and the Play button.
 * AppHost.HostPart plays the WebView finishing its load and the download service completing
 * requests, so tests call it wherever the system would act.
 */
package com.braritro.minecraftmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.braritro.common.Utils;
import com.braritro.minecraftmaps.view.SecondActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** A map's page, from a map tapped in the grid, and installing the map. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    /**
     * The rule gives each test a fresh backend copy, which a test may edit before opening a map.
     */
    @Rule
    public AppHost host = new AppHost();

    /**
     * Set by OpenMap or by the test itself, so that later helper calls act on the same screen.
     */
    SecondActivity main;

    /** Opens the category screen, then cell Index of the first category, and lets its page load. */
    Button OpenMap(int Index) throws Exception {
        main = AppHost.LaunchToMain();
        AppHost.OpenCategory(main, 0);
        // In the first category, cell 1 is the Lost Temple map and cell 0 is the Block Builder
        // campaign entry.
        AppHost.AwaitItems(main, R.id.grid_view, 4).getChildAt(Index).performClick();
        // Settle lets the page load start before HostPart reports it finished, and that report is
        // what shows the download button.
        AppHost.Settle();
        host.HostPart(main);
        return (Button) main.findViewById(R.id.btnDownload);
    }

    void AwaitText(final Button Button, final String Text) throws Exception {
        AppHost.Until(new Callable<Boolean>() {
            public Boolean call() {
                // The label must equal the text exactly, so "Play" does not match a longer label.
                return Button.getText().toString().equals(Text);
            }
        });
    }

    /** Taps Install Map and lets the download service do its part, until Play shows. */
    Button Install() throws Exception {
        Button button = OpenMap(1);
        button.performClick();
        // HostPart fetches the queued zip to its destination and broadcasts completion. The app
        // then unzips it and relabels the button.
        host.HostPart(main);
        AwaitText(button, "Play");
        return button;
    }

    @Test
    public void pageLoadsTheMapsHtmlThenShowsInstall() throws Exception {
        main = AppHost.LaunchToMain();
        AppHost.OpenCategory(main, 0);
        AppHost.AwaitItems(main, R.id.grid_view, 4).getChildAt(1).performClick();
        AppHost.Settle();
        WebView page = (WebView) main.findViewById(R.id.webViewDetail);
        // The folder name is percent-encoded: each space becomes %20, "[" becomes %5B and "]"
        // becomes %5D.
        assertEquals(host.Http.Url("data") + "Map/Lost%20Temple%20%5BAdventure%5D/index.html", shadowOf(page).getLastLoadedUrl());
        Button button = (Button) main.findViewById(R.id.btnDownload);
        // The button stays hidden until the page finishes loading, and HostPart reports that
        // finish.
        assertEquals(View.INVISIBLE, button.getVisibility());
        host.HostPart(main);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgDownload).getVisibility());
        assertEquals("Install Map", button.getText());
        assertEquals("Lost Temple ", main.getActionBar().getTitle());
        main.onBackPressed();
        AppHost.Settle();
        assertEquals("Adventure", main.getActionBar().getTitle());
    }

    @Test
    public void installPutsTheWorldInMinecraftWorldsAndOffersPlay() throws Exception {
        Button button = OpenMap(1);
        int events = Utils.CountEvent;
        button.performClick();
        // Starting an install adds 4 to the event count.
        assertEquals(events + 4, Utils.CountEvent);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor rows = manager.query(new DownloadManager.Query());
        // The first download row is the request that the click queued.
        rows.moveToFirst();
        DownloadManager.Request request = shadowOf(manager).getRequest(rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_ID)));
        // The zip sits next to the page's index.html, under the same encoded folder name.
        assertEquals(host.Http.Url("data") + "Map/Lost%20Temple%20%5BAdventure%5D/map.zip", shadowOf(request).getUri().toString());
        File zip = new File(shadowOf(request).getDestination().getPath());
        host.HostPart(main);
        AwaitText(button, "Play");
        assertTrue(button.isEnabled());
        File world = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds/Lost Temple");
        // The world folder is named after the map and holds its levelname.txt and a db folder.
        assertEquals("Lost Temple\n", new String(Files.readAllBytes(new File(world, "levelname.txt").toPath())));
        assertTrue(new File(world, "db").isDirectory());
        // The downloaded zip is deleted once it has been extracted.
        assertFalse(zip.exists());
    }

    @Test
    public void failedDownloadOrBrokenZipTellsTheUserAndGivesTheButtonBack() throws Exception {
        // The zip is replaced with plain text so that the later unzip fails.
        Files.write(host.File("data/Map/Lost Temple [Adventure]/map.zip").toPath(), "not a zip".getBytes());
        Button button = OpenMap(1);
        button.performClick();
        // A completion before the service has the file: no downloaded file can be found.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        // After the early completion the button is labelled Install Map again, an error toast
        // shows and the button is enabled.
        AwaitText(button, "Install Map");
        assertEquals("Error when download. Please feedback this map for us!", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        button.performClick();
        // The second try fetches the bad zip, so the unzip fails, the button is given back and no
        // world folder is left.
        host.HostPart(main);
        AppHost.Until(new Callable<Boolean>() {
            public Boolean call() {
                return "Unzip fail. Please try download a diffirent map!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(button.isEnabled());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds/Lost Temple").exists());
    }

    @Test
    public void playStartsMinecraftPeOrSaysToGetItFirst() throws Exception {
        Button play = Install();
        play.performClick();
        // The game's launcher activity is not yet known to the package manager, so Play shows a
        // dialog instead of starting it.
        assertEquals("You must download Minecraft PE app before run!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the activity with a MAIN and LAUNCHER filter lets Play's launch intent for
        // the game package resolve.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(game, launcher);
        play.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(game, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void mapWithoutZipCanNotBeDownloaded() throws Exception {
        // A campaign entry without a package opens a page like a map, with no zip to download.
        host.EditConfig("com.example.blockbuilder", "");
        Button button = OpenMap(0);
        assertEquals("Block Builder", main.getActionBar().getTitle());
        // The emptied package gives a page with no zip, so Install shows a dialog and its label
        // stays Install Map.
        button.performClick();
        assertEquals("Sorry! Can not download this file at this time!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("Install Map", button.getText());
    }
}
