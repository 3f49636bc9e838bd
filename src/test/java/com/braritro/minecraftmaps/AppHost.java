package com.braritro.minecraftmaps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.braritro.common.Server;
import com.braritro.minecraftmaps.backend.BackendServer;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Does the host's part of a run: serves a copy of stubs/backend (a test may change the copy),
 * saves the two server preferences, starts the launcher activity and the activities it starts, and
 * lets the main looper and real time run.
 */
public class AppHost extends TemporaryFolder {
    public BackendServer Http;
    final Set<WebView> Pages = new HashSet<WebView>();
    public File Backend;

    @Override
    protected void before() throws Throwable {
        super.before();
        Backend = newFolder("backend");
        Path from = Paths.get("stubs/backend");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path to = Backend.toPath().resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(to);
                else Files.copy(path, to);
            }
        }
        // Android numbers downloads from 1; Robolectric's shadow from 0, which the app reads as no id.
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
        Http = new BackendServer(Backend);
        SavePreferences(Http.Url("config"), Http.Url("data"));
    }

    @Override
    protected void after() {
        Http.Stop();
        super.after();
    }

    public static void SavePreferences(String Config, String Data) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                .putString(Server.PRE_KEY_CONFIG, Config)
                .putString(Server.PRE_KEY_DATA, Data).commit();
    }

    /** Replaces From with To in the sample config that the backend serves. */
    public void EditConfig(String From, String To) throws Exception {
        Path config = File("config/json/com.braritro.minecraftmaps.json").toPath();
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        Files.write(config, text.replace(From, To).getBytes(StandardCharsets.UTF_8));
    }

    public File File(String Path) {
        return new File(Backend, Path);
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    public static Activity Launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Start(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T Start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until From has started another activity, and takes its intent. */
    static Intent Started(final Activity From) throws Exception {
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(From).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(From).getNextStartedActivity();
    }

    /** Waits until From has started another activity, then starts that one as Android would. */
    public static <T extends Activity> T Next(Activity From) throws Exception {
        return Start(Started(From));
    }

    /** Launches the app and returns the screen that the splash opens once the config has loaded. */
    public static <T extends Activity> T LaunchToMain() throws Exception {
        return Next(Launch());
    }

    /** Taps row Position of the category list that the main screen shows. */
    public static void OpenCategory(Activity Main, int Position) throws Exception {
        ListView list = ((ListFragment) Main.getFragmentManager().findFragmentByTag("menuFragment")).getListView();
        list.performItemClick(list.getChildAt(Position), Position, Position);
    }

    /** Waits until the shown grid or list (by its id) holds Count items, and returns it. */
    public static AbsListView AwaitItems(final Activity Screen, final int Id, final int Count) throws Exception {
        Until(new Callable<Boolean>() {
            public Boolean call() {
                AbsListView view = (AbsListView) Screen.findViewById(Id);
                return view != null && view.isShown() && view.getAdapter() != null
                        && view.getAdapter().getCount() == Count && view.getChildCount() == Count;
            }
        });
        return (AbsListView) Screen.findViewById(Id);
    }

    /**
     * Launches the app and, once the splash has loaded the config and started its next screen,
     * starts Screen (an activity of the manifest) in its place, as the host may.
     */
    public static <T extends Activity> T LaunchTo(String Screen) throws Exception {
        Activity splash = Launch();
        Started(splash);
        return Start(new Intent().setClassName(splash, Screen));
    }

    /** Runs the main looper and lets real time pass until Condition holds. */
    public static void Until(Callable<Boolean> Condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!Condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * The host's part of a step: a page that the screen shows finishes loading, and the download
     * service fetches each new request to its destination, marks it successful and says so.
     */
    public void HostPart(Activity Screen) throws Exception {
        WebView web = (WebView) Screen.findViewById(R.id.webViewDetail);
        if (web != null && Pages.add(web)) {
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        }
        DownloadManager manager = (DownloadManager) Screen.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor rows = manager.query(new DownloadManager.Query());
        while (rows.moveToNext()) {
            long id = rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_ID));
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath());
            }
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            Screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** Runs frames until the drawer of Screen, if any, has finished opening or closing. */
    public static void SettleDrawer(Activity Screen) {
        View drawer = Screen.findViewById(R.id.drawer_layout);
        for (int frame = 0; drawer != null && frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Lets the main looper and real time run for a while, for work that may or may not come. */
    public static void Settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
