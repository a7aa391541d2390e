/*
 * Opens the coupon dialog for "klOpenPromotionLayer". The SKU model, delivery, goods id, utScm and
 * business label are read from the event fields. They are passed, together with fixed 0 and null
 * arguments, to the CouponDialogView service obtained from ServiceRegistry.
 */
package app.event.ultron

import account.ServiceRegistry
import app.coupon.dialog.CouponDialogView
import com.alibaba.android.ultron.event.base.UltronEvent
import com.quanoto.goodsdetail.model.GoodsDelivery
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import com.quanoto.sku.datamodel.SkuDataModel

class OpenPromotionLayerAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null) {
            val skuDataModel = idmEvent.fields["skuDataModel"] as? SkuDataModel
            val businessLabel = (idmEvent.fields.getLong("businessLabel") as? Long)
            val delivery = idmEvent.fields["delivery"] as? GoodsDelivery
            val goodsId = idmEvent.fields.getLong("goodsId") as? Long
            val utScm =idmEvent.fields.getString("utScm") as? String
            val couponService = ServiceRegistry.getService(CouponDialogView::class.java)
            // Missing delivery values become empty strings, and the SKU id becomes empty when no
            // SKU is selected. contactId defaults to "0", which parses to 0L. A non-numeric
            // contactId makes parseLong throw NumberFormatException.
            couponService.showCouponDialog(
                    event.context,
                    goodsId.toString(),
                    skuDataModel?.currSelectedSku?.skuId.orEmpty(),
                    delivery?.districtCode ?: "",
                    delivery?.streetCode ?: "",
                    java.lang.Long.parseLong(delivery?.contactId ?: "0"),
                    delivery?.address ?: "",
                    0,
                    null,
                    utScm,
                    businessLabel
                    )
        }
    }

    override fun getContainerType(): String? {
        return "klOpenPromotionLayer"
    }

    companion object
}
