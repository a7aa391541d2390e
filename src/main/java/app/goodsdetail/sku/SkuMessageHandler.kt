/*
 * Routes SKU-selection and insurance results carried by messages back into a GoodsDataViewModel.
 * handleSkuReturn drops results meant for another page, merges the result into the view model's
 * SKU data, and then either reloads detail data for the chosen SKU or redraws one dynamic
 * container item.
 */
package app.goodsdetail.sku

import android.content.Context
import android.text.TextUtils
import app.sku.SkuBuyLayerHelper
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel
import com.quanoto.goodsdetail.model.SkuReturn
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.sku.datamodel.InsuranceDataModel

/**
 * Handles SKU and insurance messages for the goods detail view model.
 */
object SkuMessageHandler {
    @JvmStatic
    fun handleSkuReturn(context: Context, msg: QuanotoMessage, goodsDataViewModel: GoodsDataViewModel, dynamicContainer: KLDynamicContainerPlus) {
        if (msg.mObj is SkuReturn) {
            val skuReturn = msg.mObj as SkuReturn
            // The pageKey must equal this context's hash code as a string, so results requested
            // from another page's context are ignored.
            if (!TextUtils.equals(skuReturn.pageKey, context.hashCode().toString())) {
                return
            }
            val skuDataModel = goodsDataViewModel.mSkuDataModel
            goodsDataViewModel.mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(
                    context, skuDataModel, skuReturn)
            goodsDataViewModel.mCarrySkuId = skuReturn.skuId

            // If the result carries SKU goods details, detail data is requested again for that
            // SKU; otherwise only the "goodsdetailMultiSku" item is refreshed.
            if (skuReturn.skuGoodsDetail != null) {
                goodsDataViewModel.requestDataBySkuIdUseDynamic(goodsDataViewModel.goodsDetail, skuReturn)
            } else {
                dynamicContainer.refreshItem("goodsdetailMultiSku")
            }
        }
    }

    @JvmStatic
    fun handleInsuranceReturn(msg: QuanotoMessage, goodsDataViewModel: GoodsDataViewModel) {
        val data = msg.mObj as InsuranceDataModel
        val gId = goodsDataViewModel.mGoodsId
        // Insurance data is stored only when its goodsId equals the view model's goods id and
        // mArg2 equals this handler object's hash code.
        if (gId.toLong() == data.goodsId && hashCode() == msg.mArg2) {
            goodsDataViewModel.mSkuDataModel.insuranceDataModel = data
        }
    }
}
