/*
 * Runs on the main looper after the delay set in loadWithDelay: it resizes the WebView to the
 * capped height, then draws it into a poster capture whose outcome goes through
 * DelayedCaptureCallback for cleanup.
 */
package app.share5;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 定时截图任务 - 应用高度后截图
 */
class DelayedCaptureTask implements Runnable {
    final WebCaptureUtil.CaptureCallback callback;
    final WebView webView;
    final ViewGroup group;
    final Handler handler;
    /**
     * Height, already scaled and capped at twice the screen height by loadWithDelay.
     */
    final int height;
    final Context context;
    final int width;
    final String title;
    final String url;
    final String filePath;

    DelayedCaptureTask(WebCaptureUtil.CaptureCallback callback, WebView webView, ViewGroup group, Handler handler, int height, Context context, int width, String title, String url, String filePath) {
        this.callback = callback;
        this.webView = webView;
        this.group = group;
        this.handler = handler;
        this.height = height;
        this.context = context;
        this.width = width;
        this.title = title;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // With no one to notify, the capture is skipped and the WebView is released at once.
        if (this.callback == null) {
            WebCaptureUtil.releaseView(this.webView, this.group, this.handler);
            return;
        }
        ViewGroup.LayoutParams lp = this.webView.getLayoutParams();
        // Replaces the match-parent height (-1) given at creation with the capped content height
        // before drawing.
        lp.height = this.height;
        this.webView.setLayoutParams(lp);
        WebCaptureUtil.captureViewImage(this.context, this.webView, this.width, this.height, this.title, this.url, this.filePath, new DelayedCaptureCallback(this));
    }
}
