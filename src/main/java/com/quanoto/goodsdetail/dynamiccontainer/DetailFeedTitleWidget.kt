/*
 * Inflates a fixed layout into a RelativeLayout, keeps its title TextView, and fills that view
 * with text from RecommendTitleLoader. It always reports itself as not sticky to the dynamic
 * container. All three constructors run the same inflate, lookup and load steps, so the view works
 * whether it is built in code or from XML.
 */
package com.quanoto.goodsdetail.dynamiccontainer

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.base.util.ext.view.inflateInto
import com.quanoto.modules.dynamicContainer.Stickable
import app.recommend.RecommendTitleLoader

class DetailFeedTitleWidget : RelativeLayout, Stickable {
    /**
     * Each constructor assigns this before calling initData, because the loader callback writes
     * into it.
     */
    private lateinit var recommendTitle: TextView

    constructor(context: Context?) : super(context) {
        this.inflateInto(R.layout.detail_feed_title_layout)
        recommendTitle = findViewById(R.id.order_detail_recommend_title_tv)
        initData()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.inflateInto(R.layout.detail_feed_title_layout)
        recommendTitle = findViewById(R.id.order_detail_recommend_title_tv)
        initData()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.inflateInto(R.layout.detail_feed_title_layout)
        recommendTitle = findViewById(R.id.order_detail_recommend_title_tv)
        initData()
    }

    override fun isSticky(): Boolean {
        return false
    }

    /**
     * The argument 6 is passed to the loader as it stands. The TextView keeps the layout's own
     * text until the callback runs and sets whatever title the loader returns.
     */
    private fun initData() {
        RecommendTitleLoader.getInstance().loadTitle(context, 6) {  title ->
            recommendTitle.text = title
        }
    }
}
