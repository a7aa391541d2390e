package com.quanoto.spring.ui.webview;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches one of the app's own web pages before the web view shows it (the web page's "defence"
 * load), so that the page's answer headers can be read first: a "Native-Login: NO" sends the user
 * to the app's sign-in, a "Content-Security-Policy" is written into the page.
 */
class PageLoader {

    /** Told of the fetched page; when the fetch fails the web view loads the address itself. */
    interface PreloadCallback {

        void onPreloadSuccess();

        void onPageLoaded(String htmlBody, Map<String, String> requestHeaders);
    }

    PreloadCallback preloadCallback;

    final void load(String url, String userAgent, Map<String, String> authParams) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (authParams != null) {
                for (Map.Entry<String, String> entry : authParams.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                notifyFailed();
                return;
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            String body = read(conn.getInputStream());
            if (preloadCallback != null) {
                preloadCallback.onPageLoaded(body, headers);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void notifyFailed() {
        if (preloadCallback != null) {
            preloadCallback.onPreloadSuccess();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The fetch, run off the main thread. */
    static class PageTask implements Runnable {

        private final PageLoader loader;
        private final String url;
        private final String userAgent;
        private final Map<String, String> authParams;

        PageTask(PageLoader loader, String url, String userAgent, Map<String, String> authParams,
                Context context) {
            this.loader = loader;
            this.url = url;
            this.userAgent = userAgent;
            this.authParams = authParams;
        }

        @Override
        public void run() {
            loader.load(url, userAgent, authParams);
        }
    }
}
