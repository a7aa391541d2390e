/*
 * Shows the exclusive list as a horizontal row of goods cards, optionally followed by a check-more
 * cell, and hides itself when there is nothing to show. setData stores the model and rebuilds the
 * adapter's models. The adapter's action callback passes clicks back here according to holder
 * type. Each click first reports a click event and then routes to a URL with a skip-tracking
 * extra: the model's totalUrl for check-more, or the clicked entry's url for a goods cell.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper
import com.quanoto.core.center.router.Router
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.brick.adapter.comm.ActionCallback
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeCheckMore
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * 专属(我的)
 */
class ExcludeRangeWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defaultStyleAttr: Int = 0) : FrameLayout(context, attrs, defaultStyleAttr) {

    companion object {
        init {
            ReportUtil.addClassCallTime(1161929752)
        }
    }

    private var excludeRangeModel: ExcludeRangeModel? = null

    /**
     * Goods entries and the check-more marker are mapped to their two registered holder types.
     */
    private val adapter: MultiTypeAdapter =
            MultiTypeAdapter(HolderTypeRegistry()
                    .register(PCExcludeRangeGoodsHolder::class.java)
                    .register(PCExcludeRangeCheckMoreHolder::class.java))

    /**
     * 展示更多 positionName : 查看更多
     */
    private fun startCheckMoreRange(isRightCorner: Boolean) {
        // The flag picks the position label reported in both the click event and the skip event;
        // the check-more cell passes true.
        val position = if (isRightCorner) "查看更多" else "右上角查看更多"
        TrackDispatcher.track(
                context,
                ClickAction().startBuild()
                        .buildActionType("点击")
                        .buildZone("我的专属榜单")
                        .buildPosition(position)
                        .commit())

        // This skip event carries the global scm info, whereas a goods click uses the entry's own
        // scmInfo.
        val router = Router.from(context).url(excludeRangeModel?.totalUrl)
        router.putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                .buildActionType("点击").buildZone("我的专属榜单")
                .buildScm(PersonalCenterConfigMgr.getScmInfo())
                .buildPosition(position)
                .commit()).start()
    }

    /**
     * 打开榜单条目页面 positionName : position + 1
     */
    private fun startExcludeRangePage(position: Int) {

        // Nothing is tracked or opened for an empty list or an out-of-range position, including an
        // index past the last goods entry.
        if (excludeRangeModel?.dataList.isNullOrEmpty()) {
            return
        }

        if (position < 0 || position >= excludeRangeModel?.dataList?.size ?: 0) {
            return
        }

        // Positions are reported one-based, so the first card is labelled 1.
        TrackDispatcher.track(
                context,
                ClickAction().startBuild()
                        .buildActionType("点击")
                        .buildZone("我的专属榜单")
                        .buildPosition("${position + 1}")
                        .commit())

        Router.from(context).url(excludeRangeModel?.dataList?.get(position)?.url)
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildActionType("点击").buildZone("我的专属榜单")
                        .buildScm(excludeRangeModel?.dataList?.get(position)?.scmInfo)
                        .buildPosition("${position + 1}")
                        .commit()).start()
    }

    private fun updateView() {
        // A missing model or an empty list only hides the widget, so the adapter keeps its
        // previous models.
        if (excludeRangeModel == null || excludeRangeModel?.dataList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE

            // Entries are copied into a new list, so the marker added below never lands in the
            // model's own list.
            var dataList: MutableList<Any> = mutableListOf()
            dataList.addAll(excludeRangeModel?.dataList!!)

            //底部数据
            if (!TextUtils.isEmpty(excludeRangeModel?.totalUrl) &&
                    dataList[dataList.size - 1] !is ExcludeRangeCheckMore) {
                // The marker is added only when totalUrl is set and the last entry is not already
                // a marker, so rebuilding never adds two.
                dataList.add(ExcludeRangeCheckMore())
            }

            adapter.setModels(dataList)
            adapter.notifyDataChanged()
        }
    }

    fun setData(model: ExcludeRangeModel?) {
        excludeRangeModel = model
        updateView()
    }

    init {
        View.inflate(context, AppResources.layout.exclude_range_widget2, this)

        // The horizontal layout manager and the spacing decoration are installed once, before the
        // adapter is attached.
        findViewById<BaseSafetyRecyclerView>(AppResources.id.goods_list).layoutManager =
                LinearLayoutManagerWrapper(context, LinearLayoutManager.HORIZONTAL)
        findViewById<BaseSafetyRecyclerView>(AppResources.id.goods_list).addItemDecoration(ExcludeRangeItemDecoration())

        adapter.setActionCallback(object : ActionCallback {
            // Binding needs no extra work; only after-actions trigger navigation.
            override fun onBindAction(viewHolder: BaseViewHolder<*>?, position: Int) {
            }

            override fun onAfterAction(viewHolder: BaseViewHolder<*>?, position: Int, extralData: Int) {
                if (viewHolder is PCExcludeRangeCheckMoreHolder) {
                    startCheckMoreRange(true)
                } else if (viewHolder is PCExcludeRangeGoodsHolder) {
                    startExcludeRangePage(position)
                }
            }
        })

        findViewById<BaseSafetyRecyclerView>(AppResources.id.goods_list).adapter = adapter
    }
}
