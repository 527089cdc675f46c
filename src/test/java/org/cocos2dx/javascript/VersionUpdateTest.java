/*
 * Drives the update dialog through handleVersion and clicks, using a local HTTP server that serves
 * a fake apk. The server sends the file in two halves, with a latch between them, so a test can
 * catch the download halfway through. Each Version is parsed by Gson from JSON whose url points at
 * the server's port. The tests check Version.status and percent, the dialog's texts and
 * visibility, toasts, and the install intent the activity starts.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppStartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrovex.zltk.R;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.model.Version;
import org.cocos2dx.javascript.utils.FileUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The update dialog, as the script side drives it through handleVersion: a new version is
 * downloaded over HTTP from a local server, checked against its MD5 and handed to the system
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    /**
     * The payload is 40 bytes, so the server first sends 20 and the progress text reads 50%.
     */
    private static final byte[] APK = "not really an apk, but bytes to download".getBytes();
    private HttpServer server;
    /** The server sends the first half of the file, then waits for this before the rest. */
    private final CountDownLatch secondHalf = new CountDownLatch(1);
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which version() reads back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // Declaring the full length up front lets the client turn bytes received into a
            // percentage: 20 of 40 is 50%.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK, 0, APK.length / 2);
                out.flush();
                // The 5-second timeout means the second half is still sent if a test never
                // releases the latch, so no handler waits forever.
                secondHalf.await(5, TimeUnit.SECONDS);
                // The second write covers the rest even when the length is odd; for 41 bytes it
                // would send 20 and then 21.
                out.write(APK, APK.length / 2, APK.length - APK.length / 2);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The latch is released before stop(0), so a handler still blocked in await can finish.
        secondHalf.countDown();
        server.stop(0);
    }

    /**
     * Values are joined into the JSON as they are, so arguments must not contain quotes.
     * forceUpdate 1 makes the update forced.
     */
    private Version version(String path, String md5, int force, String completeText) {
        return new Gson().fromJson("{\"title\":\"新版本\",\"confirmText\":\"下载\",\"cancelText\":\"取消\","
                + "\"completeText\":\"" + completeText + "\",\"forceUpdate\":" + force + ","
                + "\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + path + "\","
                + "\"md5\":\"" + md5 + "\",\"infoCode\":\"修复问题\"}", Version.class);
    }

    private Version version(String md5) {
        return version("/app.apk", md5, 0, "");
    }

    /**
     * Produces the digest as 32 uppercase hex digits, two for each of the 16 digest bytes.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // %02X treats a byte as unsigned and pads it, so -1 gives "FF" and 10 gives "0A".
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void initShowsTheOfferAndAForcedUpdateHasNoWayOut() throws Exception {
        activity.handleVersion(version(md5(APK)));
        assertEquals(View.VISIBLE, visibility(R.id.rlVersion));
        assertEquals("新版本", text(R.id.tvTitle));
        assertEquals("修复问题", text(R.id.tvContent));
        assertEquals("下载", text(R.id.tvSure));
        assertEquals("取消", text(R.id.tvCancel));
        assertEquals(View.VISIBLE, visibility(R.id.tvCancel));
        assertEquals(View.VISIBLE, visibility(R.id.ivClose));

        // Calling handleVersion again on the same activity refreshes the dialog. With force set,
        // only the confirm button is left and both ways out are hidden.
        activity.handleVersion(version("/app.apk", md5(APK), 1, ""));
        assertEquals(View.VISIBLE, visibility(R.id.tvSure));
        assertEquals(View.GONE, visibility(R.id.tvCancel));
        assertEquals(View.GONE, visibility(R.id.ivClose));
    }

    @Test
    public void cancelAndCloseHideTheDialogAndTellTheGame() throws Exception {
        Cocos2dxJavascriptJavaBridge.getEvaluated().clear();
        activity.handleVersion(version(md5(APK)));
        activity.findViewById(R.id.tvCancel).performClick();
        assertEquals(View.GONE, visibility(R.id.rlVersion));

        activity.handleVersion(version(md5(APK)));
        activity.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, visibility(R.id.rlVersion));
        // Cancel and close each send one "VersionCancel", which gives two in all.
        assertEquals(Collections.nCopies(2, "VersionCancel"), Cocos2dxJavascriptJavaBridge.getEvaluated());
    }

    @Test
    public void downloadsShowingProgressThenChecksAndInstalls() throws Exception {
        Version version = version(md5(APK));
        activity.handleVersion(version);
        activity.findViewById(R.id.tvSure).performClick();
        // The status changes on the click itself, before any bytes arrive, and the progress bar
        // takes the place of the button row.
        assertEquals(Version.DownloadStatus.DOING, version.status);
        assertEquals(View.VISIBLE, visibility(R.id.progressBar));
        assertEquals(View.GONE, visibility(R.id.llDouble));

        // The server is still holding the second half here, so the dialog must show exactly 50%.
        idleUntil(() -> text(R.id.tvProgress).equals("已下载 50%"));
        secondHalf.countDown();
        // The latch is released only once 50% has been seen, so the download cannot finish before
        // that check.
        idleUntil(() -> version.isStatus(Version.DownloadStatus.DONE));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the file written to FileUtil's download path, and the file
        // has all 40 bytes.
        assertEquals(FileUtil.getDownloadApkFile(), install.getData().getPath());
        assertEquals(APK.length, new File(install.getData().getPath()).length());
        assertEquals("立即安装", text(R.id.tvSure));
    }

    @Test
    public void wrongMd5InstallsNothingAndOffersTheDownloadAgain() throws Exception {
        // Released first, so the download runs to the end with nothing to wait for.
        secondHalf.countDown();
        Version version = version(md5("other bytes".getBytes()));
        activity.handleVersion(version);
        activity.findViewById(R.id.tvSure).performClick();
        // percent 100 with status back in INIT shows the whole file arrived but failed the digest
        // check, so the status was reset and no installer was started.
        idleUntil(() -> version.isStatus(Version.DownloadStatus.INIT) && version.percent == 100);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("下载", text(R.id.tvSure));
    }

    @Test
    public void failedDownloadOrNoNetworkShowsAToastAndStaysInInit() throws Exception {
        Version missing = version("/missing.apk", md5(APK), 0, "");
        activity.handleVersion(missing);
        activity.findViewById(R.id.tvSure).performClick();
        // The 404 from the unknown path ends in a toast, and the status returns to INIT.
        idleUntil(() -> "Download failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Version.DownloadStatus.INIT, missing.status);
        assertEquals("下载", text(R.id.tvSure));

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click shows its toast at once, without idling, and the
        // download never starts.
        shadowOf(manager).setActiveNetworkInfo(null);
        Version offline = version(md5(APK));
        activity.handleVersion(offline);
        activity.findViewById(R.id.tvSure).performClick();
        assertEquals(activity.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(Version.DownloadStatus.INIT, offline.status);
        assertEquals(View.VISIBLE, visibility(R.id.tvCancel));
    }

    @Test
    public void matchingFileOnDiskOpensReadyToInstall() throws Exception {
        // A file whose digest matches is put at the download path before the dialog opens.
        try (OutputStream out = new FileOutputStream(FileUtil.getDownloadApkFile())) {
            out.write(APK);
        }
        // The lowercase digest still matches the file, so the comparison ignores case.
        Version version = version("/app.apk", md5(APK).toLowerCase(), 0, "安装新版");
        activity.handleVersion(version);
        assertEquals(Version.DownloadStatus.DONE, version.status);
        assertEquals("安装新版", text(R.id.tvSure));

        activity.handleVersion(version("/app.apk", md5(APK), 0, ""));
        // With completeText empty, the button falls back to the app's own success string.
        assertEquals(activity.getString(R.string.dialog_download_version_success), text(R.id.tvSure));
    }
}
