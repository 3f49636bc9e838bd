/*
 * Checks the adapter's name filter through an anonymous subclass whose GetView returns null,
 * because only counts and ObjectList contents are read. Each Filter call starts a pass and then
 * polls until the count matches.
 */
package com.braritro.controller;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.braritro.minecraftmaps.AppHost;
import com.braritro.object.BaseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentAdapterTest {

    @Test
    public void filterKeepsNamesWithTheTextIgnoringCaseAndEmptyShowsAll() throws Exception {
        final BaseFragmentAdapter adapter = new BaseFragmentAdapter(Robolectric.buildActivity(android.app.Activity.class).get()) {
            @Override
            protected View GetView(int position, View view, ViewGroup parent) {
                return null;
            }
        };
        // These are added before the first getFilter call, so all three land in AllObjects.
        for (String name : new String[] {"Sky Castle", "Lava Jumps", "castle siege [PvP]"}) {
            adapter.ObjectList.add(new BaseObject(0, 0, name));
        }
        // "CASTLE" lower-cases to "castle" and matches "Sky Castle" and "castle siege [PvP]", in
        // the order they were added.
        Filter(adapter, "CASTLE", 2);
        assertEquals("Sky Castle", adapter.ObjectList.get(0).Name);
        assertEquals("castle siege [PvP]", adapter.ObjectList.get(1).Name);
        Filter(adapter, "jumps", 1);
        // Empty text matches every name and brings back all three.
        Filter(adapter, "", 3);
        // When nothing matches, ObjectList is emptied and getCount drops to 0.
        Filter(adapter, "nether", 0);
    }

    static void Filter(final BaseFragmentAdapter Adapter, String Text, final int Count) throws Exception {
        Adapter.getFilter().filter(Text);
        // The filter runs off the main thread and publishes through the main looper, so the count
        // is polled rather than read at once.
        AppHost.Until(new Callable<Boolean>() {
            public Boolean call() {
                return Adapter.getCount() == Count;
            }
        });
    }
}
