/*
 * Handles the page's pay_invoice_form_observer call by opening a native invoice dialog and
 * replying with the user's choice. onEvent parses the request's orderForm into an
 * AppOrderFormView, converts its invoice preview into the invoice module's AppOrderInvoicePreview,
 * wraps it in an Order, and binds that to an InvoiceLayout. When the dialog confirms,
 * confirmInvoice sends the chosen preview back through the same resultId, and then the dialog is
 * closed.
 */
package com.quanoto.modules.invoice.observe;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormView;

import app.util.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import invoice.InvoiceLayout;

import net.melsatia.ContextJsonCallback;

public class InvoiceFormObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "pay_invoice_form_observer";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // A null request does nothing and sends no reply.
        if (jsonObject != null) {
            String invoiceString = jsonObject.get("orderForm").toString();
            AppOrderFormView previewModel = JSON.parseObject(invoiceString, AppOrderFormView.class);
            // If the order form JSON yields no object, no dialog opens and no reply is sent.
            if (previewModel != null) {
                Order order = new Order();
                // The order form parses the preview as its own type; the dialog takes the invoice
                // module's, read from the same JSON.
                AppOrderInvoicePreview preview = JSON.parseObject(JSON.toJSONString(previewModel.getOrderInvoicePreview()), AppOrderInvoicePreview.class);
                order.setOrderInvoicePreview(preview);
                // The order passed to the dialog is new and holds only the converted invoice
                // preview.
                InvoiceLayout layout = new InvoiceLayout(context, R.style.kl_dialog_theme);
                // On confirm, the reply is sent before the dialog is dismissed; the refresh flag
                // and popup type the dialog passes in are not used here.
                layout.bindOrder(order, (appOrderInvoicePreview, orderNeedRefresh, invoiceAutoPopType) -> {
                    confirmInvoice(context, callback, resultId, appOrderInvoicePreview);
                    layout.dismiss();
                }, jsonObject.getInteger("isShowKeyboard"));

                // Set to an empty lambda so the dialog has a listener for title actions even
                // though nothing is done with them.
                layout.titleActionListener = appOrderInvoicePreview -> {
                    // nothing to do
                };
                // The reply is not sent here; it waits until the user confirms in the dialog.
                DialogUtils.showSafely(layout);
            }
        }

    }

    /**
     * 更新发票选项
     */
    public void confirmInvoice(Context context, ContextJsonCallback callback, int resultId,
                               AppOrderInvoicePreview appOrderInvoicePreview) {
        // With no callback, the confirmed choice is dropped.
        if (callback != null) {
            Map<String, Object> map = new HashMap<>(2);
            map.put("orderInvoice", appOrderInvoicePreview);
            // fastjson turns the map into a JSONObject with the preview under orderInvoice, which
            // is what the cast relies on.
            JSONObject object = (JSONObject) JSON.toJSON(map);
            callback.onCallback(context,
                    resultId, object);
        }
    }
}
