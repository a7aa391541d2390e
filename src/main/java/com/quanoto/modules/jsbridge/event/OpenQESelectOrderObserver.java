/*
 * Opens merchant order-goods selection when the page calls "openQESelectOrderGoods", by handing
 * the request to the SelectOrderService found in ServiceRegistry.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import lib.shared.base.service.order.SelectOrderService;
import net.melsatia.ContextJsonCallback;

public class OpenQESelectOrderObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(1561889615);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, int type, JSONObject webParams, ContextJsonCallback jsBridgeHandler) {
        // fastjson's getIntValue yields 0 when merchantId is absent.
        int merchantId = webParams.getIntValue("merchantId");
        // With no service registered, nothing happens and the page gets no answer. Otherwise, the
        // second int argument, named type here, is forwarded as is together with the bridge
        // handler.
        if (ServiceRegistry.get(SelectOrderService.class) != null) {
            ServiceRegistry.get(SelectOrderService.class).openSelectOrderGoods(context, merchantId, type, jsBridgeHandler);
        }
    }

    @Override
    public String getJsMethod() {
        return "openQESelectOrderGoods";
    }
}
