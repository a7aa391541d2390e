/*
 * Wraps a WebSocketSession for one app and routes incoming text messages to handlers by message
 * type. connectSync opens the session and waits for the open callback. Each text message is moved
 * to the IO executor, its type parsed, and the handlers registered for that type are called in
 * order, with one-shot handlers removed after they run. On close every registered handler is
 * notified. The handler map is static, so registrations, removals and clearing affect every
 * wrapper instance.
 */
package com.alibaba.ariver.tools.connect;

import android.support.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageHelper;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.WebSocketSession;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@Keep
public class WebSocketWrapper {

    private static final String LOG_TAG = "RVTools_WebSocketWrapper";

    /**
     * Created lazily in connectSync and reused by later connects of the same wrapper.
     */
    private WebSocketSession webSocketSession;

    private String appId;

    /**
     * Creation time in milliseconds as a string, used as the session id for every session call
     * this wrapper makes.
     */
    private String sessionId;

    /**
     * Starts at one and is counted down by onSocketOpen; connectSync waits on it.
     */
    private CountDownLatch mSocketOpenCountDownLatch = new CountDownLatch(1);

    private RVWebSocketCallback rvWebSocketCallback = new RVWebSocketCallback() {

        // Looked up on the first text message and reused for all later ones.
        private Executor mExecutor;

        // Read once, when the callback object is built with the wrapper.
        private boolean mThreadControlOpen = RVToolsCommonUtil.isThreadControlOpen();

        @Override
        public void onSocketOpen() {
            mSocketOpenCountDownLatch.countDown();
            RVLogger.d(LOG_TAG, "threadControlOpen=" + mThreadControlOpen);
        }

        @Override
        public void onSocketClose() {
            RVLogger.d(LOG_TAG, "onSocketClose");
            handleWebSocketClose();
        }

        @Override
        public void onSocketMessage(String message) {
            // Handlers run on the IO executor rather than on the socket callback thread.
            if (mExecutor == null) {
                mExecutor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO);
            }

            // The start and end calls bracket only the submission to the executor, not the
            // handling itself.
            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlStart();
            }

            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "handle message in executor, msg=" + message);
                    handleResponse(message);
                }
            });

            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlEnd();
            }
        }

        // Binary messages and socket errors are ignored.
        @Override
        public void onSocketMessage(byte[] bytes) {

        }

        @Override
        public void onSocketError(int i, String s) {

        }
    };

    /**
     * key: MessageType    value: handlers
     */
    private final static Map<MessageType, List<ResponseHandler>> sResponseHandlersMap;

    static {
        ReportUtil.addClassCallTime(-819718456);
        // Shared by all instances; ConcurrentHashMap covers single lookups, while get-or-create in
        // registerResponseHandler also locks the map.
        sResponseHandlersMap = new ConcurrentHashMap<>();
    }

    public WebSocketWrapper(String appId) {
        this.appId = appId;
        this.sessionId = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 同步连接
     * @param url
     * @throws IOException
     */
    public void connectSync(String url, Map<String, String> headers) throws IOException {
        // A session already created by an earlier connect is reused.
        if (webSocketSession == null) {
            webSocketSession = WebSocketClientFactory.createWebSocketSession(appId);
        }
        webSocketSession.startSocketConnect(url, sessionId, headers, rvWebSocketCallback);
        // Waits at most 3000 ms and returns normally even if the socket did not open, so callers
        // should check isConnectionOpened; an interrupt is rethrown as IOException.
        try {
            mSocketOpenCountDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    public void sendMessage(String message) {
        // Throws IllegalStateException when there is no session yet or it is no longer open.
        if (!isConnectionOpened()) {
            throw new IllegalStateException("webSocket session is closed");
        }
        webSocketSession.sendMessage(sessionId, message);
    }

    public void sendMessage(byte[] msg) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("session is closed");
        }
        webSocketSession.sendMessage(sessionId, msg);
    }

    /**
     * removeAll clears the handlers of every message type for all instances, including persistent
     * ones such as the switch mock handler.
     */
    public void disconnect() {
        if (isConnectionOpened()) {
            webSocketSession.closeSocketConnect(sessionId);
        }
        removeAll();
    }

    public boolean isConnectionOpened() {
        return webSocketSession != null && webSocketSession.isOpen(sessionId);
    }

    /**
     * Locking the map makes get-or-create atomic, so two callers cannot install separate lists for
     * one type; locking the list then guards the add against a dispatch iterating it.
     */
    public void registerResponseHandler(MessageType messageType, ResponseHandler responseHandler) {
        List<ResponseHandler> responseHandlers;
        synchronized (sResponseHandlersMap) {
            responseHandlers = sResponseHandlersMap.get(messageType);
            if (responseHandlers == null) {
                responseHandlers = new ArrayList<>();
                sResponseHandlersMap.put(messageType, responseHandlers);
            }
        }
        synchronized (responseHandlers) {
            responseHandlers.add(responseHandler);
        }
    }

    public void removeResponseHandler(MessageType messageType, ResponseHandler responseHandler) {
        List<ResponseHandler> responseHandlers = sResponseHandlersMap.get(messageType);
        if (responseHandlers != null) {
            synchronized (responseHandlers) {
                responseHandlers.remove(responseHandler);
            }
        }
    }

    /**
     * Drops the whole list for the type, so handlers registered elsewhere for that type go as
     * well.
     */
    public void removeAllResponseHandler(MessageType messageType) {
        sResponseHandlersMap.remove(messageType);
    }

    public void removeAll() {
        sResponseHandlersMap.clear();
    }

    /**
     * Returns the live list, or null when none is registered; iterate it only while holding its
     * lock.
     */
    public List<ResponseHandler> getResponseHandlers(MessageType messageType) {
        return sResponseHandlersMap.get(messageType);
    }

    private void handleResponse(String jsonMessage) {
        // 0. 分发返回消息
        MessageType messageType = MessageHelper.parseMessageTypeFrom(jsonMessage);
        // A message whose type cannot be parsed is dropped without logging.
        if (messageType == null) {
            return;
        }
        List<ResponseHandler> responseHandlers = getResponseHandlers(messageType);
        if (responseHandlers != null && responseHandlers.size() > 0) {
            // Handlers are called with the list locked, so registrations for this type from other
            // threads wait until dispatch finishes.
            synchronized (responseHandlers) {
                for (Iterator<ResponseHandler> iterator = responseHandlers.iterator(); iterator.hasNext(); ) {
                    ResponseHandler responseHandler = iterator.next();
                    responseHandler.onWebSocketResponse(this, jsonMessage);
                    // needKeep is asked after the call, so a one-shot handler receives exactly one
                    // message before removal.
                    if (!responseHandler.needKeep()) {
                        iterator.remove();
                    }
                }
            }
        } else {
            RVLogger.e(LOG_TAG, "unknown message: " + jsonMessage);
        }
    }

    private void handleWebSocketClose() {
        // Each list is walked under its own lock and every non-null handler gets onWebSocketClose;
        // no handler is removed here.
        Collection<List<ResponseHandler>> c = sResponseHandlersMap.values();

        if (c.size() > 0) {
            for (List<ResponseHandler> handlers : c) {
                synchronized (handlers) {
                    if (handlers.size() > 0) {
                        for (ResponseHandler responseHandler : handlers) {
                            if (responseHandler != null) {
                                responseHandler.onWebSocketClose();
                            }
                        }
                    }
                }
            }
        }
    }
}
