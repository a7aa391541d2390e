package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.base.util.ext.dpToPx
import com.quanoto.cart.R
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow
import com.quanoto.modules.cart.model.CartAmountVO
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

class CartAllowancePopWindow(context: Context, attrs: AttributeSet?, bottomHeight: Int) : BaseBlackBgPopupWindow(context, attrs, 0) {

    private var bottomHeight : Int = bottomHeight
    private lateinit var detailListView : ListView
    lateinit var mTitleTv : TextView
    lateinit var mCloseView : View
    lateinit var mSubTitleTv : TextView
    lateinit var bottomTv : TextView

    private val cartAmountItems = ArrayList<CartAmountVO>()

    private val adapter = object : BaseAdapter() {

        // Rows are display-only: ListView neither highlights them nor dispatches item clicks.
        override fun isEnabled(position: Int): Boolean {
            return false
        }
        override fun getItem(position: Int): Any {
            return getAmountItem(position)
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return cartAmountItems.size
        }

        // convertView is never reused, so every call inflates a fresh row.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var valueView : View ?= null
            // Type 1 rows use the empty layout and show neither title nor value.
            if (getAmountItem(position).type == 1) {
                valueView = LayoutInflater.from(context).inflate(R.layout.cart_allowance_list_empty_item,parent,false)
            } else {
                valueView = LayoutInflater.from(context).inflate(R.layout.cart_allowance_list_item,parent,false)
                val descTv = valueView.findViewById<TextView>(R.id.cart_allowance_item_desc)
                descTv.text = TextDisplayUtil.toDisplayText(getAmountItem(position).title)
                val amountTv = valueView.findViewById<TextView>(R.id.cart_allowance_item_amount)
                amountTv.text = TextDisplayUtil.toDisplayText(getAmountItem(position).value)
            }
            return valueView
        }

        private fun getAmountItem(position: Int):CartAmountVO{
            return cartAmountItems[position]
        }
    }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.cart_allowance_pop_window_layout,null,false)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        val layoutParams = ViewGroup.LayoutParams(-1, -2)
        contentView.layoutParams = layoutParams
        if (contentView is MaxWHeightLinearLayout) {
            // The content is capped at 80% of the space above the bottom area. For example, a
            // 2000px screen with 150px of bottomHeight gives (2000 - 150) * 0.8 = 1480px.
            contentView.setMaxHeight((DensityUtils.getScreenHeight(context) - dpToPx(this.bottomHeight)) * 0.8f)
        }
        setContentView(contentView)
        setOutsideTouchable(false)
        // The popup spans the screen down to the bottom area, plus one pixel.
        setPopupHeight(DensityUtils.getScreenHeight(context) - dpToPx(this.bottomHeight) + 1)
        setClippingEnabled(false)
        // consumes clicks on the content area
        contentView.setOnClickListener(object:View.OnClickListener{
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
            }
        })
        mTitleTv = contentView.findViewById(R.id.cart_allowance_title_tv)
        mCloseView = contentView.findViewById(R.id.cart_allowance_close)
        mSubTitleTv = contentView.findViewById(R.id.cart_allowance_subtitle_tv)
        bottomTv = contentView.findViewById(R.id.cart_allowance_bottom_tv)
        detailListView = contentView.findViewById(R.id.cart_allowance_detail_lv)
        detailListView.adapter = adapter
    }

    /**
     * Only a showing window reaches super.dismiss, so repeated calls or calls before showing do
     * nothing.
     */
    override fun dismiss() {
        if (isShowing) {
            super.dismiss()
        }
    }
}
