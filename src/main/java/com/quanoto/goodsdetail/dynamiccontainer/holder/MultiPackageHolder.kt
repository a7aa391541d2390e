/*
 * Binds the multi-package section of the goods detail dynamic container and keeps its divider in
 * sync. onCreateView caches the views and hides both. onBindData checks the update id, then passes
 * the goods detail and the fragment's refresh listener to the multi-unit view. Last, it sets the
 * divider from that view's resulting visibility and the component's position.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.goodsdetail.context.findDetailViewModel
import app.goodsdetail.context.findGoodsDetailFragment
import app.goodsdetail.context.isLastChild
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.widget.GoodsDetailMultiView443
import com.taobao.android.ultron.common.model.IDMComponent

class MultiPackageHolder(engine: ViewEngine): AbsViewHolder(engine) {
    private lateinit var multiUnitView: GoodsDetailMultiView443

    /**
     * 分割线
     */
    private lateinit var dividerView: View

    /**
     * 上次更新 id
     */
    private var lastUpdateId = 0L;

    override fun onCreateView(parent: ViewGroup?): View {
        val view = LayoutInflater.from(mEngine.context).inflate(R.layout.layout_dynamic_multi_package, parent, false)
        multiUnitView = view.findViewById(R.id.viewMultiUnit)
        dividerView = view.findViewById(R.id.dividerView)
        multiUnitView.visibility = View.GONE
        dividerView.visibility = View.GONE
        return view
    }

    override fun onBindData(component: IDMComponent) {
        // The fragment lookup runs before the update check. When no fragment is found, a null
        // refresh listener is passed to setData.
        val goodsDetailFragment = mEngine.context.findGoodsDetailFragment()
        val onRefreshListener = goodsDetailFragment?.onRefreshListener
        val detailViewModel = mEngine.context.findDetailViewModel() ?: return
        if (!DynamicUpdateFilter.isNewerThan(detailViewModel, lastUpdateId)) {
            return
        }
        lastUpdateId = detailViewModel.updateInfo.updateId
        // lastUpdateId is already stored at this point, so a null goods detail still uses up this
        // update id.
        val goodsDetail = detailViewModel.goodsDetail ?: return
        multiUnitView.setData(goodsDetail, onRefreshListener)
        updateDividerVisibility(component)
    }

    /**
     * 更新分割线显隐
     */
    private fun updateDividerVisibility(component: IDMComponent) {
        // The divider becomes VISIBLE only for a visible multi-unit view that is not the last
        // child. This must run after setData so that it reads the visibility setData leaves.
        val inLastChild = !component.isLastChild()
        val showDivider = inLastChild && multiUnitView.visibility == View.VISIBLE
        if (showDivider) {
            dividerView.visibility = View.VISIBLE
        }else{
            dividerView.visibility = View.GONE
        }
    }
}
