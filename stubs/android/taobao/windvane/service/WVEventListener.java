// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.service;

/** Hears the web views' events (page start 1001, finish 1002, URL loading 1003, requests 1004/1008, errors 1005, ...). */
public interface WVEventListener {

    WVEventResult onEvent(int id, WVEventContext context, Object... args);
}
