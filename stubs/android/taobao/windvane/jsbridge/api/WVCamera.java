// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

/** The camera plugin; it holds the upload service that the app registers. No camera here: takePhoto fails. */
public class WVCamera extends WVApiPlugin {

    /** What to upload and where. */
    public static class UploadParams {
        public String filePath;
        public String localUrl;
        public String identifier;
        public String bizCode;
        public String type;
        public int mode;
    }

    private static Class<? extends WVUploadService> uploadServiceClass;

    public static void registerUploadService(Class<? extends WVUploadService> cls) {
        uploadServiceClass = cls;
    }

    public static Class<? extends WVUploadService> getUploadServiceClass() {
        return uploadServiceClass;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("takePhoto".equals(action)) {
            if (callback != null) {
                callback.error(new WVResult(WVResult.FAIL));
            }
            return true;
        }
        return false;
    }
}
