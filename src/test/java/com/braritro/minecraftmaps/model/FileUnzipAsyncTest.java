/*
 * Builds a small zip, unpacks it with FileUnzipAsync into a temporary folder and records each
 * progress update and the final result through the overridden callbacks. The archive mixes folder
 * entries, a file whose folders are not listed and an entry that climbs out of the target, so one
 * run checks folder creation, file contents, progress counting and that nothing is written
 * outside.
 */
package com.braritro.minecraftmaps.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braritro.minecraftmaps.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUnzipAsyncTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unzipsEachEntryMakesFoldersAndSkipsEntriesOutsideTheTarget() throws Exception {
        File zip = folder.newFile("world.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"World/", "World/db/", "World/level.dat", "Flat/db/level.dat", "../outside.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                // Each file holds its own entry name as bytes so its contents can be checked;
                // folder entries, ending in a slash, get no data.
                if (!name.endsWith("/")) out.write(name.getBytes());
            }
        }
        File target = folder.newFolder("worlds");
        final List<Integer> percents = new ArrayList<Integer>();
        // A one-element array lets the anonymous task store its result; -1 means it has not
        // finished.
        final int[] result = {-1};
        new FileUnzipAsync(zip.getPath(), target.getPath()) {
            @Override
            public void OnUpdate(int Percent) {
                percents.add(Percent);
            }

            @Override
            public void OnFinish(int Result) {
                result[0] = Result;
            }
        }.execute();
        // execute runs off the test thread, so the test polls until OnFinish has stored a result.
        AppHost.Until(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != -1;
            }
        });
        assertEquals(1, result[0]);
        // One update an entry, the skipped one too, ending at 100.
        assertEquals(5, percents.size());
        assertEquals(100, (int) percents.get(4));
        assertTrue(new File(target, "World/db").isDirectory());
        assertEquals("World/level.dat", new String(Files.readAllBytes(new File(target, "World/level.dat").toPath())));
        // A file whose folders the archive does not list gets them made.
        assertTrue(new File(target, "Flat/db/level.dat").isFile());
        // ../outside.txt resolves against the target to the temporary root, where it must not
        // appear.
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());
    }
}
