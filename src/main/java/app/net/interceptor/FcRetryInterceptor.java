/*
 * Runs each response through the FC component and then retries, fails or passes it on, depending
 * on the action the component reports. intercept tags the request with the component's plugin
 * version and sends it. handleFcResponse then asks the component whether the status and headers
 * need processing. If they do, it hands them over with a callback and blocks the calling thread on
 * a latch until the callback stores the session, main action, sub action and extras in a shared
 * FcResult. A RETRY whose sub action is neither LOGIN nor WUA resends the request with the extras
 * as headers, TIMEOUT throws, and every other outcome returns the first response.
 */
package app.net.interceptor;

import app.startup.SecurityHelper;

import app.log.KLog;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.middletier.fc.FCAction;
import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FcRetryInterceptor implements Interceptor {

    /**
     * The callback writes these fields on whatever thread the component uses, and they are read
     * after the latch opens; the countDown/await pair makes those writes visible to the waiting
     * thread.
     */
    public static class FcResult {
        public long sessionId;
        public FCAction.FCMainAction mainAction;
        public long subAction;
        public HashMap extras;
    }

    public final Response handleFcResponse(IFCComponent fcComponent, Response response, final Chain chain)
            throws SecException, IOException {
        // Each header name maps to all of its values: the KVL form passed to both component calls.
        HashMap<String, List<String>> headers = new HashMap<>();
        for (String key : response.headers().names()){
            headers.put(key, response.headers(key));
        }
        boolean needFC = fcComponent.needFCProcessOrNot(response.code(), headers, IFCComponent.ResponseHeaderType.KVL);
        if(!needFC){
            return response;
        }

        final FcResult fcResult = new FcResult();
        final CountDownLatch latch = new CountDownLatch(1);
        IFCActionCallback callback = new IFCActionCallback(){
            @Override
            public void onAction(long sessionId, FCAction.FCMainAction action, long subAction, HashMap hashMap) {
                KLog.warn(
                    "Net",
                    "FCProcess",
                    "sessionId = " + sessionId + ", mainAction = " + action.name() + ", subAction = " + subAction);

                fcResult.sessionId = sessionId;
                fcResult.mainAction = action;
                fcResult.subAction = subAction;
                fcResult.extras = hashMap;
                latch.countDown();
            }

            @Override
            public void onPreAction(long sessionId, boolean hasUI) {
                KLog.warn("Net", "FCProcess", "sessionId = " + sessionId + ", hasUI = " + hasUI);
            }
        };
        fcComponent.processFCContent(response.code(), headers, callback, IFCComponent.ResponseHeaderType.KVL);

        try {
            // The wait has no time limit and lasts until onAction fires. If the thread is
            // interrupted, the stack trace is printed and mainAction may still be null, so the
            // first response is returned.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (fcResult.mainAction != null) {
            switch (fcResult.mainAction) {
                case RETRY:
                    if(fcResult.subAction == FCAction.FCSubAction.LOGIN.getValue()){
                        // LOGIN 不重试
                    } else if(fcResult.subAction == FCAction.FCSubAction.WUA.getValue()){
                        // WUA 不重试
                    } else {
                        // 带参数重试
                        response.close();
                        // The first response was closed just above, so its body is released before
                        // a second call runs on this chain.
                        return retryWithHeaders(chain, fcResult.extras);
                    }

                    break;

                case FAIL:
                    if(fcResult.subAction == FCAction.FCSubAction.LOGIN.getValue()){

                    }
                    break;

                case TIMEOUT:
                    response.close();
                    throw new IOException("timeout");
            }
        }

        // Reached when no action arrived, for FAIL, and for a RETRY with the LOGIN or WUA sub
        // action.
        return response;
    }

    /**
     * Builds on chain.request(), the request this interceptor received, so the retry carries the
     * extras but not the x-bx-version header set in intercept. Entries with a null key or value
     * are skipped, and header() replaces any existing value of the same name.
     */
    public final Response retryWithHeaders(Chain chain, HashMap<?, ?> map) throws IOException {
        Request originRequest = chain.request();
        Request.Builder builder = originRequest.newBuilder();
        if(map != null){
            for (Map.Entry<?, ?> header : map.entrySet()) {
                if (header != null && header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey().toString(), header.getValue().toString());
                }
            }
        }

        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        IFCComponent fcComponent = SecurityHelper.getFcComponent();

        Response originResponse = null;

        if(fcComponent != null) {
            try {
                Request.Builder builder = originRequest.newBuilder();
                builder.header("x-bx-version", fcComponent.getFCPluginVersion());
                Request newRequest = builder.build();

                originResponse = chain.proceed(newRequest);
                originResponse = handleFcResponse(fcComponent, originResponse, chain);
            } catch (SecException e) {
                // If getFCPluginVersion throws, originResponse stays null and the request is sent
                // again below without the version header. If handleFcResponse throws, the first
                // response is kept and returned as is.
                e.printStackTrace();
            }
        }

        return originResponse != null ? originResponse : chain.proceed(originRequest.newBuilder().build());
    }
}
