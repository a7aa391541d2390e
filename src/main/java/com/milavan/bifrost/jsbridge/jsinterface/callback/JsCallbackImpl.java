/*
 * Binds one callback id, along with its module and method names, to a NativeHybridManager, so that
 * invoke forwards the result map to that manager's asyncMethodCallBack.
 */
package com.milavan.bifrost.jsbridge.jsinterface.callback;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.manager.NativeHybridManager;

import java.util.Map;

@Keep
public class JsCallbackImpl implements JsCallback {

    private final NativeHybridManager nativeHybridManager;

    private final String mCallbackId;

    private final String moduleName;

    private final String methodName;

    public JsCallbackImpl(NativeHybridManager nativeHybridManager,String moduleName,String methodName, String callbackId) {
        mCallbackId = callbackId;
        this.nativeHybridManager = nativeHybridManager;
        this.moduleName = moduleName;
        this.methodName = methodName;
    }

    /**
     * 将参数传递给JS
     *
     * @param map 回调数据
     */
    @Override
    public void invoke(Map map) {
        if (nativeHybridManager != null) {
            // Every invoke sends the same callback id. With no manager, the map is dropped without
            // any error.
            nativeHybridManager.asyncMethodCallBack(moduleName,methodName,mCallbackId, map);
        }
    }
}
