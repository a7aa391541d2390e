package shared.common.feature.weex.hotrefresh;

import android.os.Handler;

import com.quanoto.modules.net.QuanotoRequestEngine;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Live reload of Weex pages while debugging: a Weex page registers its handler and connects to the bundle's
 * development server (a web socket); each message from the server (a changed bundle) asks the page to reload
 * (message 275).
 */
public final class HotRefreshManager {

    static final int MSG_RELOAD = 275;

    private static final HotRefreshManager INSTANCE = new HotRefreshManager();

    private Handler handler;
    private WebSocket socket;

    private HotRefreshManager() {
    }

    public static HotRefreshManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void connect(String url) {
        disconnect();
        try {
            socket = QuanotoRequestEngine.sClient.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    Handler page = handler;
                    if (page != null && webSocket == socket) {
                        page.sendEmptyMessage(MSG_RELOAD);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            socket = null;
        }
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.cancel();
            socket = null;
        }
    }
}
