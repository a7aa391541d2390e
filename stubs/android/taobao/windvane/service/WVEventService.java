// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.List;

/** Hands the web views' events to the listeners, highest priority first; the first success ends the round. */
public class WVEventService {

    public static final int WV_BACKWARD_EVENT = 0;
    public static final int WV_EVENT = 1;
    public static final int WV_FORWARD_EVENT = 2;

    private static final WVEventService INSTANCE = new WVEventService();

    private static final class Entry {
        final WVEventListener listener;
        final int priority;

        Entry(WVEventListener listener, int priority) {
            this.listener = listener;
            this.priority = priority;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public synchronized void addEventListener(WVEventListener listener) {
        addEventListener(listener, WV_EVENT);
    }

    public synchronized void addEventListener(WVEventListener listener, int priority) {
        if (listener == null) {
            return;
        }
        removeEventListener(listener);
        int i = 0;
        while (i < entries.size() && entries.get(i).priority >= priority) {
            i++;
        }
        entries.add(i, new Entry(listener, priority));
    }

    public synchronized void removeEventListener(WVEventListener listener) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).listener == listener) {
                entries.remove(i);
            }
        }
    }

    public WVEventResult onEvent(int id) {
        return onEvent(id, null, null);
    }

    public WVEventResult onEvent(int id, Object... args) {
        return dispatch(id, new WVEventContext(), args);
    }

    public WVEventResult onEvent(int id, IWVWebView webView, String url, Object... args) {
        return dispatch(id, new WVEventContext(webView, url), args);
    }

    private WVEventResult dispatch(int id, WVEventContext context, Object... args) {
        List<Entry> copy;
        synchronized (this) {
            copy = new ArrayList<>(entries);
        }
        for (Entry e : copy) {
            WVEventResult r = e.listener.onEvent(id, context, args);
            if (r != null && r.isSuccess) {
                return r;
            }
        }
        return new WVEventResult(false);
    }
}
