/*
 * Checks FileUtil's file helpers in the app's cache directory: a direct copy, a copy on another
 * thread that reports its result through a callback, JPEG saving of a bitmap, and the folders for
 * the downloaded apk and a published picture. Each test makes its own files, so the tests do not
 * depend on one another.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.cocos2dx.javascript.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The file helpers: copies, saved images and the paths of the downloaded apk and of a
 * published picture.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    /**
     * Robolectric creates the App instance before each test, so its cache directory is available
     * here.
     */
    private final File dir = App.getInstance().getCacheDir();

    @Test
    public void copyReplacesTheTargetAndTheThreadReportsTheResult() throws Exception {
        File source = new File(dir, "source.txt");
        File target = new File(dir, "target.txt");
        Files.write(source.toPath(), "new".getBytes());
        // The target is longer than the source, so matching bytes afterwards prove the old tail
        // was dropped and not overwritten in part.
        Files.write(target.toPath(), "a longer old content".getBytes());
        FileUtil.copyFile(source, target);
        assertArrayEquals("new".getBytes(), Files.readAllBytes(target.toPath()));

        File threadTarget = new File(dir, "thread.txt");
        CompletableFuture<Boolean> copied = new CompletableFuture<>();
        // The callback's Boolean completes the future; get waits up to 5 seconds for the worker
        // thread.
        FileUtil.copyFileThread(source.getPath(), threadTarget.getPath(), copied::complete);
        assertTrue(copied.get(5, TimeUnit.SECONDS));
        assertArrayEquals("new".getBytes(), Files.readAllBytes(threadTarget.toPath()));

        CompletableFuture<Boolean> missing = new CompletableFuture<>();
        FileUtil.copyFileThread(new File(dir, "none.txt").getPath(), new File(dir, "none-copy.txt").getPath(), missing::complete);
        assertFalse(missing.get(5, TimeUnit.SECONDS));
        // A copy from a missing source reports false and creates no target file.
        assertFalse(new File(dir, "none-copy.txt").exists());
    }

    @Test
    public void bitmapIsSavedAsJpegOrNullOnFailure() throws Exception {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        File file = new File(dir, "image.jpg");
        assertEquals(file.getAbsolutePath(), FileUtil.saveNetBitmapToLocal(image, file));
        byte[] saved = Files.readAllBytes(file.toPath());
        // JPEG data starts with the bytes FF D8, so this shows the file was written as JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(saved, 2));

        // When the parent directory is missing, the method returns null instead of a path.
        assertNull(FileUtil.saveNetBitmapToLocal(image, new File(dir, "no-such-dir/image.jpg")));
    }

    @Test
    public void apkAndPublishedFilesGetTheirFolders() {
        File apk = new File(FileUtil.getDownloadApkFile());
        assertEquals("moliablum.apk", apk.getName());
        assertEquals(new File(App.getInstance().getExternalCacheDir(), "DownLoad"), apk.getParentFile());
        // Getting the apk path also creates DownLoad with a .nomedia file inside it.
        assertTrue(new File(apk.getParentFile(), ".nomedia").exists());

        File picture = new File(FileUtil.savePublishFile());
        // The name is all digits followed by ".jpg".
        assertTrue(picture.getName().matches("\\d+\\.jpg"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "TuSeXiaoJia"),
                picture.getParentFile());
        assertTrue(picture.getParentFile().isDirectory());
        // Only the folder is created; the picture file itself is not written.
        assertFalse(picture.exists());
    }
}
