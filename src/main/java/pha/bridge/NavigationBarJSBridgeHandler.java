/*
 * Forwards navigation bar actions from a page to the container's navigation bar handler. The web
 * view plays no part, so executeHandler passes null and the container is found from the context.
 * The recognised actions are "showMenu", "back" and "setMoreItems". Any other action, or a missing
 * container or handler, returns without calling the callback.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IWebView;

public class NavigationBarJSBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webview, String action, String request, IDataCallback<String> callback) {
        this.handle(context, null, action, request, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webview, String action, String request, IDataCallback<String> callback) {
        IPHAContainer tabContainer = getTabContainer(context);
        if (tabContainer != null) {
            IPHAContainer.INavigationBarHandler navigationBarHandler = tabContainer.getNavigationBarHandler();
            if (navigationBarHandler != null) {
                if ("showMenu".equals(action)) {
                    showMenu(navigationBarHandler, request, callback);
                } else if ("back".equals(action)) {
                    goBack(navigationBarHandler, request, callback);
                } else if ("setMoreItems".equals(action)) {
                    setMoreItems(context, navigationBarHandler, request, callback);
                }
            }
        }
    }

    /**
     * Needs both the handler and a non-null context. The request string is passed through
     * unparsed, and the handler reports through the callback.
     */
    public final void setMoreItems(Context context, IPHAContainer.INavigationBarHandler navigationBarHandler, String request, IDataCallback<String> callback) {
        if (navigationBarHandler != null && context != null) {
            navigationBarHandler.setMoreItems(context, request, callback);
        }
    }

    /**
     * The request is ignored; only the callback is passed to the handler's back call.
     */
    @Deprecated
    public final void goBack(IPHAContainer.INavigationBarHandler navigationBarHandler, String request, IDataCallback<String> callback) {
        if (navigationBarHandler != null) {
            navigationBarHandler.back(callback);
        }
    }

    /**
     * As in goBack, the request is not used.
     */
    public final void showMenu(IPHAContainer.INavigationBarHandler navigationBarHandler, String request, IDataCallback<String> callback) {
        if (navigationBarHandler != null) {
            navigationBarHandler.showMenu(callback);
        }
    }

}
