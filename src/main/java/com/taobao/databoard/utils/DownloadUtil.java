/*
 * Fetches the URL on AsyncTask's shared background executor and reports the result to
 * DataBoardManager. onDownloadFinish is called only for status 200, and onDownloadError otherwise.
 */
package com.taobao.databoard.utils;

import android.os.AsyncTask;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardManager;

import java.net.HttpURLConnection;

public class DownloadUtil {

    static {
        ReportUtil.addClassCallTime(1902824590);
    }

    public static void download(final String url, final DataBoardManager listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                DataBoardHttpUtils.Response rsp = DataBoardHttpUtils.sendHttpRequest(url);
                DataboardLog.data("targetUrl:" + url);
                if (listener != null) {
                    // Every other status goes to onDownloadError with its code, including -1 when
                    // no response arrived; both callbacks run on the background thread.
                    if (rsp.code == HttpURLConnection.HTTP_OK) {
                        listener.onDownloadFinish(url, rsp.body);
                    } else {
                        listener.onDownloadError(url, rsp.code, "download");
                    }
                }
            }
        });
    }

}
