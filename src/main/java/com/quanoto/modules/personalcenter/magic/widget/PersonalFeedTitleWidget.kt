/*
 * Title row for the personal center feed. Each constructor inflates the same layout into this
 * RelativeLayout, looks up the title TextView and then starts loading its text, which arrives
 * later through a callback. As a Stickable it reports that it is not sticky.
 */
package com.quanoto.modules.personalcenter.magic.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.R
import app.recommend.RecommendTitleLoader
import com.quanoto.base.util.ext.view.inflateInto
import com.quanoto.modules.dynamicContainer.Stickable

class PersonalFeedTitleWidget : RelativeLayout, Stickable {

    /*
    是否需要吸顶
     */
    override fun isSticky(): Boolean {
        return false
    }

    /**
     * Every constructor assigns this before initData runs, because the load callback writes to it.
     */
    private val recommendTitle: TextView

    /**
     * The three constructors differ only in the super call and repeat the same inflate, lookup and
     * load steps.
     */
    constructor(context: Context?) : super(context) {
        this.inflateInto(R.layout.personal_feed_title_widget)
        recommendTitle = findViewById(R.id.personal_center_recommend_title_tv)
        initData()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.inflateInto(R.layout.personal_feed_title_widget)
        recommendTitle = findViewById(R.id.personal_center_recommend_title_tv)
        initData()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.inflateInto(R.layout.personal_feed_title_widget)
        recommendTitle = findViewById(R.id.personal_center_recommend_title_tv)
        initData()
    }

    private fun initData() {
        // Asks RecommendTitleLoader for the title with the fixed argument 2 and sets whatever text
        // the callback delivers.
        RecommendTitleLoader.getInstance().loadTitle(context, 2) { recommendTitle.setText(it) }
    }
}
