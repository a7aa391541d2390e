package com.quanoto.klpoplayer.layer;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.ConsoleMessage;

import java.util.EnumMap;
import java.util.Map;

/** What the WindVane pop layer shares: its page's console levels as log letters, and its page bridge. */
final class EvneLorHelper {

    /** A page console level as the pop layer log's letter. */
    static final Map<ConsoleMessage.MessageLevel, Character> consoleLevelChars =
            new EnumMap<>(ConsoleMessage.MessageLevel.class);

    static {
        consoleLevelChars.put(ConsoleMessage.MessageLevel.TIP, 'V');
        consoleLevelChars.put(ConsoleMessage.MessageLevel.DEBUG, 'D');
        consoleLevelChars.put(ConsoleMessage.MessageLevel.LOG, 'I');
        consoleLevelChars.put(ConsoleMessage.MessageLevel.WARNING, 'W');
        consoleLevelChars.put(ConsoleMessage.MessageLevel.ERROR, 'E');
    }

    private EvneLorHelper() {
    }

    /** Binds the layer's pop-layer plugin to its web view, so the layer's page can call it. */
    static void bindLayer(Context context, KLWindVaneEvneLor layer) {
        IWVWebView webView = layer.getWebView();
        if (webView != null) {
            webView.addJsObject("WVEvneLor", new KLWindVaneEvneLorPlugin(layer));
        }
    }
}
