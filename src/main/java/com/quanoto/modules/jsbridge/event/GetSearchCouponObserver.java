/*
 * Forwards a non-blank schemeId from the page's JSON to the app-wide message center under a fixed
 * message code, then echoes the page's own JSON back through the callback; a page without a usable
 * schemeId gets no reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import account.ServiceRegistry;
import com.quanoto.base.service.search.SearchService;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.util.ExceptionUtil;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.pigeon.MessageCenter;

/**
 * 将 H5 传来的 schemeId 通过消息中心转发
 */
public class GetSearchCouponObserver implements JsObserver {

    @Override
    public void onEvent(Context context, int requestCode, JSONObject jsonObject, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        try {
            // Missing and blank ids both return before posting, so subscribers never receive an
            // empty id.
            if (!jsonObject.containsKey("schemeId")) {
                return;
            }
            String str = jsonObject.getString("schemeId");
            if (StringUtils.isBlank(str)) {
                return;
            }
            MessageCenter messageCenter = MessageCenter.getInstance();
            ServiceRegistry.getService(SearchService.class);
            messageCenter.post(20190312, str);

            // The reply is the request object unchanged, sent only after the post has been made.
            jsCallback.onCallback(context, requestCode, jsonObject);
        } catch (Exception ex) {
            ExceptionUtil.report(ex);
        }
    }

    @Override
    public String getJsMethod() {
        return "getSearchCoupon";
    }
}
