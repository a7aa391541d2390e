// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// the client of the system-kernel WindVane view; the page's events reach the host's overrides.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class WVWebViewClient extends WebViewClient {

    protected WeakReference<Context> mContext;

    public WVWebViewClient(Context context) {
        this.mContext = new WeakReference<>(context);
    }
}
