/*
 * Checks FileUtil's helpers on Robolectric's application context. The first test writes bytes into
 * the app files and maps them to a content URI of the app's FileProvider. The second expects null
 * for a file outside the shared folders and for a path that does not exist. The third copies an
 * MMS part's stream into the files directory. Before each test, FileProvider's static cache is
 * cleared so that roots from one test do not leak into the next.
 */
package com.samsung.android.mdecservice.nms.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // FileProvider keeps its roots per authority for the process; each test has its own files
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** An attachment in the app's files is handed out through the message store FileProvider. */
    @Test
    public void attachmentIsSharedThroughTheFileProvider() throws Exception {
        String path = FileUtil.getExternalFilePath(context, "photo.jpg", new byte[] {1, 2, 3});
        // The returned URI carries the app's own provider authority and maps the file under its
        // nms_files root, so photo.jpg comes back as /nms_files/photo.jpg.
        Uri uri = FileUtil.getPermissionGrantedUriForFile(context, "com.google.android.apps.messaging", path);
        assertEquals("com.samsung.android.mdecservice.nms.fileprovider", uri.getAuthority());
        assertEquals("/nms_files/photo.jpg", uri.getPath());
    }

    @Test
    public void fileOutsideTheSharedFoldersIsNotHandedOut() throws Exception {
        // A temp file sits in the system temp directory, outside any provider root, so no URI may
        // be produced even though the file exists.
        File outside = File.createTempFile("nms", ".bin");
        Files.write(outside.toPath(), new byte[] {1});
        assertNull(FileUtil.getPermissionGrantedUriForFile(context, "com.google.android.apps.messaging",
                outside.getPath()));
        // A path inside the files directory that was never written also gives null, so existence
        // is checked and not only the folder.
        assertNull(FileUtil.getPermissionGrantedUriForFile(context, "com.google.android.apps.messaging",
                new File(context.getFilesDir(), "missing.jpg").getPath()));
    }

    /** An MMS part is copied into the app's files under one flat name, even for a type like image/jpeg. */
    @Test
    public void mmsPartIsSavedInTheAppFiles() throws Exception {
        Uri part = Uri.parse("content://mms/part/7");
        // The shadow resolver serves these two bytes when the part URI is opened.
        shadowOf(context.getContentResolver()).registerInputStream(part, new ByteArrayInputStream(new byte[] {4, 5}));
        // The saved file must sit directly in getFilesDir(), so the slash in image/jpeg does not
        // create a subfolder.
        File saved = new File(FileUtil.createMediaFileAndGetFilePath(context, "7", "image/jpeg"));
        assertEquals(context.getFilesDir(), saved.getParentFile());
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(saved.toPath()));
    }
}
