// Stand-in for the Ariver engine's websocket module (com.alibaba.ariver.websocket.core): makes the
// sessions its callers name; the sockets themselves are the served OkHttp client's.
package com.alibaba.ariver.websocket.core;

public final class RVWebSocketManager {

    private static final RVWebSocketManager INSTANCE = new RVWebSocketManager();

    private RVWebSocketManager() {
    }

    public static RVWebSocketManager getInstance() {
        return INSTANCE;
    }

    public WebSocketSession createSocketSession(String sessionName) {
        return new WebSocketSession(sessionName);
    }
}
