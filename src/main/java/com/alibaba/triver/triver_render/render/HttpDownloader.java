/*
 * Fetches a URL as text over HttpURLConnection and returns the body as one string, or null when
 * reading or closing fails.
 */
package com.alibaba.triver.triver_render.render;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {


    /**
     * 根据URL地址获取文本文件内容，读取或关闭失败时返回null
     */
    public static String download(String url) {
        URL c;
        StringBuffer sb = new StringBuffer();
        // Either the read path or the close path can set this, so a body that was read completely
        // still yields null if close throws.
        boolean failed = false;

        BufferedReader in = null;
        try {

            c = new URL(url);
            HttpURLConnection urlc = (HttpURLConnection) c.openConnection();
            // Both timeouts are 5000 ms. A timeout raises an IOException subclass, so it is
            // handled like any other read failure.
            urlc.setConnectTimeout(5000);
            urlc.setReadTimeout(5000);
            in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
            String line;
            // readLine drops line breaks, so each line is followed by "\n" again.
            while ((line = in.readLine()) != null) {
                sb.append(line).append('\n');

            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
        }
        // The collected text is logged even when failed is true, in which case it may hold only
        // part of the body.
        Log.e("TAG", "下载txt文件");
        Log.e("TAG", sb.toString());

        if (failed) {
            return null;
        }

        return sb.toString();

    }


}
