/*
 * Takes the height string a URL page reports and passes it, with the client's stored width, title,
 * URL and path, on to delayed loading.
 */
package app.share5;

class UrlHeightCallback implements WebCaptureUtil.ContentHeightCallback {
    final UrlWebViewClient outer;

    UrlHeightCallback(UrlWebViewClient outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(String heightStr) {
        WebCaptureUtil.startDelayedLoad(outer.context, outer.group, outer.webView, outer.width, heightStr, outer.title, outer.url, outer.filePath, outer.callback);
    }
}
