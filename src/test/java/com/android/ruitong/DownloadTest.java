package com.android.ruitong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.android.ruitong.activity.ApkDownLoadActivity;
import com.android.ruitong.boutiqueapplication.DownloadTask;
import com.android.ruitong.server.StubServer;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class DownloadTest {

    private static View row(ApkDownLoadActivity a, int i) {
        ListView list = (ListView) a.findViewById(R.id.listView);
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void appDownloadsToItsFile() throws Exception {
        StubServer server = TestSupport.server();
        ApkDownLoadActivity a = Robolectric.buildActivity(ApkDownLoadActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listView);
        TestSupport.waitFor("app list", () -> list.getChildCount() == 2);
        assertEquals("宝宝画画", text(row(a, 0), R.id.tv_name));
        assertEquals("120次下载", text(row(a, 0), R.id.tv_down_count));
        row(a, 0).findViewById(R.id.btn_down).performClick();
        TestSupport.waitFor("finished", () -> "安装".equals(text(row(a, 0), R.id.btn_down)));
        assertEquals("已完成", text(row(a, 0), R.id.tv_status));
        DownloadTask task = (DownloadTask) list.getAdapter().getItem(0);
        File file = new File(task.getFilePath(), task.getFileName());
        assertArrayEquals(Files.readAllBytes(new File(server.store.dir, "media/app1.apk").toPath()),
                Files.readAllBytes(file.toPath()));
        assertEquals("1", server.last("addAppDownloadCount").params.get("appId"));
        row(a, 0).findViewById(R.id.btn_down).performClick();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
