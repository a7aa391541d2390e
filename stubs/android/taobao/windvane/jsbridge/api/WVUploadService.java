// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/** Uploads a photo that the camera plugin took; the app registers its own. */
public abstract class WVUploadService {

    public abstract void doUpload(WVCamera.UploadParams params, WVCallBackContext callback);
}
