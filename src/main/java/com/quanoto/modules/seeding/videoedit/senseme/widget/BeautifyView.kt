/*
 * Overlay for picking a filter or adjusting beauty settings, with two tabs that switch between a
 * VideoFilterRecyclerView and a BeautifyParamView. A tap on the overlay outside the content hides
 * it and notifies hideListener, while the content layer swallows its own taps. Switching to the
 * beauty tab first loads the stored values from VideoEditConfig into the sliders. Each tab switch
 * is reported to clickTabListener, and callers reach the two panels through the getters to attach
 * their own listeners.
 */
package com.quanoto.modules.seeding.videoedit.senseme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quanoto.modules.seeding.videoedit.VideoEditConfig
import com.quanoto.modules.seeding.videoedit.effect.widget.VideoFilterRecyclerView
import com.quanoto.seeding.R

/**
 * 滤镜、美颜选择弹窗
 *
 */
class BeautifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Called only when the selected tab changes, not when the current tab is tapped again.
     */
    var clickTabListener: TabClickListener? = null

    /**
     * Called after the overlay has already set itself to GONE.
     */
    var hideListener: BeautifyHideListener? = null

    init {
        View.inflate(context, R.layout.view_video_record_beautify, this)

        // Taps that reach the root come from outside the content layer, so they close the overlay.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                visibility = GONE
                hideListener?.onHide()
            }
        })

        // 拦截内容区域的点击，避免触发外层的隐藏
        findViewById<View>(R.id.background_layer).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {}
        })

        //默认选中滤镜tab
        findViewById<TextView>(R.id.tab_filter).isSelected = true
        findViewById<TextView>(R.id.tab_filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Acts only if this tab is not already selected, so repeated taps neither switch
                // panels nor call the listener again.
                if (!findViewById<TextView>(R.id.tab_filter).isSelected) {
                    findViewById<TextView>(R.id.tab_filter).isSelected = true
                    findViewById<TextView>(R.id.tab_beautify).isSelected = false
                    findViewById<VideoFilterRecyclerView>(R.id.filter_view).visibility = View.VISIBLE
                    findViewById<BeautifyParamView>(R.id.beautify_param_view).visibility = View.GONE
                    clickTabListener?.onFilterTabClicked()
                }
            }
        })
        findViewById<TextView>(R.id.tab_beautify).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!findViewById<TextView>(R.id.tab_beautify).isSelected) {
                    findViewById<TextView>(R.id.tab_beautify).isSelected = true
                    findViewById<TextView>(R.id.tab_filter).isSelected = false
                    // Reloads the values from VideoEditConfig on every switch to this tab, so the
                    // sliders show the current config each time the tab opens.
                    findViewById<BeautifyParamView>(R.id.beautify_param_view).initBeautifyParam(VideoEditConfig.getSmoothStrength(), VideoEditConfig.getShrinkFaceRatio(), VideoEditConfig.getEnlargeEyeRatio())
                    findViewById<BeautifyParamView>(R.id.beautify_param_view).visibility = View.VISIBLE
                    findViewById<VideoFilterRecyclerView>(R.id.filter_view).visibility = View.GONE
                    clickTabListener?.onBeautifyTabClicked()
                }
            }
        })
    }

    /**
     * Looks the view up by id on each call.
     */
    fun getFilterView(): VideoFilterRecyclerView {
        return findViewById(R.id.filter_view)
    }

    /**
     * Returns the same panel the beauty tab shows, so a caller can attach a ParamChangeListener to
     * it.
     */
    fun getBeautifyParamView(): BeautifyParamView {
        return findViewById(R.id.beautify_param_view)
    }

    interface TabClickListener {
        fun onFilterTabClicked()

        fun onBeautifyTabClicked()
    }
}
