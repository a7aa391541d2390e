/*
 * Turns a "klBuyWithCard" container event into a purchase preparation. It reads a SKU model and
 * three tracking strings from the event fields and passes them to BuyNowManager.prepareBuy through
 * a BuyBuilder. Nothing is done unless idmEvent, its fields and the event are all non-null.
 */
package app.event.ultron

import com.alibaba.android.ultron.event.base.UltronEvent
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import com.quanoto.modules.track.SkipAction
import com.quanoto.sku.datamodel.SkuDataModel
import com.quanoto.sku.manager.BuyBuilder
import com.quanoto.sku.manager.BuyNowManager

class BuyWithCardAction : KLBaseEventSubscriber() {

    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null) {
            if (event != null) {
                // The safe casts turn a missing or wrongly typed field into null instead of
                // throwing, and those nulls reach the builders unchanged.
                val skuDataModel = idmEvent.fields["skuDataModel"] as? SkuDataModel
                val spmC = idmEvent.fields["spmC"] as? String
                val spmD = idmEvent.fields["spmD"] as? String
                val utScm = idmEvent.fields["utScm"] as? String
                BuyNowManager.prepareBuy(BuyBuilder()
                    .setContext(event.context)
                    .setSkuDataModel(skuDataModel)
                    .setScene(27)
                    .setAction(SkipAction().startBuild()
                        .buildUTBlock(spmC)
                        .builderUTPosition(spmD)
                        .buildUTScm(utScm)
                        .commit()))
            }
        }
    }

    override fun getContainerType(): String? {
        return "klBuyWithCard"
    }

    companion object
}
