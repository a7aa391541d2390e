/*
 * Shows a horizontal goods list in a FrameLayout using the same flow as the ranking widget.
 * setData stores the model, and updateView either hides the view or fills the adapter with a
 * copied item list plus an optional check-more card. Clicks are tracked and routed through Router
 * with a SkipAction extra. Compared with the ranking widget, it has no header click target, no
 * exposure tracking and no separate check-more text to toggle, and its check-more path sends one
 * click event instead of two.
 */
package com.quanoto.modules.personalcenter.holderb.excluderange


import com.quanoto.modules.brick.adapter.comm.ActionCallback
import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeCheckMore
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.resources.AppResources
import java.io.Serializable

/**
 * 专属商品
 */
class ExcludeRangeWidget2 : FrameLayout {

    /**
     * Holds the last model passed to setData. It is read by the click handlers and is null until
     * set.
     */
    private var excludeRangeModel: ExcludeRangeModel? = null
    private val adapter: MultiTypeAdapter

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(context, AppResources.layout.exclude_range_widget2, this)
        findViewById<BaseSafetyRecyclerView>(AppResources.id.goods_list).layoutManager = LinearLayoutManagerWrapper(context, RecyclerView.HORIZONTAL)
        // Sets 12dp before the first item, 5dp between items and 12dp after the last. Three items
        // give left/right offsets of 12/0, 5/0 and 5/12. A lone item gets only the 12dp left
        // offset, since position 0 takes the first branch.
        findViewById<BaseSafetyRecyclerView>(AppResources.id.goods_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val total = state.itemCount
                // No offsets are set when the state reports no items or the view has a negative
                // layout position.
                if (total > 0) {
                    val position = parent.getChildLayoutPosition(view)
                    if (position >= 0) {
                        if (position == 0) {
                            outRect.left = DensityUtils.dpToPx(12)
                        } else {
                            if (position == total - 1) {
                                outRect.right = DensityUtils.dpToPx(12)
                            }
                            outRect.left = DensityUtils.dpToPx(5)
                        }
                    }
                }
            }
        })
        // Goods cells and the check-more card get separate holders, matched by type in
        // onAfterAction.
        adapter = MultiTypeAdapter(HolderTypeRegistry()
                .register(ExcludeRangeGoodsHolder::class.java)
                .register(ExcludeRangeCheckMoreHolder::class.java))
        adapter.setOnItemActionListener(object : ActionCallback {
            override fun onBindAction(holder: BaseViewHolder<*>?, position: Int) {
            }

            override fun onAfterAction(holder: BaseViewHolder<*>?, position: Int, action: Int) {
                when (holder) {
                    is ExcludeRangeCheckMoreHolder -> {
                        startCheckMoreRange(true)
                    }
                    is ExcludeRangeGoodsHolder -> {
                        // The position indexes dataList directly, because the card is appended
                        // after the goods.
                        startExcludeRangePage(position)
                    }
                }
            }
        })
        findViewById<BaseSafetyRecyclerView>(AppResources.id.goods_list).adapter = adapter
    }

    /**
     * 跳转到全部榜单页
     */
    private fun startCheckMoreRange(isCheckCard: Boolean) {
        val botPosition: String = if (isCheckCard) "查看更多" else "右上角查看更多"
        TrackHelper.track(context, ClickAction().startBuild()
                .buildActionType("点击")
                .buildZone("我的专属榜单")
                .buildPosition(botPosition)
                .commit())
        // The scm for the full list comes from PersonalCenterConfigMgr, not from an item.
        Router.builder(context).url(excludeRangeModel?.totalUrl)
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildActionType("点击")
                        .buildZone("我的专属榜单")
                        .buildScm(PersonalCenterConfigMgr.getScmInfo())
                        .buildPosition(botPosition)
                        .commit() as Serializable)
                .start()
    }


    /**
     * 跳转到对应位置的榜单页
     */
    private fun startExcludeRangePage(position: Int) {
        // Does nothing for null or empty data, or for a position outside dataList such as the
        // appended card's index. A null list yields a size of 0, so the range check rejects every
        // position.
        if (excludeRangeModel != null) {
            val list = excludeRangeModel?.dataList
            // !isEmpty可以兼容List为null的情况
            if (!(null != list && list.isEmpty())) {
                if (position >= 0 && position < (excludeRangeModel?.dataList?.size
                                ?: 0)) {
                    TrackHelper.track(context, ClickAction().startBuild()
                            .buildActionType("点击")
                            .buildZone("我的专属榜单")
                            .buildPosition((position + 1).toString())
                            .commit())
                    // The url and the scm come from the same item. The tracked position is
                    // one-based, so index 0 is reported as "1".
                    Router.builder(context)
                            .url(excludeRangeModel?.dataList?.get(position)?.url)
                            .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildActionType("点击")
                                    .buildZone("我的专属榜单")
                                    .buildScm(excludeRangeModel?.dataList?.get(position)?.scmInfo)
                                    .buildPosition((position + 1).toString())
                                    .commit() as Serializable)
                            .start()
                }
            }
        }
    }

    private fun updateView() {
        // Hidden for a null model or a null or empty list.
        if (excludeRangeModel == null || excludeRangeModel?.dataList == null || true == excludeRangeModel?.dataList?.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Copying keeps the appended card out of the model's list.
            val list = ArrayList(excludeRangeModel?.dataList!!)
            // The card is added only when totalUrl is non-empty and the list does not already end
            // with one.
            if (!TextUtils.isEmpty(excludeRangeModel?.totalUrl) && list[list.size - 1] !is ExcludeRangeCheckMore) {
                list.add(ExcludeRangeCheckMore())
            }
            adapter.setItems(list)
            adapter.notifyDataChanged()

        }
    }

    /**
     * The model is stored before updateView because the click handlers read it later. Passing null
     * hides the widget.
     */
    fun setData(excludeRangeModel: ExcludeRangeModel?) {
        this.excludeRangeModel = excludeRangeModel
        updateView()
    }

}
