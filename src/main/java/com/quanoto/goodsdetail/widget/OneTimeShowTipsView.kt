/*
 * Shows a dismissible tip bar whose text comes from an HTML string. It starts hidden, and show()
 * reveals it only while canShow is still true, which the first call clears. The close button hides
 * it again, and the optional listener is told of each show and dismissal.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.base.util.ext.view.setGone
import com.quanoto.base.util.ext.view.setVisible
import com.quanoto.goodsdetail.GoodsDetailResources
import com.quanoto.modules.track.click.ClickTracker

class OneTimeShowTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    var onShowGoneListener: OnShowGoneListener? = null
    /**
     * Cleared by the first show(); callers can set it back to true to allow another showing.
     */
    var canShow =true

    init {
        View.inflate(getContext(), GoodsDetailResources.LayoutRes.onetime_show_tips_view, this)
        this.setGone()
        findViewById<View>(GoodsDetailResources.IdRes.onetime_tips_close).setOnClickListener {
            ClickTracker.trackClick(it)
            this.setGone()
            onShowGoneListener?.let {
                it.onGone()
            }
        }
    }

    fun show(){
        if(canShow){
            canShow = false
            this.setVisible()
            onShowGoneListener?.onShow()
        }
    }


    fun setText(text:String){
        val textTv = findViewById<TextView>(GoodsDetailResources.IdRes.onetime_tips_tv)
        // The string is parsed as HTML, so its markup is rendered as styling rather than shown as
        // literal text.
        textTv.text = Html.fromHtml(text)
    }

    interface OnShowGoneListener{
        fun onGone()

        fun onShow()
    }

    companion object{
        const val VIEW_HEIGHT=28
    }
}
