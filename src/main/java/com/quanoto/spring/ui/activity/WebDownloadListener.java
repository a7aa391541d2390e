/*
 * Hands each WebView download URL to the system as a VIEW intent instead of downloading it inside
 * the page. If no app can open it, the exception is printed and a short toast is shown.
 */
package com.quanoto.spring.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

class WebDownloadListener implements DownloadListener {
    WebDownloadListener(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "No application found to open this download",
                    Toast.LENGTH_SHORT).show();
        }
    }

    final ActivityWebActivity activity;
}
