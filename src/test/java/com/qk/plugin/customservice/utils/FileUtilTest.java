/*
 * Tests FileUtil copying a content Uri into the app's external files directory. The copy is named
 * after the Uri's last segment and holds the same bytes. A copy that cannot be written gives null
 * and still closes the input, and a Uri without a slash has no file name and gives no path.
 */
package com.qk.plugin.customservice.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiesContentUriIntoExternalFiles() throws Exception {
        Uri uri = Uri.parse("content://media/external/images/a.png");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{4, 5, 6}));
        String path = FileUtil.getFilePathFromURI(context, uri);
        assertEquals(new File(context.getExternalFilesDir(null), "a.png").getAbsolutePath(), path);
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void failedCopyGivesNoPathAndClosesContent() {
        Uri uri = Uri.parse("content://media/external/images/b.png");
        boolean[] closed = {false};
        // close is overridden only to record that FileUtil closed the stream after the failed
        // copy.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1}) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        // A directory at the target path makes writing the file fail.
        assertTrue(new File(context.getExternalFilesDir(null), "b.png").mkdirs());
        assertNull(FileUtil.getFilePathFromURI(context, uri));
        assertTrue(closed[0]);
    }

    @Test
    public void uriWithoutSlashHasNoFileName() {
        Uri uri = Uri.parse("a.png");
        assertNull(FileUtil.getFileName(uri));
        assertNull(FileUtil.getFilePathFromURI(context, uri));
    }
}
