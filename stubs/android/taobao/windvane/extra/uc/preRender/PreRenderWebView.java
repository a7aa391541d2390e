// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.extra.uc.preRender;

import android.content.Context;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;

/** A WindVane web view that may be made and loaded before its page is opened. */
public class PreRenderWebView extends WVUCWebView {

    /** When the preloading load started, 0 if it was not preloaded. */
    public long mPreloadStartLoad;

    public PreRenderWebView(Context context) {
        super(context);
    }

    /** Marks the view as made ahead for the page at preloadUrl (the pre-render manager loads it). */
    public void preRenderInit(String preloadUrl) {
        mPreloadStartLoad = SystemClock.uptimeMillis();
    }
}
