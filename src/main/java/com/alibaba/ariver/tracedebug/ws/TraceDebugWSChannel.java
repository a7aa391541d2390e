/*
 * Wraps one named WebSocket session from RVWebSocketManager, tracks its state, and relays socket
 * events to a TraceDebugWSChannelCallback. Life cycle: connect sets CONNECTING, onSocketOpen sets
 * CONNECTED, and close or onSocketClose set DISCONNECT. sendMessage only sends while CONNECTED.
 * Errors are passed on without changing status.
 */
package com.alibaba.ariver.tracedebug.ws;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.RVWebSocketManager;
import com.alibaba.ariver.websocket.core.WebSocketSession;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Map;

public class TraceDebugWSChannel implements RVWebSocketCallback {
    private static final String TAG = "TraceDebugLog_TraceDebugWSChannel";
    /**
     * volatile so a status written by one thread, for example in a socket callback, is seen by
     * threads calling sendMessage.
     */
    protected volatile TraceDebugWSChannelStatus status = TraceDebugWSChannelStatus.DISCONNECT;

    private String socket;
    private WebSocketSession session;
    private final TraceDebugWSChannelCallback callback;

    static {
        ReportUtil.addClassCallTime(545970884);
        ReportUtil.addClassCallTime(-1737081725);
    }

    public TraceDebugWSChannel(String socketName, TraceDebugWSChannelCallback callback) {
        // The prefixed name is both the manager's session key and the id reported to the callback.
        this.socket = "ws-trace-debug-" + socketName;
        this.callback = callback;
    }

    public TraceDebugWSChannelStatus getStatus() {
        return status;
    }

    /**
     * Each call replaces session. If session creation or startSocketConnect throws, status stays
     * at its previous value.
     */
    public void connect(String host, Map<String, String> initHeaders) throws IOException, InvalidParameterException {
        session = RVWebSocketManager.getInstance().createSocketSession(socket);
        session.startSocketConnect(host, socket, initHeaders, this);
        status = TraceDebugWSChannelStatus.CONNECTING;

    }

    /**
     * synchronized so sends go out one at a time. A message sent while not CONNECTED or with no
     * session is logged and dropped, not queued, and the method returns false.
     */
    public synchronized boolean sendMessage(String message) {
        boolean success = false;
        if (status != TraceDebugWSChannelStatus.CONNECTED) {
            RVLogger.e(TAG, "send... not connecting!");
        } else if (session != null) {
            session.sendMessage(socket, message);
            success = true;
        } else {
            RVLogger.e(TAG, "Oops!! Something wrong to send... msg:" + message);
        }
        return success;
    }

    public void close() {
        // Status changes first, so sendMessage refuses new messages before the socket closes.
        status = TraceDebugWSChannelStatus.DISCONNECT;
        if (session != null) {
            session.closeSocketConnect(socket);
        }
    }

    @Override
    public void onSocketOpen() {
        status = TraceDebugWSChannelStatus.CONNECTED;
        if (callback != null) {
            callback.onChannelConnected(socket);
        }
    }

    @Override
    public void onSocketClose() {
        status = TraceDebugWSChannelStatus.DISCONNECT;
        if (callback != null) {
            callback.onConnectClosed(socket);
        }
    }

    @Override
    public void onSocketMessage(byte[] bytes) {
        if(callback != null) {
            callback.onMessage(bytes);
        }
    }

    @Override
    public void onSocketMessage(String text) {
        if (callback != null) {
            callback.onMessage(text);
        }
    }

    /**
     * Status is left unchanged here; only onSocketClose or close set DISCONNECT.
     */
    @Override
    public void onSocketError(int reasonCode, String description) {
        if (callback != null) {
            callback.onConnectError( socket, reasonCode, description);
        }
    }
}
