/*
 * Shows the cart's recommendation heading. Every constructor inflates the same layout into the
 * widget, looks up the title TextView and only then starts loading the text, so the view already
 * exists before the loader's callback can write to it.
 */
package com.quanoto.modules.cart.widget.container.recommend

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.base.util.ext.view.inflateInto
import com.quanoto.modules.dynamicContainer.Stickable
import app.recommend.RecommendTitleLoader

class CartContainerRecommendTitleWidget : RelativeLayout, Stickable {

    private lateinit var recommendTitle: TextView

    constructor(context: Context): super(context){
        this.inflateInto(R.layout.cart_container_recommend_title_widget)
        recommendTitle = findViewById(R.id.cart_recommend_title_tv)
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        this.inflateInto(R.layout.cart_container_recommend_title_widget)
        recommendTitle = findViewById(R.id.cart_recommend_title_tv)
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        this.inflateInto(R.layout.cart_container_recommend_title_widget)
        recommendTitle = findViewById(R.id.cart_recommend_title_tv)
        initData()
    }

    /**
     * Tells the Stickable contract that this heading never pins while the container scrolls.
     */
    override fun isSticky(): Boolean {
        return false
    }

    private fun initData() {
        // The text arrives through the callback and replaces whatever the layout shows until then.
        RecommendTitleLoader.getInstance().loadTitle(context, 5) {
            recommendTitle.text = it
        }

    }

}
