package com.quanoto.modules.share.newarch.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.quanoto.base.util.ActivityUtils;

import app.popup.SharePopup;

/**
 * A screenshot was taken on a page: on the main thread, while the page lives, the built share
 * popup opens with the screenshot and the page's link (its share id).
 */
public class ShareScreenshotTask implements Runnable {
    private final Activity activity;
    private final String screenshotPath;
    private final String shareUrl;

    public ShareScreenshotTask(Activity activity, String screenshotPath, String shareUrl) {
        this.activity = activity;
        this.screenshotPath = screenshotPath;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ActivityUtils.isAlive(activity)) {
                return;
            }
            SharePopup popup = new SharePopup(activity, screenshotPath, shareUrl, activity.getClass().getSimpleName());
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        });
    }
}
