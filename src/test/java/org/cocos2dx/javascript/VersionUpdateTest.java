package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppStartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrovex.zltk.R;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.model.Version;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

/**
 * The update dialog: a new version is downloaded over HTTP, checked against its MD5 and handed to
 * the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    private static final byte[] APK = "not really an apk, but bytes to download".getBytes();
    private HttpServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Version version(String md5) {
        return new Gson().fromJson("{\"title\":\"新版本\",\"confirmText\":\"下载\",\"cancelText\":\"取消\","
                + "\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk\","
                + "\"md5\":\"" + md5 + "\",\"infoCode\":\"修复问题\"}", Version.class);
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    @Test
    public void downloadsChecksAndInstalls() throws Exception {
        Version version = version(md5(APK));
        activity.handleVersion(version);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlVersion).getVisibility());
        assertEquals("新版本", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        TextView sure = activity.findViewById(R.id.tvSure);
        assertEquals("下载", sure.getText().toString());

        sure.performClick();
        idleUntil(() -> version.isStatus(Version.DownloadStatus.DONE));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(APK.length, new File(install.getData().getPath()).length());
        assertEquals("立即安装", sure.getText().toString());
    }

    @Test
    public void wrongMd5InstallsNothingAndOffersTheDownloadAgain() throws Exception {
        Version version = version(md5("other bytes".getBytes()));
        activity.handleVersion(version);
        activity.findViewById(R.id.tvSure).performClick();
        idleUntil(() -> version.isStatus(Version.DownloadStatus.INIT) && version.percent == 100);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("下载", ((TextView) activity.findViewById(R.id.tvSure)).getText().toString());
    }
}
