/*
 * Adapts the network layer's callback to a DataCallback by casting success data to
 * AccountSecurityModel and dropping the extra failure payload. With no DataCallback, both results
 * are ignored.
 */
package com.quanoto.modules.personalcenter.page.account;

import com.quanoto.modules.brick.component.ComponentCallback.DataCallback;
import com.quanoto.modules.net.QuanotoRequestEngine.NetCallback;

final class NetCallbackAdapter implements NetCallback {
    final DataCallback dataCallback;

    NetCallbackAdapter(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public final void onSuccess(Object data) {
        // The cast runs before the null check and throws ClassCastException if the data is some
        // other non-null type.
        AccountSecurityModel model = (AccountSecurityModel) data;
        if (dataCallback != null) {
            dataCallback.onSuccess(model);
        }
    }

    @Override
    public final void onFail(int code, String msg, Object data) {
        if (dataCallback != null) {
            dataCallback.onFail(code, msg);
        }
    }
}
