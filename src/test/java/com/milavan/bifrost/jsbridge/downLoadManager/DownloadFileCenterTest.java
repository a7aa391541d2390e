/*
 * Checks that DownloadFileCenter reports a failure when a zip downloads but contains no bundle.js.
 * The test writes a zip holding only main.js to the cache directory and downloads it through a
 * file URI with query flags. It expects onDownloadFailed with the unpack-failure reason, not
 * onDownloadSuccess.
 */
package com.milavan.bifrost.jsbridge.downLoadManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileCenterTest {

    @Test
    public void zipBundleWithoutBundleJsIsReportedAsFailed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "pack.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("main.js"));
        out.write("var a = 1;".getBytes("UTF-8"));
        out.closeEntry();
        out.close();

        final List<String> results = new ArrayList<>();
        // A file URI lets the download complete locally; the query flags travel as part of the URL
        // handed to the center.
        new DownloadFileCenter(context).downloadFile(zip.toURI() + "?__ft__=zip&__md__=m", new FileDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                results.add("success");
            }

            @Override
            public void onDownloadFailed(String reason) {
                results.add(reason);
            }
        });
        // Polls for up to about five seconds, idling the main looper so that callbacks posted
        // there are delivered.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected reason says the download succeeded but unpacking failed, and it must be the
        // only callback.
        assertEquals("[文件下载成功，但是解压失败]", results.toString());
    }
}
