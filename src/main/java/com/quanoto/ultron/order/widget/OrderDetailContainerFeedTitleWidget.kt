/*
 * Inflates a one-text title row for the order detail recommendation feed, fills the text through a
 * RecommendTitleLoader callback when constructed, and reports itself as not sticky.
 */
package com.quanoto.ultron.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import app.recommend.RecommendTitleLoader
import com.quanoto.R
import com.quanoto.base.util.ext.view.inflateInto
import com.quanoto.modules.dynamicContainer.Stickable

class OrderDetailContainerFeedTitleWidget : RelativeLayout, Stickable {
    private lateinit var recommendTitle: TextView

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs whichever constructor is used, so every instance inflates the layout and requests the
     * title.
     */
    init {
        this.inflateInto(R.layout.order_detail_container_recommend_title)
        recommendTitle = findViewById(R.id.order_detail_recommend_title_tv)
        initData()
    }

    private fun initData() {
        // The callback writes whatever title the loader hands back straight into the TextView.
        RecommendTitleLoader.getInstance().loadTitle(context, 6) { title -> recommendTitle.text = title }
    }
    override fun isSticky(): Boolean = false

}
