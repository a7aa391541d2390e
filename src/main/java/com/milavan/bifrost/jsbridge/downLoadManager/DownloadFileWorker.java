/*
 * Downloads one URL on a background thread and reports the outcome to listeners on the main
 * thread. startDownloadFile sets the state to RUNNING and starts a DownloadTask. The task skips
 * the network when the target file already exists; otherwise it streams the URL into a temp file
 * in the target folder and renames it. It then posts a Runnable to the main Looper that sets state
 * to SUCCEED or FAILED and calls each listener in the order added. The state string is shared by
 * the worker thread's post, state() and startDownloadFile.
 */
package com.milavan.bifrost.jsbridge.downLoadManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

@Keep
public class DownloadFileWorker {
    private final ArrayList<StatusListener> listeners = new ArrayList();
    private final Context context;
    File dir;
    /**
     * Takes the values NONE, RUNNING, SUCCEED or FAILED.
     */
    private String state = "NONE";
    private long lastSucceedMillis = 0L;

    public DownloadFileWorker(Context context) {
        this.context = context;
        this.dir = new File(context.getFilesDir().getAbsolutePath());
    }

    /**
     * Returns early while RUNNING, so repeated calls on the same worker start only one thread. For
     * an empty url only the state changes to SUCCEED, and no listener is called.
     */
    public synchronized void startDownloadFile(String dir, String filePath, String url) {
        if (this.state == "RUNNING") {
            return;
        }

        if(TextUtils.isEmpty(url)){
            this.state = "SUCCEED";
        }else {

            this.state = "RUNNING";
            DownloadTask downLoadTask = new DownloadTask(url, dir, filePath);
            downLoadTask.start();
        }

    }

    public synchronized String state() {
        return this.state;
    }

    public void addListener(DownloadFileWorker.StatusListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(DownloadFileWorker.StatusListener listener) {
        this.listeners.remove(listener);
    }

    public String url() {
        return "";
    }

    public interface StatusListener {
        void onStatusChanged(String status);
    }


    /**
     * Inner (non-static) class so its posted Runnables can set the outer state and reach the outer
     * listener list.
     */
    public class DownloadTask extends Thread {

        public String url;
        public String dir;
        public String filePath;

        public DownloadTask(String url,String dir,String filePath){
            this.url = url;
            this.dir = dir;
            this.filePath = filePath;
        }


        public void copyStream(InputStream in, OutputStream out) throws IOException {
            byte[] buffer = new byte[8192];
            int BUFFER_SIZE = buffer.length;
            this.copyStreamWithBuffer(in, out, buffer, BUFFER_SIZE);
        }

        /**
         * Loops until read returns -1; a read of 0 bytes writes nothing and reads again.
         * IOException propagates unchanged to downloadToFile.
         */
        public void copyStreamWithBuffer(InputStream in, OutputStream out, byte[] buffer, int bufferSize) throws IOException {
            while (true) {
                try {
                    int len = in.read(buffer, 0, bufferSize);
                    if (len == -1) {
                        return;
                    }

                    out.write(buffer, 0, len);
                } catch (IOException e) {
                    throw e;
                }
            }
        }

        /**
         * Writes into a unique temp file created in the target folder, then renames it, so the
         * target path only appears once the copy is complete. Any IOException is logged and
         * rethrown as RuntimeException, which run() turns into FAILED. The finally block deletes
         * the unfinished temp file and closes both streams; the return value is always "".
         */
        public final String downloadToFile() {
            InputStream ins = null;
            OutputStream outputStream = null;
            File file = new File(this.filePath);

            // Replaced by createTempFile below; if that call throws, the finally block deletes
            // this placeholder path instead.
            File tmp = new File(this.dir, "file_tmp");
            boolean succeeded = false;
            try {
                tmp = File.createTempFile("download", ".tmp", new File(this.dir));
                ins = (new URL(this.url)).openStream();
                outputStream = new BufferedOutputStream(new FileOutputStream(tmp));
                this.copyStream(ins, outputStream);
                // Closed before the rename so buffered bytes reach the temp file first.
                outputStream.close();
                if (!tmp.renameTo(file.getAbsoluteFile())) {
                    throw new IOException("fail to rename " + tmp + " to " + file.getAbsolutePath());
                }
                succeeded = true;
            } catch (IOException e) {
                Log.w("loader", "fail to download file from " + this.url, e);
                throw new RuntimeException(e);
            } finally {
                // 下载失败时删除临时文件
                if (!succeeded && tmp != null) {
                    try {
                        tmp.delete();
                    } catch (Exception ignored) {
                        ;
                    }
                }

                if (ins != null) {
                    try {
                        ins.close();
                    } catch (Exception ignored) {
                        ;
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ignored) {
                        ;
                    }
                }

            }

            return "";
        }

        /**
         * Any exception while checking counts as "missing", which sends the task to the download
         * branch.
         */
        public final boolean fileExists(String filename) {
            try {
                if ((new File(filename)).exists()) {
                    return true;
                }
            } catch (Exception ignored) {
                ;
            }

            return false;
        }

        /**
         * An existing target counts as success without any network access. The state changes
         * inside the posted Runnable, so state() still reports RUNNING until the main thread runs
         * it.
         */
        public void run() {
            try {
                if (this.fileExists(this.filePath)) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public void run() {
                            DownloadFileWorker.this.state = "SUCCEED";
                            Iterator iterator = DownloadFileWorker.this.listeners.iterator();

                            while(iterator.hasNext()) {
                                DownloadFileWorker.StatusListener listener = (DownloadFileWorker.StatusListener)iterator.next();
                                listener.onStatusChanged("SUCCEED");
                            }

                        }
                    });
                } else {
                    this.downloadToFile();
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public void run() {
                            DownloadFileWorker.this.state = "SUCCEED";
                            Iterator iterator = DownloadFileWorker.this.listeners.iterator();

                            while(iterator.hasNext()) {
                                DownloadFileWorker.StatusListener listener = (DownloadFileWorker.StatusListener)iterator.next();
                                listener.onStatusChanged("SUCCEED");
                            }

                        }
                    });
                }
            } catch (Exception e) {
                // Also catches the RuntimeException wrapped by downloadToFile, and reports FAILED
                // the same way through the main Looper.
                Log.w("loader", "failed download", e);
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public void run() {
                        DownloadFileWorker.this.state = "FAILED";
                        Iterator iterator = DownloadFileWorker.this.listeners.iterator();

                        while(iterator.hasNext()) {
                            DownloadFileWorker.StatusListener listener = (DownloadFileWorker.StatusListener)iterator.next();
                            listener.onStatusChanged("FAILED");
                        }

                    }
                });
            }

        }
    }
}
