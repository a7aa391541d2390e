// Stand-in for the Ariver engine's websocket module (com.alibaba.ariver.websocket.core): what a socket's
// owner hears of it.
package com.alibaba.ariver.websocket.core;

public interface RVWebSocketCallback {

    void onSocketOpen();

    void onSocketClose();

    void onSocketMessage(byte[] bytes);

    void onSocketMessage(String text);

    void onSocketError(int reasonCode, String description);
}
