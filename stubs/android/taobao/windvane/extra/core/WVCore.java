// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// the UC core's state. The UC core and its V8 library are never installed in the app.
package android.taobao.windvane.extra.core;

public class WVCore {

    private static final WVCore INSTANCE = new WVCore();

    public static WVCore getInstance() {
        return INSTANCE;
    }

    /** Path of the installed V8 library; null: none is installed. */
    public String getV8SoPath() {
        return null;
    }

    public boolean isUCSupport() {
        return false;
    }
}
