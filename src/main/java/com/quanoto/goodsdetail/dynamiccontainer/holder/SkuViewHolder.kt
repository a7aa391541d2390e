/*
 * Binds the SKU selection card and its bottom divider. Each newer update id triggers a check of
 * whether SKU choices should show. If they should, the SKU data model and the fragment's
 * add-to-cart listener go to the SKU view, and then the divider is updated from the component's
 * position. Both views start GONE in onCreateView, which must run before binding because it sets
 * the lateinit fields.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.goodsdetail.context.findDetailViewModel
import app.goodsdetail.context.findGoodsDetailFragment
import app.goodsdetail.context.isLastChild
import app.util2.ListUtils
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.widget.GoodsDetailSkuView424
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.sku.datamodel.SkuDataModel
import com.taobao.android.ultron.common.model.IDMComponent

class SkuViewHolder(engine: ViewEngine) : AbsViewHolder(engine) {

    private lateinit var mViewSku: GoodsDetailSkuView424

    private lateinit var mDividerView: View

    /**
     * Last applied update id; 0 lets the first bind through.
     */
    private var lastUpdateId = 0L

    override fun onBindData(component: IDMComponent) {
        val context = mEngine.context
        val vm = context.findDetailViewModel() ?: return

        // 动态更新
        if (!DynamicUpdateFilter.isNewerThan(vm, lastUpdateId)) return
        lastUpdateId = vm.updateInfo.updateId

        val skuModel = vm.mSkuDataModel
        val provider = context.findGoodsDetailFragment()
        // The listener is null when no goods detail fragment is found, and it is passed on as
        // null.
        val addCartListener = provider?.addCartListener

        // When the SKU is hidden, the divider is also hidden, so no divider is left without a card
        // above it.
        if (!shouldShowSku(vm.goodsDetail, vm.mSkuDataModel)) {
            mViewSku.visibility = View.GONE
            mDividerView.visibility = View.GONE
            return
        }

        // If the model is null, neither view is touched and both keep their prior visibility.
        skuModel?.let {
            mViewSku.setData(skuModel, addCartListener, true)
            updateDividerVisibility(component)

            UTTrackHelper.exposeSimple(mViewSku, "logistics_sku", "logistics_sku", null)
        }
    }

    override fun onCreateView(parent: ViewGroup?): View {
        val view = LayoutInflater.from(mEngine.context).inflate(
            R.layout.item_goods_detail_sku424,
            parent,
            false
        )
        mViewSku = view.findViewById(R.id.viewMultiSku)
        mDividerView = view.findViewById(R.id.dividerView)

        // Both views start hidden until the first bind decides whether they should show.
        mViewSku.visibility = View.GONE
        mDividerView.visibility = View.GONE
        return view
    }

    private fun shouldShowSku(goodsDetail: GoodsDetail, dataModel: SkuDataModel): Boolean {
        val not4SaleGoodsItem = goodsDetail.not4SaleGoodsItem
        // A not-for-sale flag of 1 hides the card whatever SKU data exists.
        if (not4SaleGoodsItem != null && not4SaleGoodsItem.isNot4SaleGoods == 1) return false
        if (dataModel.hasMultiSku) return true
        // Without multiple SKUs, the card shows only if the selected SKU has a non-empty insurance
        // list.
        val sku = dataModel.currSelectedSku
        return sku != null && ListUtils.isNotEmpty(sku.insuranceList)
    }

    fun updateDividerVisibility(component: IDMComponent) {
        // The divider shows only below a visible SKU view that is not the last child; for example,
        // if the component is last, the divider is GONE.
        val showBottomDivider = !component.isLastChild() && mViewSku.visibility == View.VISIBLE
        (if (showBottomDivider) component else null)?.let {
            mDividerView.visibility = View.VISIBLE
        } ?: let {
            mDividerView.visibility = View.GONE
        }
    }
}
