package core.lib.biz.webview;

/**
 * Told when the page's JS bridge is ready.
 */
public interface JsReadyListener {

    void onJsReady();
}
