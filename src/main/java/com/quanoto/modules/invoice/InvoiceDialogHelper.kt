/*
 * Shows an invoice dialog for an order in answer to a bridge call and submits the invoice the user
 * fills in. handleNativeCall wraps the preview JSON in a new Order, binds it to the dialog with a
 * callback, and shows the dialog. When the dialog hands back a preview, onPreviewLoaded posts it
 * through InvoiceManager. On success it refreshes the order status and dismisses the dialog. On
 * error it shows a message dialog or a toast, depending on the sign of the code.
 */
package com.quanoto.modules.invoice

import android.content.Context
import app.bridge.JsonBridgeHandler
import app.dialog.DialogFactory
import app.json.TimedJson
import app.util.ToastUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.event.OrderEvent
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.pay.model.Order
import invoice.InvoiceLayout

class InvoiceDialogHelper :JsonBridgeHandler {

    override fun handleNativeCall(context:Context, orderId:String, gOrderId:String, orderInvoicePreview: JSONObject) {
        val dialog = InvoiceLayout(context, R.style.dialog_normal)
        val order = Order()
        // The JSON object is written back to a string and parsed into AppOrderInvoicePreview. No
        // other field of the new Order is set before binding.
        order.orderInvoicePreview = TimedJson.parseBean(orderInvoicePreview.toJSONString(), AppOrderInvoicePreview::class.java)
        dialog.bindOrder(order, { invoicePreview, popActivity, callbackId ->
            onPreviewLoaded(gOrderId, orderId, context, dialog, invoicePreview, popActivity, callbackId)
        }, 0)
        dialog.show()
    }

    private fun onPreviewLoaded(gOrderId: String, orderId: String, context: Context, dialog: InvoiceLayout, invoicePreview: AppOrderInvoicePreview, popActivity: Boolean, callbackId: Int) {
        InvoiceManager.addOrderInvoice(invoicePreview, gOrderId, orderId, object : QuanotoRequestEngine.ResponseCallback<String?> {
            override fun onSuccess(s: String?) {
                OrderEvent.refreshOrderStatus(gOrderId, 0x11)
                dialog.dismiss()
            }

            override fun onError(code: Int, msg: String?, ext: Any?) {
                // Negative codes get a message dialog with a button labelled with the
                // check-order-detail text. Zero or positive codes only show msg as a toast. The
                // invoice dialog stays open in both cases.
                if (code < 0) {
                    DialogFactory.getInstance()
                            .createMessageDialogWithButton(context, msg, context.getString(R.string.check_order_detail), null)
                            .show()
                } else {
                    ToastUtils.showTextToast(msg)
                }
            }
        })
    }
}
