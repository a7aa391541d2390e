/*
 * Hands each WebView download to whatever app handles a VIEW intent for its URL, so nothing is
 * downloaded inside the page.
 */
package com.quanoto.spring.ui.quanoto;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

class DownloadStartListener implements DownloadListener {
    final OnlineServiceWebActivity activity;

    DownloadStartListener(OnlineServiceWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url)));
        } catch (Exception e) {
            // startActivity throws when no app matches the intent; the exception is caught here
            // and a short toast is shown instead.
            Toast.makeText(activity, "No application found to open this download",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
