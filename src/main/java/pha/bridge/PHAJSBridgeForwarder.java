/*
 * Hands each bridge call from the core to JSBridgeHandlerRegistry.dispatch with no web view, and
 * passes the registry's success or failure on to the caller's callback.
 */
package pha.bridge;

import android.content.Context;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHAJSBridgeHandler;

public class PHAJSBridgeForwarder implements IPHAJSBridgeHandler {

    @Override
    public void handle(Context context, String name, String method, String params, IDataCallback<String> callback) {
        // The wrapper callback lets a null caller callback be accepted: results are dropped rather
        // than forwarded.
        JSBridgeHandlerRegistry.dispatch(context, null, name, method, params, new IDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String message) {
                if (callback != null) {
                    callback.onFail(message);
                }
            }
        });
    }
}
