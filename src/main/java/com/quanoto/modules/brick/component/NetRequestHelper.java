/*
 * Builds a request through its RequestCallback, attaches a response handler and hands the builder
 * to RequestManager for sending. The boolean passed to load is carried unchanged to onError and
 * onNetResponse, so the callback can tell which kind of load produced a result. Results are
 * delivered only while the callback is set and reports its UI as added.
 */
package com.quanoto.modules.brick.component;

import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

public class NetRequestHelper<T> {
    public RequestCallback<T> callback;

    public interface RequestCallback<T> extends UiAttachable {
        RequestBuilder<T> createBuilder(boolean z);

        void onError(boolean z, int i, String str, Object obj);

        void onNetResponse(boolean z, T t);
    }

    public interface UiAttachable {
        boolean isUIAdded();
    }

    public NetRequestHelper(RequestCallback<T> callback) {
        this.callback = callback;
    }

    public boolean load(final boolean z) {
        RequestBuilder<T> createBuilder = this.callback.createBuilder(z);
        // A null builder means nothing is sent and load returns false; true only says the request
        // was queued.
        if (createBuilder == null) {
            return false;
        }
        createBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<T>() {
            @Override // com.quanoto.modules.net.QuanotoRequestEngine.ResponseCallback
            public void onError(int errorCode, String errorMsg, Object errorData) {
                // Checked when the answer arrives rather than at load time, so a result reaching a
                // detached UI is dropped.
                if (NetRequestHelper.this.callback == null || !NetRequestHelper.this.callback.isUIAdded()) {
                    return;
                }
                NetRequestHelper.this.callback.onError(z, errorCode, errorMsg, errorData);
            }

            @Override // com.quanoto.modules.net.QuanotoRequestEngine.ResponseCallback
            public void onSuccess2(T data) {
                if (NetRequestHelper.this.callback == null || !NetRequestHelper.this.callback.isUIAdded()) {
                    return;
                }
                NetRequestHelper.this.callback.onNetResponse(z, data);
            }
        });
        RequestManager.enqueue(createBuilder);
        return true;
    }
}
