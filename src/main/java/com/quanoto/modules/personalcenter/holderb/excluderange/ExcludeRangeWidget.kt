/*
 * Shows a horizontal list of ranking cells from an ExcludeRangeModel, optionally followed by a
 * check-more card, and routes clicks to ranking pages. setData stores the model and rebuilds the
 * adapter items through updateView. The click handlers read that stored model later, so a click
 * uses the most recently set data. Clicks on the header, the check-more card or a cell send a
 * click track event and then open a page through Router, with a SkipAction passed as an extra. The
 * list also joins exposure tracking when the hosting activity holds a fragment tagged "4".
 */
package com.quanoto.modules.personalcenter.holderb.excluderange


import com.quanoto.modules.brick.adapter.comm.ActionCallback
import android.content.Context
import android.graphics.Rect
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeCheckMore
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.resources.AppResources
import java.io.Serializable

/**
 * 专属榜单
 */
class ExcludeRangeWidget : RelativeLayout {

    /**
     * Holds the last model passed to setData. It is null until then and is read by the click
     * handlers.
     */
    private var excludeRangeModel: ExcludeRangeModel? = null
    private val adapter: MultiTypeAdapter

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(context, AppResources.layout.exclude_range_widget, this)
        // The header area opens the full ranking list with the top-right position label.
        findViewById<RelativeLayout>(AppResources.id.exclude_range_top).setOnClickListener {
            startCheckMoreRange(false)
        }
        findViewById<BaseSafetyRecyclerView>(AppResources.id.exclude_range_list).layoutManager = LinearLayoutManagerWrapper(context, RecyclerView.HORIZONTAL)
        // Sets 12dp before the first item, 6dp between items and 12dp after the last. With three
        // items the left/right offsets are 12/0, 6/0 and 6/12. A single item gets only the 12dp
        // left offset, because the first-item branch is checked first.
        findViewById<BaseSafetyRecyclerView>(AppResources.id.exclude_range_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Index of the last item, counting any appended check-more card.
                val totalSize = state.itemCount - 1
                val position = parent.getChildLayoutPosition(view)
                if (position != RecyclerView.NO_POSITION) {
                    if (position == 0) {
                        outRect.left = DensityUtils.dpToPx(12)
                    } else if (position == totalSize) {
                        outRect.left = DensityUtils.dpToPx(6)
                        outRect.right = DensityUtils.dpToPx(12)
                    } else {
                        outRect.left = DensityUtils.dpToPx(6)
                    }
                }
            }
        })
        // Cells and the trailing check-more card use separate holders, and onAfterAction
        // dispatches on the holder type.
        adapter = MultiTypeAdapter(HolderTypeRegistry()
                .register(ExcludeRangeCellHolder::class.java)
                .register(ExcludeRangeCheckMoreHolder::class.java))
        adapter.setOnItemActionListener(object : ActionCallback {
            override fun onBindAction(holder: BaseViewHolder<*>?, position: Int) {
            }

            override fun onAfterAction(holder: BaseViewHolder<*>?, position: Int, action: Int) {
                when (holder) {
                    is ExcludeRangeCheckMoreHolder -> {
                        startCheckMoreRange(true)
                    }
                    is ExcludeRangeCellHolder -> {
                        // The adapter position is used as an index into dataList. This matches
                        // because updateView appends the check-more card after the cells.
                        startExcludeRangePage(position)
                    }
                }
            }
        })
        // Exposure tracking is optional. A context that is not a FragmentActivity, or a missing
        // fragment, skips it, and any Throwable is logged. Construction then continues, so the
        // adapter below is still set.
        try {
            if (context is FragmentActivity) {
                val fragment = context.supportFragmentManager.findFragmentByTag("4")
                if (null != fragment) {
                    ExposureTracker.attach(fragment, findViewById<BaseSafetyRecyclerView>(AppResources.id.exclude_range_list), this)
                }
            }
        } catch (e: Throwable) {
            LogUtils.logError(e)
        }
        findViewById<BaseSafetyRecyclerView>(AppResources.id.exclude_range_list).adapter = adapter
    }

    /**
     * 发送点击事件
     */
    private fun clickTrack() {
        // Sends a zone-level click event without a position. startCheckMoreRange calls it after
        // its own positioned event.
        TrackHelper.track(context, ClickAction().startBuild()
                .buildActionType("点击")
                .buildZone("我的专属榜单")
                .commit())
    }

    /**
     * 跳转到全部榜单页
     */
    private fun startCheckMoreRange(isCheckCard: Boolean) {
        // The position label tells apart the card at the end of the list and the header.
        val botPosition: String = if (isCheckCard) "查看更多" else "右上角查看更多"
        TrackHelper.track(context, ClickAction().startBuild()
                .buildActionType("点击")
                .buildZone("我的专属榜单")
                .buildPosition(botPosition)
                .commit())
        clickTrack()
        // Reads totalUrl from the stored model. The scm comes from PersonalCenterConfigMgr rather
        // than from an item.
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
        // A null list passes the empty check but then yields a size of 0, so every position fails
        // the range check. An index at or past dataList.size, such as the appended card's, also
        // does nothing. For example, position 2 with five items opens item 2 and reports position
        // "3".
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
                    // The url and the scm are both taken from the same item, and the tracked
                    // position is one-based.
                    Router.builder(context).url(excludeRangeModel?.dataList?.get(position)?.url)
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
        // Hidden when there is no model or no items. Otherwise the list is rebuilt from a copy, so
        // the appended card never lands in the model's own list.
        if (excludeRangeModel == null || excludeRangeModel?.dataList == null || true == excludeRangeModel?.dataList?.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val list = ArrayList(excludeRangeModel?.dataList!!)
            // Without a totalUrl, both the header's check-more text and the trailing card are left
            // out.
            if (TextUtils.isEmpty(excludeRangeModel?.totalUrl)) {
                findViewById<TextView>(AppResources.id.exclude_range_check_more).visibility = View.GONE
            } else {
                findViewById<TextView>(AppResources.id.exclude_range_check_more).visibility = View.VISIBLE
                // Prevents a second card when the data already ends with one.
                if (list[list.size - 1] !is ExcludeRangeCheckMore) {
                    list.add(ExcludeRangeCheckMore())
                }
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
