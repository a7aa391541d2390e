/*
 * Wraps the invoice endpoints of the gateway host and has no state of its own. The list, delete,
 * add, update and check functions each build a small parameter map and pass it to
 * NetRequests.observe with the gateway host and a response class. Each then maps the response
 * wrapper to its body, so subscribers get only the parsed body. addOrderInvoice works differently:
 * it posts through a new QuanotoRequestEngine and reports through the listener it is given instead
 * of returning an Observable. All functions live in the companion object, so callers use them
 * without creating an InvoiceManager.
 */
package com.quanoto.modules.invoice

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview
import com.quanoto.modules.invoice.model.InvoiceListModel
import com.quanoto.modules.invoice.model.InvoiceModelWrapper
import com.quanoto.modules.invoice.model.InvoiceTitleModel
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.NetRequests
import com.quanoto.modules.net.RequestBuilder
import io.reactivex.Observable

class InvoiceManager : CallbackHolder() {
    companion object {
        fun getInvoiceList(
            source: Int,
            invoiceType: Int
        ): Observable<InvoiceListModel?> {
            // The caller's mode flag is sent as "source", together with the invoice type, to
            // filter the returned titles.
            val params = mapOf("source" to source, "invoiceType" to invoiceType)
            return NetRequests.observe(
                    "/gw/invoice/list",
                        params,
                        InvoiceListModel::class.java,
                        ApiHosts.getGwHost()
                    )
                    .map {
                        // Only the wrapper's body is emitted, so callers never see the envelope.
                        it?.body
                    }
        }

        fun deleteInvoice(id: String): Observable<InvoiceListModel?> {
            // The delete response is parsed with the same model class as the list.
            val params = mapOf("id" to id)
            return NetRequests.observe(
                    "/gw/invoice/delete",
                        params,
                        InvoiceListModel::class.java,
                        ApiHosts.getGwHost()
                    )
                    .map {
                        it?.body
                    }
        }

        fun addInvoice(model: InvoiceTitleModel): Observable<InvoiceModelWrapper?> {
            // The title is sent under "invoiceHeaderView".
            val params = mapOf("invoiceHeaderView" to model)
            return NetRequests.observe(
                    "/gw/invoice/addOrUpdate",
                        params,
                        InvoiceModelWrapper::class.java,
                        ApiHosts.getGwHost()
                    )
                    .map {
                        it?.body
                    }
        }

        fun updateInvoice(model: InvoiceTitleModel): Observable<InvoiceModelWrapper?> {
            // This request is identical to addInvoice, with the same key and path, so the only
            // difference between adding and updating is the model passed in.
            val params = mapOf("invoiceHeaderView" to model)
            return NetRequests.observe(
                    "/gw/invoice/addOrUpdate",
                        params,
                        InvoiceModelWrapper::class.java,
                        ApiHosts.getGwHost()
                    )
                    .map {
                        it?.body
                    }
        }

        fun checkInvoice(model: AppOrderInvoicePreview): Observable<Any?> {
            val params = mapOf("orderInvoicePreview" to model)
            // The body is parsed as Any, which leaves its shape to the subscriber.
            return NetRequests.observe(
                    "/gw/invoice/check",
                        params,
                        Any::class.java,
                        ApiHosts.getGwHost()
                    )
                    .map {
                        it?.body
                    }
        }

        fun addOrderInvoice(
            orderInvoiceDTO: AppOrderInvoicePreview,
            gorderId: String,
            orderId: String,
            listener: QuanotoRequestEngine.ResponseCallback<String?>
        ) {
            val engine = QuanotoRequestEngine()

            //专票地址的 id 为空串时置为 null
            orderInvoiceDTO.specialInvoiceAddress?.apply {
                // This changes the caller's DTO in place before it is serialised, so the caller
                // sees the nulled id afterwards.
                if (TextUtils.isEmpty(id)) id = null
            }

            val map = hashMapOf(
                "orderInvoiceDTO" to orderInvoiceDTO,
                "gorderId" to gorderId,
                "orderId" to orderId
            )
            // The result arrives only through the listener, typed as String?.
            val builder = RequestBuilder<String?>()
                .setCallback(listener)
            engine.post(
                builder.setMethod(ApiHosts.getGwHost())
                    .setDomain("/gw/order/addOrderInvoice")
                    .setBody(JSONObject().apply {
                        // All three values are nested under the single key "appAddInvoiceParam"
                        // rather than sent at the top level.
                        put("appAddInvoiceParam", map)
                    })
            )
        }
    }
}
