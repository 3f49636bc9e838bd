package com.braritro.minecraftmaps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start, with Robolectric as the app's host; not a test, and surefire does not pick
 * it up. It serves stubs/backend, saves the two server preferences, starts the launcher activity,
 * lets it load the config and starts the screen it opens. Then it taps each text given in -Dtaps
 * (comma separated; "back" presses back, "home" the action bar's home icon, a title of the options menu picks that item), prints the
 * action bar title and each visible text, and saves the screen as target/screen.png. With -Dmain
 * naming an activity, the host starts that one once the config has loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void start() throws Exception {
        String main = System.getProperty("main");
        Activity screen = main == null ? AppHost.LaunchToMain() : AppHost.LaunchTo(main);
        AppHost.Settle();
        for (String text : System.getProperty("taps", "").split(",")) {
            if (text.trim().isEmpty()) continue;
            System.out.println("> tap " + text.trim());
            Tap(screen, text.trim());
            AppHost.Settle();
            AppHost.SettleDrawer(screen);
            host.HostPart(screen);
            AppHost.Settle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Android closes the window of a screen that has finished.
                if (screen.isFinishing()) screen.getWindow().getDecorView().setVisibility(View.GONE);
                screen = AppHost.Start(next);
                AppHost.Settle();
            } else if (next != null) {
                System.out.println("Started: " + next);
            }
        }
        if (screen.isFinishing()) System.out.println("The app has closed this screen.");
        System.out.println("Title: " + screen.getActionBar().getTitle());
        List<View> windows = Windows();
        for (View window : windows) Print(window);
        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        for (View window : windows) {
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, window == decor ? 0 : (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /** The screen's windows, bottom first: the activity, then any dialog. */
    static List<View> Windows() {
        List<View> views = new ArrayList<View>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View view = global.getRootView(name);
            if (view.isShown() && view.getWidth() > 0) views.add(view);
        }
        return views;
    }

    static void Print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) Print(((ViewGroup) view).getChildAt(i));
        }
    }

    static void Find(View view, String text, List<View> found) {
        if (!view.isShown()) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) Find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** Taps the topmost shown view with that text, as a finger on it would. */
    static void Tap(Activity screen, String text) {
        if (text.equals("back")) {
            screen.onBackPressed();
            return;
        }
        if (text.equals("home")) {
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            return;
        }
        List<View> windows = Windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            List<View> found = new ArrayList<View>();
            Find(windows.get(w), text, found);
            for (View view : found) {
                for (; view.getParent() instanceof View; view = (View) view.getParent()) {
                    if (view.hasOnClickListeners()) {
                        view.performClick();
                        return;
                    }
                    if (view.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        list.performItemClick(view, position, list.getItemIdAtPosition(position));
                        return;
                    }
                }
            }
        }
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (text.contentEquals(menu.getItem(i).getTitle())) {
                ((RoboMenuItem) menu.getItem(i)).click();
                return;
            }
        }
        throw new AssertionError("Nothing to tap shows \"" + text + "\"");
    }
}
