// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// the chrome client of the system-kernel WindVane view; console messages and titles reach the
// host's overrides.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

import java.lang.ref.WeakReference;

public class WVWebChromeClient extends WebChromeClient {

    protected WeakReference<Context> mContext;

    public WVWebChromeClient(Context context) {
        this.mContext = new WeakReference<>(context);
    }
}
