/*
 * Downloads one URL with an HTTP GET on its own thread and writes the body to a file under the
 * package download directory at the given relative path. The constructor stores the URL, the path
 * and an optional callback, and run() does the work. run() and interrupt() both report through the
 * callback, and the synchronized claimReport() gate lets only the first of them fire, so each
 * thread reports at most one outcome.
 */
package com.quanoto.ui.update;

import android.util.Log;

import com.quanoto.base.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImageThread extends Thread {

    private String url;
    private String path;
    private DownloadCallback listener;
    /**
     * Set once the callback has been invoked; guarded by claimReport() so that run() and
     * interrupt() on different threads cannot both report.
     */
    private boolean reported;

    public DownloadImageThread(String url, String path, DownloadCallback listener){
        this.url=url;
        this.path=path;
        this.listener=listener;
    }

    /**
     * Atomically tests and sets reported, returning true only for the first caller. For example,
     * if interrupt() claims it first, a download that later finishes will not call onSuccess().
     */
    private synchronized boolean claimReport() {
        if (reported) {
            return false;
        }
        reported = true;
        return true;
    }


    @Override
    public void interrupt() {
        Log.i("DownloadImageThread", "interrupt");
        // Reports failure right away rather than waiting for run() to notice the interrupt.
        // Because the report is claimed first, run() cannot report success afterwards.
        if (listener != null && claimReport()) {
            listener.onFailure();
        }
        super.interrupt();
    }

    @Override
    public void run() {
        Log.d("DownloadImageThread", "url="+url+",path="+path);
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        File dir = null;
        File file = null;
        try {
            //准备文件夹
            dir = PackageDownloader.getDownloadDir();
            // A missing download directory or a blank path ends the thread with a failure report
            // before any network access.
            if (dir == null || !StringUtils.isNotBlank(path)) {
                if (listener != null && claimReport()) {
                    listener.onFailure();
                }
                return;
            }
            // Builds the parent directory by dropping the last path segment and prefixing each
            // remaining one with "/". For example, "a/b/c.png" gives "/a/b".
            String pathsplit[]=path.split("/");
            String parentpath="";
            for(int i=0;i<pathsplit.length-1;i++){
                parentpath=parentpath+"/"+pathsplit[i];
            }
            File parentdir= new File(dir.getPath()+parentpath);
            if (!parentdir.exists() || parentdir.isFile()) {
                parentdir.mkdirs();
            }
            file = new File(dir.getPath() + path);
            // Any existing file at the target path is removed first, so a failed download leaves
            // no stale copy behind.
            if (file.exists() && file.isFile()) {
                file.delete();
            }

            //获取网络图片
            URL urlGet = new URL(url);
            conn = (HttpURLConnection) urlGet.openConnection();
            // Only the connect step is limited, to 2000 ms.
            conn.setConnectTimeout(2000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            // Only status 200 is treated as success; every other code, redirects included, reports
            // failure.
            if (responseCode == 200) {
                is = conn.getInputStream();
                if (dir != null && file != null) {
                    os = new FileOutputStream(file);
                    byte buffer[] = new byte[2048];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                    if (listener != null && claimReport()) {
                        listener.onSuccess();
                    }
                }
            } else if (listener != null && claimReport()) {
                listener.onFailure();
            }
        } catch (Exception e) {
            // Any exception, including a malformed URL or an I/O error mid-copy, becomes a single
            // failure report.
            if (listener != null && claimReport()) {
                listener.onFailure();
            }
        } finally {
            // Each close is wrapped separately, so a failing output close still lets the input
            // close and the disconnect run.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    public interface DownloadCallback {
        public void onSuccess();

        public void onFailure();
    }
}
