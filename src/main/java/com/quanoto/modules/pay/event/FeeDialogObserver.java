/*
 * Turns a JS bridge event into a list dialog of tax items. The JSON payload is bound to an
 * OrderFormTaxModel, and if the model has items they are shown through a TaxDetailAdapter, with
 * the model's title as the heading and its detail description as the message.
 */
package com.quanoto.modules.pay.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.pay.model.OrderFormTaxModel;

import app.util.DialogUtils;
import app.util.ObjectUtils;

import app.dialog2.ListDialog;

import net.melsatia.ContextJsonCallback;

import pay.checkout.TaxDetailAdapter;
import com.quanoto.R;

@Deprecated
public class FeeDialogObserver implements JsObserver {
	@Override
	public void onEvent(Context context, int action, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
		// Re-serializes the payload to a string so fastjson can bind it onto OrderFormTaxModel
		// fields.
		OrderFormTaxModel taxModel = JSON.parseObject(jsonObject.toJSONString(), OrderFormTaxModel.class);
        // When isEmpty2 reports the item list empty, the event ends without building a dialog.
        if (ObjectUtils.isEmpty2(taxModel.getItemList())) {
            return;
        }
        ListDialog listDialog = new ListDialog(context, R.style.pay_bridger_style_1);
		listDialog.setAdapter(new TaxDetailAdapter(context, taxModel.getItemList())).setTitleText(taxModel.getTitle()).setMessageText(taxModel.getDetailDesc());
		DialogUtils.showSafely(listDialog);
	}

	@Override
	public String getJsMethod() {
		return "pay_fee_dialog_observer";
	}
}
