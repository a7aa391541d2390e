package com.quanoto.modules.seeding.live.cps;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

/**
 * Sends a goods row's cert dispatch (the host, path and parameters the room's goods data carry)
 * before the goods page opens. A dispatch that lacks one of the three is not sent: it fails through
 * its callback as soon as the main thread is free (as an answer comes, never inside the call).
 */
public final class CertDispatchManager {

    static final int ERROR_INVALID = -1;
    static final String MESSAGE_INVALID = "cert dispatch incomplete";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CertDispatchManager() {
    }

    public static void dispatch(CertDispatch certDispatch, final RequestCallbacks.RequestCallback2<String> callback) {
        if (certDispatch == null || !certDispatch.verity()) {
            if (callback != null) {
                MAIN.post(() -> callback.onFail(ERROR_INVALID, MESSAGE_INVALID));
            }
            return;
        }
        RequestBuilder<String> request = new RequestBuilder<>();
        request.setHost(certDispatch.getCertDispatchHost());
        request.setPath(certDispatch.getCertDispatchPath());
        request.setBody(certDispatch.getCertDispatchParam());
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onSuccess2(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().post(request);
    }
}
