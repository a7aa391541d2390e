// Stand-in for the Ariver engine's websocket module (com.alibaba.ariver.websocket.core): one session's
// sockets by name, each an OkHttp websocket (the served client does the connecting, framing and
// closing); its events go to the socket's callback.
package com.alibaba.ariver.websocket.core;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketSession {

    private static OkHttpClient sClient;

    private final String sessionName;
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();

    WebSocketSession(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionName() {
        return sessionName;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** Opens the socket at url (ws:// or wss://) under the given name; events go to callback. */
    public void startSocketConnect(String url, final String socketName, Map<String, String> headers,
                                   final RVWebSocketCallback callback) throws IOException, InvalidParameterException {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new InvalidParameterException("bad websocket url: " + url);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        WebSocket socket = client().newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                callback.onSocketOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                callback.onSocketMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                callback.onSocketMessage(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                sockets.remove(socketName);
                callback.onSocketClose();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(socketName);
                callback.onSocketError(response == null ? -1 : response.code(), String.valueOf(t.getMessage()));
                callback.onSocketClose();
            }
        });
        sockets.put(socketName, socket);
    }

    /** Sends a text frame on the named socket; false when it is not open. */
    public boolean sendMessage(String socketName, String message) {
        WebSocket socket = sockets.get(socketName);
        return socket != null && socket.send(message);
    }

    public void closeSocketConnect(String socketName) {
        WebSocket socket = sockets.remove(socketName);
        if (socket != null) {
            socket.close(1000, null);
        }
    }
}
