/*
 * Calls Utils helpers directly under Robolectric: copying a stream, opening a web address, opening
 * a Facebook page with and without the Facebook app installed, and adding an image to the media
 * store. Each check reads what the shadows recorded: the started intent's data or the content
 * resolver's insert.
 */
package com.braritro.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The shared calls that no screen of this app makes. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void sharedCallsCopyOpenAndInsert() throws Exception {
        byte[] data = new byte[2500];
        // Byte values wrap every 256. A copy that drops, repeats or reorders a chunk therefore
        // fails the array compare, and 2500 leaves a partial last chunk for any power-of-two
        // buffer.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.OpenUrl(activity, "http://maps.example/page");
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // newest start.
        assertEquals("http://maps.example/page", shadowOf(activity).getNextStartedActivity().getDataString());

        Utils.OpenFacebookPage(activity, "12345");
        // With no package of that name installed, the page id is opened as a web address.
        assertEquals("https://www.facebook.com/12345", shadowOf(activity).getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package manager knows that package, the same id opens through the app's own
        // page scheme.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        Utils.OpenFacebookPage(activity, "12345");
        assertEquals("fb://page/12345", shadowOf(activity).getNextStartedActivity().getDataString());

        Utils.AddImageToGallery("/sdcard/shot.png", activity);
        // Nothing earlier in this test inserts, so the first recorded insert is the one
        // AddImageToGallery made.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals("/sdcard/shot.png", row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The path and the image/png type go into the media store's data and mime-type columns.
        assertEquals("image/png", row.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }
}
