/*
 * Wraps one socket.io client Socket for a chat session. The constructor creates the socket from a
 * URL and tunes its connection manager. The emit methods send named events from SocketEvent, some
 * with small JSON payloads built from their arguments. Each setOn/setOff pair attaches or detaches
 * a listener for one incoming event. Every method except the constructor first checks mSocket for
 * null and otherwise does nothing; connect() opens the connection, disconnect() closes it and
 * connected() reports the current state.
 */
package com.netease.kchatsdk.network;

import com.netease.kchatsdk.util.LogUtil;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket 封装
 */

public class SocketIO {
    private static final String TAG = LogUtil.makeLogTag(SocketIO.class);

    /**
     * The only socket this wrapper drives; it is assigned once in the constructor and never
     * replaced.
     */
    private Socket mSocket;

    /**
     * A URISyntaxException from IO.socket is logged and rethrown wrapped in a RuntimeException. Callers
     * therefore get an unchecked exception, not the declared checked one.
     */
    public SocketIO(String url) throws URISyntaxException {
        try {
            // Creates the socket without opening a connection; nothing goes over the network until
            // connect() is called.
            mSocket = IO.socket(url);
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, e.getMessage());
            throw new RuntimeException(e);
        }
        // init runs only after IO.socket has succeeded, since a failure has already thrown.
        init();
    }

    private void init() {
        if (null != mSocket) {
            // io() returns the Manager behind this socket. With default options IO.socket may
            // reuse one Manager for sockets on the same host, so these settings can apply to those
            // sockets as well.
            Manager options = mSocket.io();
            if (null!=options){
                // Sets the timeout to 10000 and the reconnection attempts to 5. reconnection and
                // reconnectionDelay are only logged and keep whatever values the manager already held.
                options.timeout(10000);
                // The timeout is in milliseconds, so a connection attempt gives up after 10
                // seconds.
                options.reconnectionAttempts(5);
                LogUtil.i(TAG,"reconnection:"+options.reconnection());
                LogUtil.i(TAG,"timeout:"+options.timeout());
                LogUtil.i(TAG,"reconnectionDelay:"+options.reconnectionDelay());
                LogUtil.i(TAG,"reconnectionAttempts:"+options.reconnectionAttempts());
            }
        }
    }

    public void chatCut() {
        if (null != mSocket) {
            LogUtil.i(TAG, "chatCut");
            // Emits the event with no payload; leave and leaveQueue below do the same for their
            // events.
            mSocket.emit(SocketEvent.CHAT_CUT);
        }
    }

    public void connect() {
        if (null != this.mSocket) {
            LogUtil.i(TAG, "connect");
            // Opening is asynchronous: this returns at once, and the outcome arrives through the
            // connect, connect_error or connect_timeout listeners.
            this.mSocket.connect();
        }
    }

    /**
     * Returns false when there is no socket. Otherwise it returns mSocket.connected() and logs it.
     */
    public boolean connected() {
        boolean result = false;
        if (null != mSocket) {
            result = mSocket.connected();
            LogUtil.i(TAG, "connected:" + result);
        }
        return result;
    }

    public void disconnect() {
        if (null != this.mSocket) {
            LogUtil.i(TAG, "disconnect");
            // The socket object stays usable after this, so connect() can be called on it again.
            this.mSocket.disconnect();
        }
    }

    public void inputState(String state) {
        if (null != this.mSocket) {
            LogUtil.i(TAG, "inputState:" + state);
            JSONObject jsonObject = new JSONObject();
            try {
                // put with a null value removes the key instead of storing it, so inputState(null)
                // emits {} while inputState("start") emits {"state":"start"}.
                jsonObject.put("state", state);
            } catch (JSONException e) {
                // A failed put is only printed; the event below is still emitted with whatever the
                // object holds.
                e.printStackTrace();
            }

            this.mSocket.emit(SocketEvent.INPUT_STATE, jsonObject);
        }
    }

    public void leave() {
        if (null != mSocket) {
            LogUtil.i(TAG, "leave");
            mSocket.emit(SocketEvent.LEAVE);
        }
    }

    public void leaveQueue() {
        if (null != mSocket) {
            LogUtil.i(TAG, "leaveQueue");
            mSocket.emit(SocketEvent.LEAVE_QUEUE);
        }
    }

    public void queue(String token) {
        if (null != mSocket) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Emitted as {"token": token}, and a null token gives an empty object. If the socket
            // is not connected yet, the client buffers the event and sends it once the connection
            // opens.
            mSocket.emit(SocketEvent.QUEUE, jsonObject);

            LogUtil.i(TAG, "queue:" + token);
        }
    }

    /**
     * Builds the same three-key payload as sendMessage and differs from it only in the event name,
     * QUEUE_MESSAGE instead of SEND_MESSAGE.
     */
    public void queueMessage(String msgId, String uname, String text) {
        if (null != mSocket) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uname", uname);
                jsonObject.put("text", text);
                jsonObject.put("msgId", msgId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mSocket.emit(SocketEvent.QUEUE_MESSAGE, jsonObject);

            LogUtil.i(TAG, "queueMessage:" + jsonObject.toString());
        }
    }

    /**
     * For example, sendMessage("m1", "u1", "hi") emits sendMessage with
     * {"uname":"u1","text":"hi","msgId":"m1"}; the id travels with the text, and a null argument
     * drops its key.
     */
    public void sendMessage(String msgId, String uname, String text) {
        if (null != mSocket) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uname", uname);
                jsonObject.put("text", text);
                jsonObject.put("msgId", msgId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mSocket.emit(SocketEvent.SEND_MESSAGE, jsonObject);

            // Logs the full payload, including the message text, after emitting it.
            LogUtil.i(TAG, "sendMessage:" + jsonObject.toString());
        }
    }

    // set on listener
    public void setOnChatEnd(Emitter.Listener listener) {
        // A null listener is ignored. Each setOn method has a setOff counterpart that passes the
        // same event name and listener to mSocket.off, so pass the same listener instance to both.
        if (null != mSocket && null != listener) {
            // Nothing here checks whether the listener is already registered, so each call adds it
            // again and it then runs once per registration.
            mSocket.on(SocketEvent.CHAT_END_CALL, listener);
        }
    }

    public void setOnChatStart(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.on(SocketEvent.CHAT_START_CALL, listener);
        }
    }

    public void setOnConnect(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            // connect, connect_error, connect_timeout and disconnect are events raised by the
            // socket.io client itself, so they are written as literals rather than taken from
            // SocketEvent.
            mSocket.on("connect", listener);
        }
    }

    public void setOnConnectError(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.on("connect_error", listener);
        }
    }

    public void setOnConnectTimeout(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.on("connect_timeout", listener);
        }
    }

    public void setOnCountDown(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.on(SocketEvent.COUNT_DOWN, listener);
        }
    }

    public void setOnDisConnect(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.on("disconnect", listener);
        }
    }

    public void setOnInputState(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.on(SocketEvent.INPUT_STATE_CALL, listener);
        }
    }

    public void setOnMessage(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            // The socket.io client calls listeners on its own event thread, not the Android main
            // thread, so a listener that touches views has to post that work to the main thread.
            mSocket.on(SocketEvent.MESSAGE_CALL, listener);
        }
    }

    public void setOnQueue(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.on(SocketEvent.QUEUE_CALL, listener);
        }
    }

    public void setOffChatEnd(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.off(SocketEvent.CHAT_END_CALL, listener);
        }
    }

    public void setOffChatStart(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.off(SocketEvent.CHAT_START_CALL, listener);
        }
    }

    public void setOffConnect(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.off("connect", listener);
        }
    }

    public void setOffConnectError(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.off("connect_error", listener);
        }
    }

    public void setOffConnectTimeout(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.off("connect_timeout", listener);
        }
    }

    public void setOffCountDown(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.off(SocketEvent.COUNT_DOWN, listener);
        }
    }

    public void setOffDisConnect(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.off("disconnect", listener);
        }
    }

    public void setOffInputState(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.off(SocketEvent.INPUT_STATE_CALL, listener);
        }
    }

    public void setOffMessage(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            mSocket.off(SocketEvent.MESSAGE_CALL, listener);
        }
    }

    public void setOffQueue(Emitter.Listener listener) {
        if (null != mSocket && null != listener) {
            // Detaches only the given listener; any other listeners on QUEUE_CALL keep running.
            mSocket.off(SocketEvent.QUEUE_CALL, listener);
        }
    }


}
