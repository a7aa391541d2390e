/*
 * Binds the goods web description card in the dynamic container. On each bind it reads the detail
 * view model and hides the view when the view reports the description should not show. Otherwise,
 * once per newer update id with dynamic data loaded, it passes the detail and the title and bottom
 * bar heights to the view. onCreateView must run first because it creates the lateinit view, and
 * lastUpdateId is the state that stops repeat binds.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.view.View
import android.view.ViewGroup
import app.goodsdetail.context.findDetailViewModel
import app.goodsdetail.context.findGoodsDetailFragment
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.widget.GoodsDetailDetailView
import com.quanoto.modules.track.UTTrackHelper
import com.taobao.android.ultron.common.model.IDMComponent
import ui.dimen.DimenConstants

class DetailViewHolder(engine: ViewEngine) : AbsViewHolder(engine) {

    /**
     * Update id of the last applied bind; 0 means nothing is bound yet, which DynamicUpdateFilter
     * always treats as newer.
     */
    private var lastUpdateId = 0L

    private lateinit var mWvWebView: GoodsDetailDetailView

    override fun canChangeRootView(): Boolean {
        return false
    }

    override fun onBindData(component: IDMComponent) {
        val vm = mEngine.context.findDetailViewModel() ?: return
        vm.goodsDetail?.let { detail ->
            // 是否需要显示
            if (!mWvWebView.needShowWebDescription(detail)) {
                mWvWebView.visibility = View.GONE
                // This plain return leaves onBindData, not only the let block.
                return
            }

            // 动态更新
            if (!DynamicUpdateFilter.isNewerAndDataLoaded(vm, lastUpdateId)) return@onBindData
            lastUpdateId = vm.updateInfo.updateId

            mWvWebView.visibility = View.VISIBLE
            val titleHeight = mEngine.context.findGoodsDetailFragment()?.titleLayoutHeight?.toInt() ?: 0
            // Without the fragment, the title height falls back to 0 and the bottom height falls
            // back to the card radius dimension.
            val bottomHeight = mEngine.context.findGoodsDetailFragment()?.bottomBarHeight?.toInt() ?: DimenConstants.cardRadius
            mWvWebView.setData(detail, titleHeight, bottomHeight)

            UTTrackHelper.exposeSimple(mRootView, "web_detail", "web_detail", null)
        }
    }

    override fun onCreateView(parent: ViewGroup?): View {
        mWvWebView = GoodsDetailDetailView(mEngine.context)
        return mWvWebView
    }
}
