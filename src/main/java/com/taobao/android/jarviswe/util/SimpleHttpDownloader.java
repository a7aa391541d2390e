/*
 * Downloads a url in one blocking call through the network library's degradable channel and wraps
 * the outcome in a Result. A 200 response yields the body bytes plus the charset named in its
 * Content-Type header, or UTF-8 if none is named. Any other status yields null data and a message
 * holding the code. A missing context, an empty url or a thrown exception yields null, so callers
 * check for both a null result and null data.
 */
package com.taobao.android.jarviswe.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class SimpleHttpDownloader {
    private static final String LOG_TAG = "SimpleHttpDownloader";

    private final Context mContext;

    static {
        ReportUtil.addClassCallTime(374812915);
    }

    /**
     * Instantiates a new Simple http downloader.
     *
     * @param context context
     */
    public SimpleHttpDownloader(Context context) {
        mContext = context;
    }


    /**
     * Download file
     *
     * @param url url
     * @return result
     */
    public Result downloadFile(String url) {
        Result result = null;
        // No context or no url means no request is made and the result is null.
        if (mContext == null || TextUtils.isEmpty(url)) {
            return result;
        }
        try {
            DegradableNetwork network = new DegradableNetwork(mContext);
            RequestImpl request = new RequestImpl(url);
            Response response = network.syncSend(request, null);
            final int statusCode = response.getStatusCode();
            // Only exactly 200 counts as success; other 2xx codes such as 204 take the error
            // branch.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String charset = "UTF-8";
                Map<String, List<String>> headers = response.getConnHeadFields();
                if (headers != null) {
                    // Only the first Content-Type value is examined.
                    List<String> contentTypes = headers.get("Content-Type");
                    if (contentTypes != null && contentTypes.size() > 0) {
                        String contentType = contentTypes.get(0);
                        if (contentType.contains("charset=")) {
                            // Takes everything after "charset=" to the end, e.g. "text/html;
                            // charset=GBK" gives "GBK".
                            charset = contentType.substring(contentType.indexOf("charset=") + "charset=".length()).trim();
                        }
                    }
                }
                result = new Result(response.getBytedata(), "", charset);
            } else {
                // This constructor leaves charset at its UTF-8 default.
                result = new Result(null, "network error code " + statusCode);
            }
        } catch (Exception e) {
            // Exceptions are only logged, and result stays null, so callers cannot tell them apart
            // from a missing url.
            Log.e(LOG_TAG, "fail to request with the url" + url);
        }
        return result;
    }

    /**
     * The type Result.
     */
    public static class Result {
        /**
         * Stays UTF-8 unless a successful response named another charset; data should be decoded
         * with this value.
         */
        public String charset = "UTF-8";

        /**
         * Raw response body; null when the status was not 200.
         */
        public byte[] data;

        /**
         * Empty on success; otherwise "network error code " followed by the status.
         */
        public String msg;

        static {
            ReportUtil.addClassCallTime(1057190158);
        }

        /**
         * Instantiates a new Result.
         */
        public Result() {

        }

        /**
         * Instantiates a new Result.
         *
         * @param data data
         * @param msg msg
         */
        public Result(byte[] data, String msg) {
            this.data = data;
            this.msg = msg;
        }

        /**
         * Instantiates a new Result.
         *
         * @param data data
         * @param msg msg
         * @param charset charset
         */
        public Result(byte[] data, String msg, String charset) {
            this.data = data;
            this.msg = msg;
            this.charset = charset;
        }
    }
}
