/*
 * Downloads one URL into a file under the app cache directory on a background thread. It reports
 * the absolute path or an error text to a DownloadCallback on the main thread. start queues a
 * DownloadTask on a single-thread executor. The task streams into name plus ".tmp", renames that
 * to the final name, and sends MainThreadHandler a Message whose what is 88888 on success or 66666
 * on failure. The handler reads the listener only when the message arrives, so setListener after
 * start still takes effect.
 */
package com.quanoto.common.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.CacheDirUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载工具类，内部开启了线程，故不用单独线程中开启下载
 * 1、指定路径
 * 2、监听
 * 3、开始下载
 */
public class FileDownloader {

    /**
     * start replaces this with a fresh executor once it has been shut down.
     */
    private ExecutorService executor;
    private MainThreadHandler handler;

    private String url;
    private String directory;
    private String fileName;
    /**
     * May be null, in which case results are dropped.
     */
    private FileDownloader.DownloadCallback listener;

    public FileDownloader(String url, String directory, String fileName) {
        this(url, directory, fileName, null);
    }

    public FileDownloader(String url, String directory, String fileName, FileDownloader.DownloadCallback listener) {
        this.url = url;
        this.fileName = fileName;
        this.directory = directory;
        this.listener = listener;

        // The handler is bound to the main looper, so callbacks run on the UI thread whichever
        // thread built this object.
        handler = new MainThreadHandler();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 开始下载
     */
    public void start() {
        // An empty url or file name reports "Parameter is null~" at once on the calling thread,
        // without going through the handler.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {
            // Each start shuts the executor down after submitting, so a second start needs a new
            // executor.
            if (executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new FileDownloader.DownloadTask(handler, url, directory, fileName));
            // shutdown lets the task already submitted run to the end but refuses new ones.
            executor.shutdown();
        } else if (listener != null) {
            listener.onError("Parameter is null~");
        }
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * 主线程Handler，将下载结果回调给监听
     */
    private class MainThreadHandler extends Handler {
        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The listener field is read at delivery time, so a null listener silently drops the
            // result.
            if (listener != null) {
                switch (msg.what) {
                    case 88888:
                        listener.onSuccess((String) msg.obj);
                        break;
                    case 66666:
                        listener.onError((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static, so it keeps no reference to the FileDownloader and reaches the listener only through
     * the handler.
     */
    private static class DownloadTask implements Runnable {

        private Handler handler;
        private String url;
        private String fileName;
        private String directory;

        private Map<String, String> headers;

        public DownloadTask(Handler handler, String url, String directory, String fileName) {
            this.handler = handler;
            this.url = url;
            this.directory = directory;
            this.fileName = fileName;
        }

        private HttpURLConnection openConnection2() throws IOException {
            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Reads may wait 10 s; connecting may take 2 s.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(2 * 1000);
            //添加请求头
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    conn.addRequestProperty(key, headers.get(key));
                }
            }
            return conn;
        }

        private File getDownloadDirectory() {
            // The base is the "example/shop" cache folder, and a non-empty directory adds a
            // subfolder, e.g. "apk" gives .../example/shop/apk.
            File dir = CacheDirUtils.getDirectory(HTApplication.getInstance().getApplicationContext(), "example/shop");
            if (! TextUtils.isEmpty(directory)) {
                dir = new File(dir, directory);
            }

            if (! dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        }

        @Override
        public void run() {
            // Obtained first so every path fills the same message, which is sent once at the end.
            Message msg = handler.obtainMessage();
            HttpURLConnection conn = null;
            try {
                // 此处验证url是否为空，抛出异常与网络异常一同捕获，统一提示下载失败
                if (TextUtils.isEmpty(url)) {
                    throw new IllegalArgumentException("Url is null");
                }

                File dir = getDownloadDirectory();
                // Writing under a .tmp name keeps a partial download from ever sitting at the
                // final name.
                File fileTmp = new File(dir, fileName + ".tmp");
                File file = new File(dir, fileName);

                // 删除已存在的文件和临时文件
                if (fileTmp.exists()) {
                    fileTmp.delete();
                }
                if (file.exists()) {
                    file.delete();
                }

                if (fileTmp == null) {
                    throw new IllegalStateException("Cannot create file");
                }

                // 网络请求是否成功
                conn = openConnection2();
                int status = conn.getResponseCode();
                // Any final status other than 200 ends as "Connection Failed".
                if (HttpURLConnection.HTTP_OK == status) {
                    // 写到临时文件
                    OutputStream output = new FileOutputStream(fileTmp);
                    InputStream input = null;
                    try {
                        input = conn.getInputStream();
                        int count = -1;
                        // Copied in 2048-byte chunks until read returns -1 at the end of the
                        // stream.
                        byte[] buffer = new byte[2048];
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                        output.flush();
                    } finally {
                        // The nested finally closes output even when closing input throws.
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } finally {
                            output.close();
                        }
                    }

                    // 临时文件重命名
                    if (fileTmp.renameTo(file)) {
                        msg.what = 88888;
                        msg.obj = file.getAbsolutePath();
                    } else {
                        msg.what = 66666;
                        msg.obj = "Exception occurred when rename tmp file";
                    }
                } else {
                    msg.what = 66666;
                    msg.obj = "Connection Failed";
                }
            } catch (Exception e) {
                e.printStackTrace();

                msg.what = 66666;
                msg.obj = "Exception occurred";
            } finally {
                // Runs on every path once a connection was opened.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Sent after the finally block, so each run delivers one message to the main thread.
            handler.sendMessage(msg);
        }
    }

    /**
     * 下载结果监听
     */
    public interface DownloadCallback {
        /**
         * Receives the absolute path of the renamed file.
         */
        void onSuccess(String filePath);
        void onError(String message);
    }
}
