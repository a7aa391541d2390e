package lib.common.app.seeding.live.compo;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import com.quanoto.modules.seeding.live.component.CompoCallback;
import com.quanoto.modules.seeding.live.component.LiveComponentView;

/**
 * Hears the web views' page events (ahead of the other listeners) and hands those of one
 * component container's own page to it: page start (1001), page finish (1002) and a load error
 * (1005), which also tells the room page that the container failed to open (the web view's error
 * code and description). Events of other web views are left to the other listeners.
 */
public class LiveCompoClientEvent implements WVEventListener {

    private final LiveComponentView mContainer;
    private final CompoCallback mCallback;

    public LiveCompoClientEvent(LiveComponentView container, CompoCallback callback) {
        mContainer = container;
        mCallback = callback;
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... args) {
        if (context == null || !(context.webView instanceof View) || !isInContainer((View) context.webView)) {
            return null;
        }
        WebView webView = context.webView instanceof WebView ? (WebView) context.webView : null;
        if (id == 1001) {
            mContainer.onPageStarted(webView, context.url, null);
        } else if (id == 1002) {
            mContainer.onPageFinished(webView, 0);
            mContainer.onPageReallyFinish(webView, context.url);
        } else if (id == 1005) {
            mContainer.onReceivedError(webView);
            if (mCallback != null) {
                int code = args != null && args.length > 1 && args[1] instanceof Integer ? (Integer) args[1] : 0;
                String tip = args != null && args.length > 2 && args[2] instanceof String ? (String) args[2] : null;
                mCallback.compoOpenError(code, tip);
            }
        }
        return null;
    }

    private boolean isInContainer(View view) {
        if (view == mContainer) {
            return true;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == mContainer) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
