/*
 * Fills Utils.ObjectList with 25 maps and calls GetData four times on a grid and a list fragment,
 * checking after each call the adapter's size and whether more can load.
 */
package com.braritro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.braritro.common.Utils;
import com.braritro.controller.BaseFragmentAdapter;
import com.braritro.object.BaseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GetData copies Utils.ObjectList into the adapter one page of DataLimit items at a time. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    /**
     * GetView returns null because these checks read only counts and items, never views.
     */
    static BaseFragmentAdapter Adapter() {
        return new BaseFragmentAdapter(Robolectric.buildActivity(Activity.class).get()) {
            @Override
            protected View GetView(int position, View view, ViewGroup parent) {
                return null;
            }
        };
    }

    @Test
    public void gridAndListAddOnePageAtATimeUntilTheListEnds() {
        Utils.Init();
        for (int i = 0; i < 25; i++) Utils.ObjectList.add(new BaseObject(i, 0, "Map " + i));

        // The empty InitAdapter keeps the adapter the test assigns below.
        BaseGridFragment grid = new BaseGridFragment() {
            @Override
            protected void InitAdapter() {
            }
        };
        grid.adapter = Adapter();
        // Each call adds up to 10 items: 10, then 20, then the last 5 for 25, and a fourth call
        // adds nothing; CanLoad stays true only after the first two calls.
        int[] pages = {10, 20, 25, 25};
        for (int page = 0; page < pages.length; page++) {
            grid.GetData();
            assertEquals(pages[page], grid.adapter.getCount());
            assertEquals(page < 2, grid.CanLoad);
        }

        BaseListFragment list = new BaseListFragment() {
            @Override
            protected void InitAdapter() {
            }
        };
        list.adapter = Adapter();
        for (int page = 0; page < pages.length; page++) {
            list.GetData();
            assertEquals(pages[page], list.adapter.getCount());
            assertEquals(page < 2, list.CanLoad);
        }
        // The adapter holds the very objects of Utils.ObjectList, not copies.
        assertSame(Utils.ObjectList.get(24), list.adapter.ObjectList.get(24));
    }
}
