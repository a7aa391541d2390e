/*
 * Binds the goods quality card. If the view reports that quality should not show for the detail,
 * the card is hidden; otherwise it is made visible. For a newer update with dynamic data loaded,
 * the card also receives the goods detail. The bind needs the goods detail activity, and without
 * one it changes nothing. onCreateView must create the lateinit view before any bind.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.view.View
import android.view.ViewGroup
import app.goodsdetail.context.findGoodsDetailActivity
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.widget.GoodsDetailQualityView
import com.taobao.android.ultron.common.model.IDMComponent

class QualityViewHolder(engine: ViewEngine) : AbsViewHolder(engine) {

    private lateinit var mQualityWebView: GoodsDetailQualityView

    /**
     * Last applied update id; 0 lets the first bind through the filter.
     */
    private var lastUpdateId = 0L

    override fun canChangeRootView(): Boolean {
        return false
    }

    override fun onBindData(component: IDMComponent) {
        val context = mEngine.context
        val detailActivity = context.findGoodsDetailActivity()
        detailActivity?.let {
            // Visibility is decided on every bind, before the update filter, so it follows the
            // current detail even for repeat binds.
            if (!mQualityWebView.needDetailQuality(detailActivity.detailViewModel.goodsDetail)) {
                mQualityWebView.visibility = View.GONE
                return
            }

            mQualityWebView.visibility = View.VISIBLE

            // 动态更新
            val detailViewModel = detailActivity.detailViewModel
            // Data is pushed only once per update id, and only after dynamic data is loaded; later
            // binds for the same id keep the view's existing content.
            if (!DynamicUpdateFilter.isNewerAndDataLoaded(detailViewModel, lastUpdateId)) return@onBindData
            lastUpdateId = detailViewModel.updateInfo.updateId

            val goodsDetail = detailViewModel.goodsDetail ?: return@onBindData
            mQualityWebView.setData(goodsDetail)
        }
    }

    override fun onCreateView(parent: ViewGroup?): View {
        mQualityWebView = GoodsDetailQualityView(mEngine.context)
        return mQualityWebView
    }
}
