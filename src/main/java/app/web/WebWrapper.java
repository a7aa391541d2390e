/*
 * Adapts one of two web views to the WebViewCore interface, chosen once by the type given to the
 * constructor. TYPE_UCWEB builds a KLWVUCWebview into ucWebView; any other type builds a
 * QuanotoWebview into quanotoWebView, and the unused field stays null. Each method branches on
 * type to reach the matching field. Observer, listener and settings calls act only on the
 * QuanotoWebview, so for TYPE_UCWEB they do nothing or return null. Lifecycle calls forward to
 * whichever view exists.
 */
package app.web;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.WebSettings;

import com.quanoto.klweb.wv.view.KLWVUCWebview;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.webview.QuanotoWebview;

import app.log.KLog;

import app.bridge.events.WebViewCore;
import app.lib.ui.webkit.client.WebViewClientInterface;

public class WebWrapper implements WebViewCore {
    public static final int TYPE_KAOLAWEB = 0;
    public static final int TYPE_UCWEB = 1;

    public Context context;
    public IWVWebView ucWebView;
    public QuanotoWebview quanotoWebView;

    /**
     * Fixed at construction; every method uses it to pick which of the two fields to touch.
     */
    public int type;

    public WebWrapper(int type, Context context) {
        this.context = context;
        this.type = type;
        // Any type other than TYPE_UCWEB gets a QuanotoWebview.
        if (type == TYPE_UCWEB) {
            ucWebView = new KLWVUCWebview(context);
        } else {
            quanotoWebView = new QuanotoWebview(context);
        }

        // Logs ucWebView, which is null for every non-UC type.
        KLog.warnFormatted("KLWeb", "WebWrapper", "WebWrapper create：%s type: %s", ucWebView, type);
    }

    @Override
    public void addJsObserver(JsObserver observer) {
        // With TYPE_UCWEB the observer is dropped.
        if (type != TYPE_UCWEB) {
            quanotoWebView.registerJsEvent(observer);
        }
    }

    @Override
    public void setListener(WebViewClientInterface listener) {
        // With TYPE_UCWEB the listener is dropped.
        if (type != TYPE_UCWEB) {
            quanotoWebView.setWebViewClientInterface(listener);
        }
    }

    @Override
    public WebSettings getWebSettings() {
        // Callers must expect null settings for TYPE_UCWEB.
        if (type == TYPE_UCWEB) {
            return null;
        } else {
            return quanotoWebView.getSettings();
        }


    }

    @Override
    public View getView() {
        if (type == TYPE_UCWEB) {
            // For TYPE_UCWEB a root view is returned only when this instance check passes;
            // otherwise the result is null.
            if (ucWebView instanceof WVUCWebView) {
                return ((KLWVUCWebview) ucWebView).getRootView();
            }
            return null;
        } else {
            return quanotoWebView.getRootView();
        }
    }

    @Override
    public void loadUrl(String url) {
        if (type == TYPE_UCWEB) {
            ucWebView.loadUrl(url);
        } else {
            quanotoWebView.loadUrl(url);
        }
        KLog.warnFormatted("KLWeb", "WebWrapper", "WebWrapper loadUrl：%s type: %s", ucWebView, type);
    }

    @Override
    public void onDestroy() {
        // Unlike the other methods, this uses an explicit TYPE_KAOLAWEB branch, so for a type
        // other than 0 or 1 the QuanotoWebview is not destroyed.
        if (type == TYPE_UCWEB) {
            if (ucWebView instanceof WVUCWebView) {
                ((WVUCWebView) ucWebView).destroy();
            }
        } else if (type == TYPE_KAOLAWEB) {
            quanotoWebView.destroy();
        }

        KLog.warnFormatted("KLWeb", "WebWrapper", "WebWrapper onDestroy：%s type: %s", ucWebView, type);
    }

    @Override
    public void onPause() {
        // UC pause is forwarded only when ucWebView is a WVUCWebView; otherwise nothing is paused.
        if (type == TYPE_UCWEB) {
            if (ucWebView instanceof WVUCWebView) {
                ((WVUCWebView) ucWebView).onPause();
            }
        } else {
            quanotoWebView.onPause();
        }
        KLog.warnFormatted("KLWeb", "WebWrapper", "WebWrapper onPause：%s , type:%s", ucWebView, type);

    }

    @Override
    public void onResume() {
        // UC resume is forwarded only when ucWebView is a WVUCWebView; otherwise nothing is
        // resumed.
        if (type == TYPE_UCWEB) {
            if (ucWebView instanceof WVUCWebView) {
                ((WVUCWebView) ucWebView).onResume();
            }
        } else {
            quanotoWebView.onResume();
        }
        KLog.warnFormatted("KLWeb", "WebWrapper", "WebWrapper onResume：%s type: %s", ucWebView, type);
    }

    @Override
    public void setBackgroundColor(int color) {
        // For TYPE_UCWEB the colour is applied only when the instance check passes.
        if (type == TYPE_UCWEB) {
            if (ucWebView instanceof WVUCWebView) {
                ((WVUCWebView) ucWebView).setBackgroundColor(color);
            }
        } else {
            quanotoWebView.setBackgroundColor(color);
        }
    }


}
