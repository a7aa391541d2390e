/*
 * Forwards a URL capture's outcome to the caller's callback, then destroys the WebView and clears
 * the timer handler in both cases.
 */
package app.share5;

/**
 * 定时截图后资源回收回调
 */
class DelayedCaptureCallback implements WebCaptureUtil.CaptureCallback {
    final DelayedCaptureTask outer;

    DelayedCaptureCallback(DelayedCaptureTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String fileName) {
        // outer.callback is non-null here, because DelayedCaptureTask checks it before creating
        // this object.
        this.outer.callback.onSuccess(fileName);
        WebCaptureUtil.releaseView(this.outer.webView, this.outer.group, this.outer.handler);
    }

    @Override
    public void onFailure() {
        this.outer.callback.onFailure();
        WebCaptureUtil.releaseView(this.outer.webView, this.outer.group, this.outer.handler);
    }
}
