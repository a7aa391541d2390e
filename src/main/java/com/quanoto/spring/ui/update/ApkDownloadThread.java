package com.quanoto.spring.ui.update;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Downloads one file. The update service's form saves the package to a path and tells its handler:
 * 1 saved with the expected size, 0 no connection, 2 failed. The splash page's form saves an
 * advert image to the given path (the file the splash page reads it from) and calls back once it is saved.
 */
public class ApkDownloadThread extends Thread {

    public interface DownloadCallback {
        void onComplete();
    }

    private final String url;
    private final String savePath;
    private final long expectedSize;
    private Handler handler;
    private DownloadCallback callback;

    public ApkDownloadThread(Handler handler, String url, String savePath, long expectedSize) {
        this.handler = handler;
        this.url = url;
        this.savePath = savePath;
        this.expectedSize = expectedSize;
    }

    public ApkDownloadThread(String url, String savePath, DownloadCallback callback) {
        this.url = url;
        this.savePath = savePath;
        this.expectedSize = 0;
        this.callback = callback;
    }

    @Override
    public void run() {
        int result;
        try {
            long size = download();
            result = expectedSize <= 0 || size == expectedSize ? 1 : 2;
        } catch (UnknownHostException e) {
            result = 0;
        } catch (IOException e) {
            result = 2;
        }
        if (result == 1 && callback != null) {
            callback.onComplete();
        }
        if (handler != null) {
            Message.obtain(handler, result).sendToTarget();
        }
    }

    private long download() throws IOException {
        File file = new File(savePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        long total = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
        } finally {
            connection.disconnect();
        }
        return total;
    }
}
