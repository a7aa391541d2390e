/*
 * Networking helpers that turn asynchronous work into blocking calls with timeouts.
 * requestWebSocketServerUrlSync runs an HTTP GET on the NETWORK executor and waits on a latch for
 * the WebSocket URL it returns. requestHandshakeSync registers a one-shot HANDSHAKE handler on a
 * WebSocketWrapper, sends the request and waits for the reply. Each call gets its own holder
 * object, which carries the latch and the result between the worker thread and the waiting caller.
 */
package com.alibaba.ariver.tools.connect;

import android.os.SystemClock;
import android.support.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@Keep
public class ConnectHelper {

    private static final String LOG_TAG = "RVTools_ConnectHelper";

    static {
        ReportUtil.addClassCallTime(941166236);
    }

    /**
     * Blocks the caller for at most 3000 ms. If the request has not finished by then, or fails,
     * the holder's initial empty string is returned, so callers should treat "" as no URL.
     */
    public static String requestWebSocketServerUrlSync() {
        long t1 = SystemClock.elapsedRealtime();
        final RequestWebSocketUrlResultHolder holder = new RequestWebSocketUrlResultHolder();
        RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
        Executor executor = rvExecutorService.getExecutor(ExecutorType.NETWORK);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                holder.url = getWebSocketServerUrl();
                holder.countDownLatch.countDown();
            }
        });
        try {
            // The boolean result of await is ignored: a timeout falls through like a success and
            // whatever url the holder has at that moment is returned.
            holder.countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long t2 = SystemClock.elapsedRealtime();
        RVLogger.d(LOG_TAG, "request web socket url cost: " + (t2 - t1) + "ms");
        return holder.url;
    }

    /**
     * Returns the "webSocketUrl" field of the JSON body, null if that field is absent, or "" when
     * connecting, reading or parsing throws or the body parses to null.
     */
    private static String getWebSocketServerUrl() {
        String result = "";
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            final URL url = new URL("http://jsapi.devtools.example:9999/ry");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only the connect timeout is set; reads use the connection's default timeout.
            conn.setConnectTimeout(4000);
            // 开始连接
            conn.connect();

            in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = 0;
            byte[] buff = new byte[4096];

            // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
            while ((len = in.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }

            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            String response = bos.toString();
            JSONObject responseObj = JSON.parseObject(response);
            if (responseObj != null) {
                return responseObj.getString("webSocketUrl");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Returns null if no reply arrives within timeout milliseconds or the wait is interrupted.
     * sendMessage throws IllegalStateException when the wrapper's connection is not open.
     */
    public static HandshakeResponse requestHandshakeSync(WebSocketWrapper webSocketWrapper, HandshakeRequest handshakeRequest,
                                                         long timeout) {
        final HandleShakeResultHolder handleShakeResultHolder = new HandleShakeResultHolder();
        // 注册监听
        webSocketWrapper.registerResponseHandler(MessageType.HANDSHAKE, new ResponseHandler() {
            @Override
            public boolean needKeep() {
                // false lets handleResponse drop this handler right after the first HANDSHAKE
                // message it delivers.
                return false;
            }

            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                RVLogger.d(LOG_TAG, "receive handle shake msg = " + message);
                handleShakeResultHolder.handshakeResponse = HandshakeResponse.parseFrom(message);
                handleShakeResultHolder.countDownLatch.countDown();
            }

            @Override
            public void onWebSocketClose() {

            }
        });
        // 发握手请求
        String msg = handshakeRequest.toJsonString();
        RVLogger.d(LOG_TAG, "handshake request= " + msg);
        webSocketWrapper.sendMessage(msg);
        // 等待回调
        try {
            handleShakeResultHolder.countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.e(LOG_TAG, "handleShake timeout, error msg:", e);
        }
        // Removes every HANDSHAKE handler, including this one when no reply came, so a late reply
        // cannot write into a holder whose caller has already returned.
        webSocketWrapper.removeAllResponseHandler(MessageType.HANDSHAKE);
        return handleShakeResultHolder.handshakeResponse;
    }

    /**
     * Shared between the network task and the waiting caller; url starts as "" so a timed-out wait
     * returns an empty string rather than null.
     */
    private static class RequestWebSocketUrlResultHolder {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        String url = "";

        static {
            ReportUtil.addClassCallTime(-2056498216);
        }
    }

    /**
     * handshakeResponse stays null until a reply is parsed, which is what the caller sees on
     * timeout.
     */
    private static class HandleShakeResultHolder {
        HandshakeResponse handshakeResponse;
        CountDownLatch countDownLatch = new CountDownLatch(1);

        static {
            ReportUtil.addClassCallTime(-977906977);
        }
    }

}
