/*
 * Binds the deposit rule section of the goods detail dynamic container and keeps a divider beneath
 * it in sync. onCreateView inflates the layout and caches both views. onBindData finds the detail
 * activity's view model, drops binds that the update filter rejects, and records the new id. It
 * then either fills the rule view or hides it. Last, updateDividerVisibility sets the divider from
 * the rule view's visibility and the component's position.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.goodsdetail.context.findGoodsDetailActivity
import app.goodsdetail.context.isLastChild
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.dynamiccontainer.GoodsDetailDxHelper
import com.quanoto.goodsdetail.widget.GoodsDetailDepositRuleView424
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * Shows the deposit rule view only when the promotion belt icon resolves to 4. It rebinds only on
 * a newer update id.
 */
class DepositHolder(engine: ViewEngine) : AbsViewHolder(engine) {

    /**
     * 预付金
     */
    private lateinit var prePayView: GoodsDetailDepositRuleView424

    /**
     * 分割线
     */
    private lateinit var dividerView: View

    /**
     * 上次更新 id
     */
    private var lastUpdateId = 0L;

    override fun onCreateView(parent: ViewGroup?): View {
        val view =
            LayoutInflater.from(mEngine.context).inflate(R.layout.layout_dynamic_deposit, parent, false)
        prePayView = view.findViewById(R.id.viewDepositRuleView)
        dividerView = view.findViewById(R.id.dividerView)
        return view
    }

    @SuppressLint("CheckResult")
    override fun onBindData(component: IDMComponent) {
        // Without a goods detail activity in the engine context nothing is bound and lastUpdateId
        // stays unchanged, so a later bind tries again.
        val activity = mEngine.context.findGoodsDetailActivity() ?: return
        val detailViewModel = activity.detailViewModel
        // 判断是否需要更新
        if (!DynamicUpdateFilter.isNewerThan(detailViewModel, lastUpdateId)) {
            return
        }
        // 更新 id
        lastUpdateId = detailViewModel.updateInfo.updateId
        // The id is recorded before this null check, so a bind with a null goods detail still uses
        // up this update id.
        val goodsDetail = detailViewModel.goodsDetail ?: return
        val resolvePromotionBeltIcon = GoodsDetailDxHelper.resolvePromotionBeltIcon(goodsDetail)
        // 4：展示预付金规则
        if (resolvePromotionBeltIcon == 4) {
            prePayView.setData(goodsDetail)
            updateDividerVisibility(component)
        } else {
            prePayView.visibility = View.GONE
            updateDividerVisibility(component)
        }
    }

    /**
     * 更新分割线显隐
     */
    private fun updateDividerVisibility(component: IDMComponent) {
        // The divider shows only when this component is not the last child and the rule view is
        // visible. For example, a visible rule view in the middle of the container gives VISIBLE,
        // and the same view as the last child gives GONE.
        val inLastChild = !component.isLastChild()
        val showDivider = inLastChild && prePayView.visibility == View.VISIBLE
        if (showDivider) {
            dividerView.visibility = View.VISIBLE;
        } else {
            dividerView.visibility = View.GONE;
        }
    }
}
