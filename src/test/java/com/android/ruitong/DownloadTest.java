/*
 * Robolectric tests of ApkDownLoadActivity's two-row app list, driven through each row's single
 * button, whose label moves through 下载, 暂停, 继续, 重试 and 安装 as a download starts, pauses, resumes,
 * fails or completes. Downloaded files are compared byte for byte with what was served, and tests
 * that repoint an app's download address put the old one back in finally. One test runs its own
 * local HttpServer to hold a download half done.
 */
package com.android.ruitong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.android.ruitong.activity.ApkDownLoadActivity;
import com.android.ruitong.boutiqueapplication.DownloadTask;
import com.android.ruitong.server.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AppTestRunner.class)
public class DownloadTest {

    @Test
    public void appDownloadsToItsFile() throws Exception {
        StubServer server = TestSupport.server();
        ApkDownLoadActivity a = downloadCentre();
        assertEquals("宝宝画画", text(a, 0, R.id.tv_name));
        assertEquals("120次下载", text(a, 0, R.id.tv_down_count));
        click(a, 0, "下载");
        waitRow(a, 0, "安装");
        assertEquals("已完成", text(a, 0, R.id.tv_status));
        // The saved file must equal media/app1.apk in the store's directory.
        assertArrayEquals(Files.readAllBytes(new File(server.store.dir, "media/app1.apk").toPath()),
                Files.readAllBytes(file(a, 0).toPath()));
        // A finished download also reports appId 1 to addAppDownloadCount.
        assertEquals("1", server.last("addAppDownloadCount").params.get("appId"));
        click(a, 0, "安装");
        // Install hands the file on as an Android package through ACTION_VIEW.
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void downloadPausesContinuesAndIsDeleted() throws Exception {
        StubServer server = TestSupport.server();
        // 32 KiB of bytes from a fixed seed, so every run serves the same content.
        byte[] body = new byte[32 * 1024];
        new Random(6).nextBytes(body);
        CountDownLatch release = new CountDownLatch(1);
        // Records each request's Range header, or the string null when it has none.
        List<String> ranges = new CopyOnWriteArrayList<>();
        // serves the first half at once, the rest when released; a Range request gets the rest at once
        HttpServer slow = HttpServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), 0), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Removing every non-digit from bytes=N- leaves N, e.g. bytes=16384- gives 16384.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // 200 with the whole body for a plain request, 206 with the remaining bytes for a
            // ranged one.
            ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                // Without Range the first write is bytes 0 to 16383 and the rest waits for the
                // latch; with Range the first write is empty and the rest follows once the latch
                // is open.
                int half = range == null ? body.length / 2 : from;
                out.write(body, from, half - from);
                out.flush();
                release.await();
                out.write(body, half, body.length - half);
            } catch (Exception e) {
                // the paused download hung up
            }
        });
        slow.start();
        JsonElement url = setDownloadUrl(server, 1, "http://" + System.getProperty("stub.host", "127.0.0.1") + ":"
                + slow.getAddress().getPort() + "/app2.apk");
        try {
            ApkDownLoadActivity a = downloadCentre();
            click(a, 1, "下载");
            waitRow(a, 1, "暂停");
            // The total of 32768 bytes is shown as 32.00 K.
            assertTrue(text(a, 1, R.id.tv_progerss).endsWith(" / 32.00 K "));
            click(a, 1, "暂停");
            // Released only after the pause, so the first connection is still held at half when
            // pause is pressed.
            release.countDown();
            waitRow(a, 1, "继续");
            assertEquals("已暂停", text(a, 1, R.id.tv_status));
            long part = file(a, 1).length();
            // The paused file holds part of the body, neither nothing nor all.
            assertTrue(part > 0 && part < body.length);
            click(a, 1, "继续");
            waitRow(a, 1, "安装");
            // The second request must resume from the partial file's length; the first was
            // recorded as null.
            assertEquals("bytes=" + part + "-", ranges.get(1));
            assertArrayEquals(body, Files.readAllBytes(file(a, 1).toPath()));

            click(a, 0, "下载");
            waitRow(a, 0, "安装");
            // Row 0 is deleted keeping its file, row 1 with its file, and both rows return to 下载.
            delete(a, 0, false);
            delete(a, 1, true);
            assertTrue(file(a, 0).exists());
            assertFalse(file(a, 1).exists());
        } finally {
            server.store.catalog.getAsJsonArray("apps").get(1).getAsJsonObject().add("downloadUrl", url);
            // stop(0) closes the server at once without waiting for open exchanges.
            slow.stop(0);
        }
    }

    @Test
    public void failedDownloadIsRetried() throws Exception {
        StubServer server = TestSupport.server();
        // No file is stored at this path yet, so the first attempt fails.
        JsonElement url = setDownloadUrl(server, 0, "http://media.example/media/gone.apk");
        try {
            ApkDownLoadActivity a = downloadCentre();
            click(a, 0, "下载");
            waitRow(a, 0, "重试");
            assertEquals("下载失败", text(a, 0, R.id.tv_status));
            byte[] apk = {1, 2, 3};
            // Putting bytes at the path makes the retry succeed with exactly these three bytes.
            server.store.uploads.put("/media/gone.apk", apk);
            click(a, 0, "重试");
            waitRow(a, 0, "安装");
            assertArrayEquals(apk, Files.readAllBytes(file(a, 0).toPath()));
        } finally {
            server.store.catalog.getAsJsonArray("apps").get(0).getAsJsonObject().add("downloadUrl", url);
        }
    }

    // ---- helpers

    /** The download centre, as the me tab opens it, with the app list shown. */
    private static ApkDownLoadActivity downloadCentre() {
        ApkDownLoadActivity a = Robolectric.buildActivity(ApkDownLoadActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Two child rows mean both apps from the catalogue are laid out.
        TestSupport.waitFor("app list", () -> list.getChildCount() == 2);
        // the app fixed its download folder when first started; on a device external storage stays put
        ShadowEnvironment.setExternalStorageDirectory(file(a, 0).getParentFile().getParentFile().getParentFile().toPath());
        return a;
    }

    /** Points the app's download address in the stand-in's catalogue elsewhere; returns the old one. */
    private static JsonElement setDownloadUrl(StubServer server, int app, String url) {
        JsonObject o = server.store.catalog.getAsJsonArray("apps").get(app).getAsJsonObject();
        JsonElement old = o.get("downloadUrl");
        // addProperty replaces the existing downloadUrl member.
        o.addProperty("downloadUrl", url);
        return old;
    }

    private static View row(ApkDownLoadActivity a, int i) {
        // getChildAt counts laid-out children, which matches the position while both rows fit on
        // screen.
        return ((ListView) a.findViewById(R.id.listView)).getChildAt(i);
    }

    private static String text(ApkDownLoadActivity a, int i, int id) {
        return ((TextView) row(a, i).findViewById(id)).getText().toString();
    }

    private static void click(ApkDownLoadActivity a, int i, String button) {
        // Checking the label first makes a click in an unexpected state fail with a clear message.
        assertEquals(button, text(a, i, R.id.btn_down));
        row(a, i).findViewById(R.id.btn_down).performClick();
    }

    private static void waitRow(ApkDownLoadActivity a, int i, String button) {
        TestSupport.waitFor(button, () -> button.equals(text(a, i, R.id.btn_down)));
    }

    private static File file(ApkDownLoadActivity a, int i) {
        DownloadTask task = (DownloadTask) ((ListView) a.findViewById(R.id.listView)).getAdapter().getItem(i);
        // The file a row writes to is the task's path joined with its name.
        return new File(task.getFilePath(), task.getFileName());
    }

    /** Swipe menu's delete, then the dialog, with or without the file: the row offers a new download. */
    private static void delete(ApkDownLoadActivity a, int i, boolean withFile) {
        row(a, i).findViewById(R.id.layout_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_delete_file)).setChecked(withFile);
        dialog.findViewById(R.id.btn_delete_ok).performClick();
        waitRow(a, i, "下载");
    }
}
