/*
 * Fetches a URL with HttpURLConnection using a GET request and blocks while doing so, then packs
 * the status code and body text into a Response. sendHttpRequest opens the connection and reads
 * the status. It then hands the buffered input stream to streamToStr, which joins all lines and
 * closes the stream. Errors never reach the caller: a bad URL or an I/O failure leaves the
 * Response fields at their defaults.
 */
package com.taobao.databoard.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DataBoardHttpUtils {

    static {
        ReportUtil.addClassCallTime(926774257);
    }

    protected static Response sendHttpRequest(String targetUrl) {
        Response response = new Response();
        try {
            URL url = new URL(targetUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream in = null;
            try {
                // The status is read before the body, so an error status still records its code
                // even when getInputStream then throws and body stays null.
                response.code = conn.getResponseCode();
                in = new BufferedInputStream(conn.getInputStream());
                response.body = streamToStr(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                conn.disconnect();
                if (in != null) {
                    in.close();
                }
            }
        } catch (MalformedURLException e) {

        } catch (IOException e) {

        }

        return response;
    }

    private static String streamToStr(InputStream in) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer sBuffer = new StringBuffer();
            String line;
            // readLine strips line terminators and they are not added back, so a multi-line body
            // comes back as one joined string.
            while ((line = reader.readLine()) != null) {
                sBuffer.append(line);

            }
            reader.close();
            return sBuffer.toString();
        } catch (Exception e) {
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when reading failed; the caller then stores null as the body.
        return null;
    }

    public static class Response {
        String body;
        /**
         * -1 means no status was received; for example, a malformed URL returns a Response with
         * code -1 and body null.
         */
        int code = -1;

        static {
            ReportUtil.addClassCallTime(1569226676);
        }
    }

}
