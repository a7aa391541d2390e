/*
 * Handles the "pay_vip_info_observer" call. onEvent reads the "orderForm" entry of the params,
 * parses its string form with fastjson into an AppOrderFormView, and opens a VipInfoDialog filled
 * with that form's VIP info view.
 */
package com.quanoto.modules.pay.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormView;
import com.quanoto.modules.pay.widget.VipInfoDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 会员弹出层观察者
 */
@Deprecated
public class MemberFormObserver implements JsObserver{

    static {
        ReportUtil.addClassCallTime(-908861465);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public String getJsMethod() {
        return "pay_vip_info_observer";
    }

    @Override
    public void onEvent(Context context, int requestCode, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // The "orderForm" entry must be present, because toString is called on it directly. A
        // parse failure comes out as the declared fastjson JSONException.
        AppOrderFormView payPreviewModel = JSON.parseObject(params.get("orderForm").toString(), AppOrderFormView.class);
        if (payPreviewModel != null) {
            VipInfoDialog vipInfoDialog = new VipInfoDialog(context);
            vipInfoDialog.setData(payPreviewModel.getVipInfoView());
            vipInfoDialog.show();
        }
    }
}
