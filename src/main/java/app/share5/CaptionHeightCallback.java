/*
 * Receives the height string a caption page reports and passes it, with the owning client's stored
 * state, on to capture scheduling.
 */
package app.share5;

class CaptionHeightCallback implements WebCaptureUtil.ContentHeightCallback {
    final CaptionWebViewClient outer;

    CaptionHeightCallback(CaptionWebViewClient outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(String heightStr) {
        WebCaptureUtil.scheduleCaptureTask(outer.context, outer.group, outer.meta, outer.webView, heightStr, outer.callback);
    }
}
