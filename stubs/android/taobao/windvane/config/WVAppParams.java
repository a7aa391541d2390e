// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.config;

/** What the app tells WindVane at init. */
public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String appVersion;
    public String appTag;
    public String ttid;
    public String[] ucsdkappkeySec;
}
