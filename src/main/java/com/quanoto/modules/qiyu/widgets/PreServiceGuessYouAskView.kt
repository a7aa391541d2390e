/*
 * Builds a card of "guess you ask" entries. setItemData takes the faq part of the data, clears the
 * container, and adds a title row followed by one item view per entry. Each item view captures the
 * click callback current when it is created, so onItemclickEvent must be called before
 * setItemData. The default callback does nothing.
 */
package com.quanoto.modules.qiyu.widgets

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.modules.qiyu.model.PreServiceData
import com.quanoto.modules.qiyu.model.PreServiceFAQData
import com.quanoto.modules.qiyu.model.PreserviceItemData
import com.quanoto.R
class PreServiceGuessYouAskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var faqData: PreServiceFAQData
    private var onItemClick: (data: PreserviceItemData) -> Unit = {}
    private lateinit var containerView: LinearLayout

    init {
        initView()
    }

    private fun createItemView(data: PreserviceItemData): View {
        val itemView = PreServiceGuessYouAskItemView(context)
        itemView.onItemClick(onItemClick)
        itemView.setItemData(data)
        // A width of -1 matches the parent, and every row is a fixed 35dp high.
        itemView.layoutParams = LayoutParams(-1, DensityUtils.dpToPx(35f))
        return itemView
    }

    private fun createTitleView(): View {
        val textView = TextView(context)
        textView.textSize = 17f
        // faqData is only assigned in setItemData, which calls this right after.
        textView.text = faqData.title
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setPadding(DensityUtils.dpToPx(15f), 0, 0, 0)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setTextColor(resources.getColor(R.color.ysf_grey_999999))
        textView.layoutParams = LayoutParams(-1, DensityUtils.dpToPx(50f))
        return textView
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.customer_preservice_guessyouask_view, this)
        setPadding(0, 0, 0, DensityUtils.dpToPx(5f))
        setBackgroundColor(Color.WHITE)
        background = resources.getDrawable(R.drawable.customer_preservice_item_shape)
        // Runs from init, so the container exists before setItemData can use it.
        containerView = findViewById(R.id.qiyu_preservice_guess_you_ask_container_view)
    }

    fun onItemclickEvent(onItemClick: (data: PreserviceItemData) -> Unit) {
        this.onItemClick = onItemClick
    }

    fun setItemData(data: PreServiceData) {
        this.faqData = data.faq
        // Clearing first lets repeated calls rebuild the list rather than append to it.
        containerView.removeAllViews()
        containerView.addView(createTitleView())
        // An empty guessYouAsk list leaves only the title row.
        faqData.guessYouAsk.forEach { containerView.addView(createItemView(it)) }
    }
}
