/*
 * Binds the no-worry purchase view in the goods detail dynamic container. The view starts hidden,
 * and each bind that passes the update-id check gives it the goods detail's no-worry info,
 * illustrate text, goods id and tracking scm.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.goodsdetail.context.findDetailViewModel
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.widget.GoodsDetailNoWorryView424
import com.taobao.android.ultron.common.model.IDMComponent

class NoWorryHolder(engine: ViewEngine): AbsViewHolder(engine) {

    /**
     * 无忧购
     */
    private lateinit var noWorryView: GoodsDetailNoWorryView424

    /**
     * 上次更新 id
     */
    private var lastUpdateId = 0L

    override fun onCreateView(parent: ViewGroup?): View {
        val view = LayoutInflater.from(mEngine.context).inflate(R.layout.layout_dynamic_noworry, parent, false)
        noWorryView = view.findViewById(R.id.viewNoWorry)
        noWorryView.visibility = View.GONE
        return view
    }

    override fun onBindData(component: IDMComponent) {
        // Returns without touching lastUpdateId when no detail view model is found, so a later
        // bind tries again.
        val detailViewModel = mEngine.context.findDetailViewModel() ?: return
        if (!DynamicUpdateFilter.isNewerThan(detailViewModel, lastUpdateId)) {
            return
        }
        lastUpdateId = detailViewModel.updateInfo.updateId
        val goodsDetail = detailViewModel.goodsDetail ?: return
        val goodsDetailScm = goodsDetail.goodsDetailScm
        // When goodsDetailScm is null, an empty string is passed as scm in place of
        // genuineMindUtScm.
        val scm = if (goodsDetailScm != null) goodsDetailScm.genuineMindUtScm else ""
        noWorryView.setData(goodsDetail.goodsNoWorryInfo, goodsDetail.illustrate, goodsDetail.goodsId, scm)
    }
}
