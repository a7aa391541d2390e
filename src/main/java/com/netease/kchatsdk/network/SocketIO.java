package com.netease.kchatsdk.network;

import com.netease.kchatsdk.util.LogUtil;

import io.socket.b.a.a_2;
import io.socket.client.b;
import io.socket.client.c;
import io.socket.client.e;
import io.socket.client.e$3;
import io.socket.client.e$6;
import io.socket.g.a;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket 封装
 */

public class SocketIO {
    /**
     * Wraps one socket. Every public method checks mSocket for null and then does nothing, so a
     * missing socket never throws here.
     */
    private static final String TAG = LogUtil.makeLogTag(SocketIO.class);

    private e mSocket;

    /**
     * A URISyntaxException from b.hm is logged and rethrown wrapped in a RuntimeException. Callers
     * therefore get an unchecked exception, not the declared checked one.
     */
    public SocketIO(String url) throws URISyntaxException {
        try {
            mSocket = b.hm(url);
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, e.getMessage());
            throw new RuntimeException(e);
        }
        // Runs only after mSocket is assigned, so it reads the options of the socket just created.
        init();
    }

    private void init() {
        if (null != mSocket) {
            c options = mSocket.cOq;
            if (null!=options){
                // Sets the value logged as timeout to 10000 and the one logged as
                // reconnectionAttempts to 5. cNx and cNC are only logged and keep whatever values
                // the options already held.
                options.cNG = 10000;
                options.cNB = 5;
                LogUtil.i(TAG,"reconnection:"+options.cNx);
                LogUtil.i(TAG,"timeout:"+options.cNG);
                LogUtil.i(TAG,"reconnectionDelay:"+options.cNC);
                LogUtil.i(TAG,"reconnectionAttempts:"+options.cNB);
            }
        }
    }

    public void chatCut() {
        if (null != mSocket) {
            LogUtil.i(TAG, "chatCut");
            mSocket.g(SocketEvent.CHAT_CUT);
        }
    }

    public void connect() {
        if (null != this.mSocket) {
            LogUtil.i(TAG, "connect");
            e socket = this.mSocket;
            a.e(new e$3(socket));
        }
    }

    /**
     * Returns false when there is no socket. Otherwise it returns mSocket.connected and logs it.
     */
    public boolean connected() {
        boolean result = false;
        if (null != mSocket) {
            result = mSocket.connected;
            LogUtil.i(TAG, "connected:" + result);
        }
        return result;
    }

    public void disconnect() {
        if (null != this.mSocket) {
            LogUtil.i(TAG, "disconnect");
            e socket = this.mSocket;
            a.e(new e$6(socket));
        }
    }

    /**
     * If put throws, the exception is only printed and the payload is still passed on without
     * "state".
     */
    public void inputState(String state) {
        if (null != this.mSocket) {
            LogUtil.i(TAG, "inputState:" + state);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("state", state);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.mSocket.g(SocketEvent.INPUT_STATE, jsonObject);
        }
    }

    public void leave() {
        if (null != mSocket) {
            LogUtil.i(TAG, "leave");
            mSocket.g(SocketEvent.LEAVE);
        }
    }

    public void leaveQueue() {
        if (null != mSocket) {
            LogUtil.i(TAG, "leaveQueue");
            mSocket.g(SocketEvent.LEAVE_QUEUE);
        }
    }

    /**
     * The token is logged only after the payload has been handed to mSocket.g.
     */
    public void queue(String token) {
        if (null != mSocket) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mSocket.g(SocketEvent.QUEUE, jsonObject);

            LogUtil.i(TAG, "queue:" + token);
        }
    }

    /**
     * Builds the same payload keys as sendMessage: uname, text and msgId. Only the event name
     * differs.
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

            mSocket.g(SocketEvent.QUEUE_MESSAGE, jsonObject);

            LogUtil.i(TAG, "queueMessage:" + jsonObject.toString());
        }
    }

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

            mSocket.g(SocketEvent.SEND_MESSAGE, jsonObject);

            LogUtil.i(TAG, "sendMessage:" + jsonObject.toString());
        }
    }

    // set on listener
    public void setOnChatEnd(a_2 listener) {
        // A null listener is ignored. Each setOn method has a setOff counterpart that passes the
        // same event name and listener to mSocket.c, so pass the same listener instance to both.
        if (null != mSocket && null != listener) {
            mSocket.a(SocketEvent.CHAT_END_CALL, listener);
        }
    }

    public void setOnChatStart(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.a(SocketEvent.CHAT_START_CALL, listener);
        }
    }

    public void setOnConnect(a_2 listener) {
        if (null != mSocket && null != listener) {
            // "connect", "connect_error", "connect_timeout" and "disconnect" are written inline
            // rather than taken from SocketEvent. Keep them identical in each setOn/setOff pair.
            mSocket.a("connect", listener);
        }
    }

    public void setOnConnectError(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.a("connect_error", listener);
        }
    }

    public void setOnConnectTimeout(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.a("connect_timeout", listener);
        }
    }

    public void setOnCountDown(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.a(SocketEvent.COUNT_DOWN, listener);
        }
    }

    public void setOnDisConnect(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.a("disconnect", listener);
        }
    }

    public void setOnInputState(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.a(SocketEvent.INPUT_STATE_CALL, listener);
        }
    }

    public void setOnMessage(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.a(SocketEvent.MESSAGE_CALL, listener);
        }
    }

    public void setOnQueue(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.a(SocketEvent.QUEUE_CALL, listener);
        }
    }

    public void setOffChatEnd(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c(SocketEvent.CHAT_END_CALL, listener);
        }
    }

    public void setOffChatStart(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c(SocketEvent.CHAT_START_CALL, listener);
        }
    }

    public void setOffConnect(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c("connect", listener);
        }
    }

    public void setOffConnectError(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c("connect_error", listener);
        }
    }

    public void setOffConnectTimeout(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c("connect_timeout", listener);
        }
    }

    public void setOffCountDown(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c(SocketEvent.COUNT_DOWN, listener);
        }
    }

    public void setOffDisConnect(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c("disconnect", listener);
        }
    }

    public void setOffInputState(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c(SocketEvent.INPUT_STATE_CALL, listener);
        }
    }

    public void setOffMessage(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c(SocketEvent.MESSAGE_CALL, listener);
        }
    }

    public void setOffQueue(a_2 listener) {
        if (null != mSocket && null != listener) {
            mSocket.c(SocketEvent.QUEUE_CALL, listener);
        }
    }


}
