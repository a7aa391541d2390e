// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.config;

/** The server environment WindVane talks to. */
public enum EnvEnum {
    ONLINE, PRE, DAILY
}
