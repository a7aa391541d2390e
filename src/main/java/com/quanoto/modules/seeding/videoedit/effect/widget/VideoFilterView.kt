/*
 * Filter picker panel that starts hidden, loads the filter list from SenseEffectHelper into its
 * VideoFilterRecyclerView, and reports picks and show/hide changes to filterActionListener.
 * Tapping the area outside the content hides the panel, while the content container takes its own
 * taps. Every visibility change goes through the setVisibility override, including a hide from an
 * outside tap, so the listener hears of each one.
 */
package com.quanoto.modules.seeding.videoedit.effect.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel
import com.quanoto.modules.seeding.videoedit.senseme.filter.SenseEffectHelper
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.R
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * 视频滤镜面板
 */
class VideoFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    /**
     * Filled once in initData and handed by reference to the recycler view, so both index the same
     * list.
     */
    private val filterModels: MutableList<FilterModel> = ArrayList()

    var filterActionListener: VideoFilterListener? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-1595193076)
        }
    }

    init {
        inflate(context, R.layout.video_edit_filter_view, this)
        visibility = GONE
        // A tap on the panel itself, outside the content, closes it.
        setOnClickListener(object : OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View) {
                ClickTracker.trackClick(v)
                visibility = GONE
            }
        })
        findViewById<View>(R.id.content_container).setOnClickListener(VideoFilterClickConsumer)
        initData()
    }


    private fun initData() {
        filterModels.addAll(SenseEffectHelper.getFilterModels())
        findViewById<VideoFilterRecyclerView>(R.id.video_filter_view).mFilterModels = filterModels
        findViewById<VideoFilterRecyclerView>(R.id.video_filter_view).selectListener = object : VideoFilterRecyclerView.OnFilterSelectListener {
            override fun onFilterSelected(model: FilterModel) {
                // The position sent out is one-based, so the third filter, at index 2, goes out as
                // 3. A model that is not in the list (index -1) is dropped.
                val i = filterModels.indexOf(model)
                if (i in 0 until filterModels.size) {
                    filterActionListener?.onFilterSelected(model, filterModels.indexOf(model) + 1)
                }
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        filterActionListener?.onPanelVisibilityChanged(visibility == VISIBLE)
    }


    val videoFilterView: VideoFilterRecyclerView
        get() = findViewById(R.id.video_filter_view)

    interface VideoFilterListener {
        fun onPanelVisibilityChanged(visible: Boolean)
        fun onFilterSelected(model: FilterModel?, position: Int)
    }
}
