/*
 * Binds the sale notice card, which holds two layout variants in one inflated view. It picks a
 * variant from the number of goods images on the first notice item. On each newer update id, it
 * binds the goods detail to the chosen variant and sets the other to GONE, or hides both when
 * there is nothing to show. Unlike the detail and quality holders, the filter here does not wait
 * for dynamic data to load. onCreateView must run before binding because it sets both lateinit
 * views.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.goodsdetail.context.findGoodsDetailActivity
import app.util2.ListUtils
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.model.SaleInformation
import com.quanoto.goodsdetail.widget.GoodsDetailSaleInfoView424
import com.quanoto.goodsdetail.widget.GoodsDetailSaleInfoView429
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * 售卖须知。根据第一条须知的商品图片数量选择 429 或 424 样式
 */
class SaleInfoViewHolder(engine: ViewEngine) : AbsViewHolder(engine) {

    companion object

    private lateinit var mSaleInfoView429: GoodsDetailSaleInfoView429
    private lateinit var mSaleInfoView424: GoodsDetailSaleInfoView424

    /**
     * Last applied update id; 0 means the next bind always passes the filter.
     */
    private var lastUpdateId = 0L

    override fun onBindData(component: IDMComponent) {
        val context = mEngine.context
        val detailActivity = context.findGoodsDetailActivity()
        detailActivity?.let {
            val detailViewModel = detailActivity.detailViewModel
            // 动态更新
            if (!DynamicUpdateFilter.isNewerThan(detailViewModel, lastUpdateId)) return@onBindData
            lastUpdateId = detailViewModel.updateInfo.updateId

            val goodsDetail = detailViewModel.goodsDetail ?: return@onBindData
            val saleInfoStyle = getSaleInfoStyle(goodsDetail)

            // The style codes come from getSaleInfoStyle: 1 means the 429 variant, 2 means the 424
            // variant, and any other value hides both.
            when (saleInfoStyle) {
                1 -> {
                    showSaleInfoView429(goodsDetail)
                }
                2 -> {
                    showSaleInfoView424(goodsDetail)
                }
                else -> {
                    hideSaleInfoViews()
                }
            }
        }
    }

    override fun onCreateView(parent: ViewGroup?): View {
        // The layout holds both variants; it is inflated against parent for layout params but not
        // attached, because the engine attaches the returned view.
        val view = LayoutInflater.from(mEngine.context).inflate(
            R.layout.item_goods_detail_sale_info,
            parent,
            false
        )
        mSaleInfoView429 = view.findViewById(R.id.viewSaleInfo429)
        mSaleInfoView424 = view.findViewById(R.id.viewSaleInfo424)
        return view
    }

    // 1：显示 429，2：显示 424，3：都不显示
    fun getSaleInfoStyle(goodsDetail: GoodsDetail): Int {
        val saleInformation = goodsDetail.saleInformation
        // A missing sale information object or an empty or null item list means style 3.
        if (saleInformation == null || saleInformation.informationItemNewList.isNullOrEmpty()) {
            return 3
        }
        val siin: SaleInformation.SaleInformationItemNew = goodsDetail.saleInformation.informationItemNewList[0]
        // Only the first item decides the style; later items are not checked here.
        if (ListUtils.isEmptyCollection(siin.goodsImageUrlList)) return 3

        // For example, 3 or more images give style 1, 1 or 2 images give style 2, and no images
        // give style 3.
        if (siin.goodsImageUrlList.size >= 3) return 1
        return 2
    }

    private fun showSaleInfoView429(goodsDetail: GoodsDetail) {
        // 需要显示 429
        mSaleInfoView429.setData(goodsDetail)
        // The other variant is set to GONE so that only one variant can be visible after a style
        // change.
        mSaleInfoView424.visibility = View.GONE
    }

    private fun showSaleInfoView424(goodsDetail: GoodsDetail) {
        // 需要显示 424
        mSaleInfoView424.setData(goodsDetail)
        mSaleInfoView429.visibility = View.GONE
    }

    private fun hideSaleInfoViews() {
        mSaleInfoView424.visibility = View.GONE
        mSaleInfoView429.visibility = View.GONE
    }
}
