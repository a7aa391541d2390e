/*
 * Shows a postage breakdown dialog for a JS bridge event. The payload's "list" array is parsed
 * into OrderFormPostageDetail items, which are shown through a PostageAdapter under a title taken
 * from string resources.
 */
package com.quanoto.modules.pay.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.pay.model.OrderFormPostageDetail;

import app.util.DialogUtils;
import app.util.ObjectUtils;

import java.util.List;

import app.dialog2.ListDialog;

import net.melsatia.ContextJsonCallback;

import pay.checkout.PostageAdapter;
import com.quanoto.R;

@Deprecated
public class TransFeeDialogObserver implements JsObserver {
    @Override
    public void onEvent(Context context, int action, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Reads the "list" array from the payload and re-serializes it so fastjson can bind each
        // element to OrderFormPostageDetail.
        List<OrderFormPostageDetail> list = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), OrderFormPostageDetail.class);
        // When isEmpty2 reports the parsed list empty, the event ends and no dialog is shown.
        if (ObjectUtils.isEmpty2(list)) {
            return;
        }
        ListDialog listDialog = new ListDialog(context, R.style.pay_bridger_style_1);
        listDialog.setAdapter(new PostageAdapter(context, list)).setTitleText(context.getString(R.string.a5w));
        DialogUtils.showSafely(listDialog);
    }

    @Override
    public String getJsMethod() {
        return "pay_trans_fee_dialog_observer";
    }
}
