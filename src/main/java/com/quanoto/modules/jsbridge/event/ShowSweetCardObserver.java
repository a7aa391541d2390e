/*
 * Handles the JavaScript bridge call named showSweetCard. The observer is built with page info and
 * a card, and on each event it asks the SweetCardShareService from the registry to show that card
 * for the page's business URL. The request code and JSON payload passed to onEvent are not read,
 * and nothing is returned through the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import account.ServiceRegistry;
import com.quanoto.base.service.share.SweetCardShareService;
import com.quanoto.modules.discovery.SweetCard;
import app.jsbridge.BizPageInfo;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *  实现showSweetCard
 *
 */
public class ShowSweetCardObserver implements JsObserver {

    private BizPageInfo mJsBiz;

    private SweetCard mSweetCard;

    static {
        ReportUtil.addClassCallTime(-1222438018);
        ReportUtil.addClassCallTime(-547555500);
    }

    public ShowSweetCardObserver(BizPageInfo jsBiz, SweetCard mSweetCard) {
        this.mJsBiz = jsBiz;
        this.mSweetCard = mSweetCard;
    }

    @Override
    public void onEvent(Context context, int i, JSONObject jsonObject, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        // The card is shown only when page info exists and has a non-empty business URL; otherwise
        // the event is dropped without any reply.
        if (null != mJsBiz && !TextUtils.isEmpty(mJsBiz.getBizUrl())) {
            ServiceRegistry.getService(SweetCardShareService.class).show(context,mSweetCard,mJsBiz.getBizUrl());
        }
    }

    @Override
    public String getJsMethod() {
        // Bridge method name this observer answers to.
        return "showSweetCard";
    }
}
