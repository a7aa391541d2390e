package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

import com.alibaba.triver.triver_render.view.canvas.call.CanvasBackend;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;

/**
 * tiny canvas broker
 */
public class CanvasCallBroker {

    /**
     * canvas backend
     */
    private CanvasBackend backend;

    /**
     * set canvas backend
     *
     * @param backend canvas backend
     */
    public void setBackEnd(CanvasBackend backend) {
        this.backend = backend;
    }

    /**
     * dispatch single canvas call
     *
     * @param action   canvas action
     * @param data     call data
     * @param callback call back
     */
    public void dispatchSingleApi(String action, Object data, Object renderThreadObject, CanvasBackend.Callback callback) {
        // An empty action or a missing backend ends the call with only a log line; the callback is
        // never invoked.
        if (TextUtils.isEmpty(action)) {
            LogUtils.i("NCanvas", "dispatchCanvasCall fail: action is not allowed empty");
            return;
        }

        if (backend == null) {
            LogUtils.i("NCanvas", "dispatchCanvasCall fail: backend is null");
            return;
        }

        // The render thread object travels as extData next to the data and callback in one call
        // object.
        TinyCanvasCall canvasCall = new TinyCanvasCall();
        canvasCall.name = action;
        canvasCall.data = data;
        canvasCall.extData = renderThreadObject;
        canvasCall.callback = callback;
        backend.commitTinyCanvasCall(canvasCall);
    }
}
