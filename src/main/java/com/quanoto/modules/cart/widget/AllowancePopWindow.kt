/*
 * Shows a panel anchored above a bottom area, with a title, subtitle, bottom text and a list of
 * amount rows taken from a CartPriceDetailVO. The init block inflates the layout, sizes the window
 * to the space above the bottom area and binds the list to an internal adapter backed by
 * cartAmountItems. setData fills the texts and rows and installs the close handler, so the close
 * view does nothing until setData has run with a non-null detail. show places the window, and
 * dismiss closes it only while it is showing.
 */
package com.quanoto.modules.cart.widget

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow
import com.quanoto.modules.cart.model.CartAmountVO
import com.quanoto.modules.cart.model.CartPriceDetailVO
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

/**
 * bottomHeight is in dp; it is converted with dpToPx wherever it sets the window height, the max
 * content height or the show offset.
 */
class AllowancePopWindow(context: Context, attrs: AttributeSet?, bottomHeight: Int) : BaseBlackBgPopupWindow(context, attrs, 0) {

    constructor(context: Context, bottomHeight: Int) : this(context, null, bottomHeight)

    private var bottomHeight : Int = bottomHeight
    private lateinit var detailListView : ListView
    lateinit var mTitleTv : TextView
    lateinit var mCloseView : View
    lateinit var mSubTitleTv : TextView
    lateinit var bottomTv : TextView

    /**
     * Rows behind the adapter; only setData changes them, by replacing the whole list.
     */
    private val cartAmountItems = ArrayList<CartAmountVO>()

    private val adapter = object : BaseAdapter() {

        // Rows cannot be selected or clicked.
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

        // Rows of type 1 use the empty-item layout and bind no text; every other type shows its
        // title and value.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var valueView : View ?= null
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
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height from content.
        val layoutParams = ViewGroup.LayoutParams(-1, -2)
        contentView.layoutParams = layoutParams
        if (contentView is MaxWHeightLinearLayout) {
            // With a 2000 px screen and 50 dp at density 3 (150 px), the content is capped at
            // (2000 - 150) * 0.8 = 1480 px.
            contentView.setMaxHeight((DensityUtils.getScreenHeight(context) - DensityUtils.dpToPx(this.bottomHeight)) * 0.8f)
        }
        setContentView(contentView)
        setOutsideTouchable(false)
        // Same numbers give a window of 2000 - 150 + 1 = 1851 px, covering everything above the
        // bottom area.
        setHeight(DensityUtils.getScreenHeight(context) - DensityUtils.dpToPx(this.bottomHeight) + 1)
        // Lets the window extend past the screen edges instead of being clipped to them.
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
        // The adapter is set once here; setData only notifies it.
        detailListView.adapter = adapter
    }

    /**
     * A null detail is ignored. An empty title, subtitle or bottom text keeps the earlier text;
     * the rows are replaced by the detail's items.
     */
    fun setData(priceDetailVO: CartPriceDetailVO?) {
        if (priceDetailVO == null) {
            return
        }
        if (priceDetailVO.title.isNotEmpty()) {
            mTitleTv.text = TextDisplayUtil.toDisplayText(priceDetailVO.title)
        }
        // Each call installs a new listener, replacing the earlier one.
        mCloseView.setOnClickListener(DismissClickListener(this))
        if (priceDetailVO.subTitle.isNotEmpty()) {
            mSubTitleTv.text = TextDisplayUtil.toDisplayText(priceDetailVO.subTitle)
        }
        if (priceDetailVO.bottomTitle.isNotEmpty()) {
            bottomTv.text = TextDisplayUtil.toDisplayText(priceDetailVO.bottomTitle)
        }
        // An empty items list leaves the panel with no rows.
        cartAmountItems.clear()
        cartAmountItems.addAll(priceDetailVO.items)
        adapter.notifyDataSetChanged()
        // re-measures the list so the panel height follows the row count, within the max height
        detailListView.requestLayout()
    }

    /**
     * Shows the window at the bottom of [parent], raised by the bottom area. On Oppo, and on
     * Samsung from Android 11, with a navigation bar shown, it is raised by the status bar too.
     * Calling it while the window shows does nothing.
     */
    fun show(parent: View) {
        if (isShowing) {
            return
        }
        // Offset in pixels from the parent's bottom, e.g. 50 dp at density 3 gives 150, or 222
        // after adding a 72 px status bar.
        var offset = DensityUtils.dpToPx(this.bottomHeight)
        if ((isBrand("oppo") || (isBrand("samsung") && Build.VERSION.SDK_INT >= 30)) && isNavigationBarShown(parent)) {
            offset += app.util.StatusBarUtils.getStatusBarHeight(parent.context)
        }
        showAtLocation(parent, Gravity.BOTTOM, 0, offset)
    }

    /**
     * Matches case-insensitively; a null BRAND counts as no match.
     */
    private fun isBrand(brand: String): Boolean = Build.BRAND?.equals(brand, ignoreCase = true) == true

    /**
     * The bar counts as shown when the visible frame ends above the real display height.
     */
    private fun isNavigationBarShown(view: View): Boolean {
        val rect = Rect()
        val point = Point()
        view.rootView.getWindowVisibleDisplayFrame(rect)
        val context = view.context
        // For a non-Activity context the real size is not read and point.y stays 0, so any nonzero
        // visible bottom counts as a shown bar.
        if (context is Activity) {
            context.windowManager?.defaultDisplay?.getRealSize(point)
        }
        // E.g. a visible bottom of 2274 against a real height of 2400 means the bar is shown.
        return rect.bottom != point.y
    }

    /**
     * Guards super.dismiss, so calls from the close listener or elsewhere while hidden do nothing.
     */
    override fun dismiss() {
        if (isShowing) {
            super.dismiss()
        }
    }
}
