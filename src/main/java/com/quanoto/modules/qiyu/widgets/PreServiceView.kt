/*
 * Shows a horizontally scrolling row of pre-service content inside one horizontal LinearLayout
 * child. setData rebuilds that row from scratch, first an optional guess-you-ask panel and then
 * one fixed-size image card per extend card, all aligned to the bottom. The click and
 * card-visibility callbacks are copied into the child views while setData runs, so itemCliclEvent
 * and addCardViewVisibleChangeCallBack must be called before setData for the new children to get
 * them.
 */
package com.quanoto.modules.qiyu.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.util.DensityUtils
import com.qiyukf.unicorn.api.msg.attachment.PreserviceAttachment
import com.taobao.codetrack.sdk.util.ReportUtil

class PreServiceView : HorizontalScrollView {
    /**
     * Only assigned when the data has guess-you-ask entries, and each such setData call replaces
     * it with a new panel.
     */
    private lateinit var guessYouAskView: PreServiceGoodsAndGuessYouAskView
    private lateinit var containerVew: LinearLayout
    private var serviceData: PreserviceAttachment.FaqAndExtends? = null
    /**
     * Both callbacks default to no-op lambdas, so setData works even if nothing was registered.
     */
    private var cardVisibleCallBack: (PreserviceAttachment.PreServiceItem) -> Unit = {}
    private var onItemClick: (PreserviceAttachment.PreServiceItem) -> Unit = {}

    companion object {
        init {
            ReportUtil.addClassCallTime(-1767569669)
        }
    }

    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    init {
        initView()
    }

    private fun initView() {
        horizontalScrollBarEnabled = false
        // A HorizontalScrollView takes a single child, so every item is added to this container
        // instead of to the scroll view.
        containerVew = LinearLayout(context)
        containerVew.setBackgroundColor(Color.TRANSPARENT)
        containerVew.orientation = LinearLayout.HORIZONTAL
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        containerVew.layoutParams = params
        addView(containerVew)
    }

    /**
     * 点击事件
     */
    fun itemCliclEvent(onClick: (PreserviceAttachment.PreServiceItem) -> Unit) {
        this.onItemClick = onClick
    }

    fun setData(serviceData: PreserviceAttachment.FaqAndExtends) {
        this.serviceData = serviceData
        // Clearing first keeps repeated setData calls from stacking old items next to new ones.
        containerVew.removeAllViews()
        val faq = serviceData.getFaq()
        if (faq.getGuessYouAsk().size > 0) {
            guessYouAskView = PreServiceGoodsAndGuessYouAskView(context)
            // With a 1080px screen and dpToPx(15) returning 45, the width is 1080*4/5 - 45 =
            // 819px, and multiplying before dividing truncates only once.
            val width = DensityUtils.getScreenWidth() * 4 / 5 - DensityUtils.dpToPx(15)
            val ll = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            ll.gravity = Gravity.BOTTOM
            guessYouAskView.layoutParams = ll
            // ll is the same object already assigned to the panel, so setting the margin
            // afterwards still reaches it.
            ll.leftMargin = DensityUtils.dp2px(15f)
            guessYouAskView.onItemclickEvent(onItemClick)
            guessYouAskView.setItemData(serviceData)
            containerVew.addView(guessYouAskView)
        }
        if (serviceData.getExtendCards().size > 0) {
            val list = serviceData.getExtendCards()
            for ((index , item) in list.withIndex()) {
                val view = PreserviceImageCard(context)
                val ll =
                    LinearLayout.LayoutParams(view.itemWidth, view.itemHeight)
                ll.gravity = Gravity.BOTTOM
                ll.leftMargin = DensityUtils.dp2px(10f)
                // Only the last card gets the right margin, so a lone card gets both the left and
                // the right margin.
                if (index == serviceData.extendCards.size - 1) {
                    ll.rightMargin = DensityUtils.dp2px(15f)
                }
                item.itemTag = PreserviceAttachment.PreServiceItem.CARDS
                view.layoutParams = ll
                view.onItemClickEvent(onItemClick)
                // position is the index within extendCards, not within the row, so the
                // guess-you-ask panel is not counted.
                item.position = index
                view.addVisibleChangeCallBack(cardVisibleCallBack)
                view.setData(item)
                containerVew.addView(view)
            }
        }
    }

    /**
     * visible change call back
     */
    fun addCardViewVisibleChangeCallBack(visibleChangeCallBack: (PreserviceAttachment.PreServiceItem) -> Unit) {
        this.cardVisibleCallBack = visibleChangeCallBack
    }
}
