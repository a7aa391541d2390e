/*
 * A bottom popup panel that lists a goods item's installment plans, with a header image, a close
 * button and an optional buy button. setData stores the SKU model and add-cart listener, loads the
 * header bitmap, refills the list that the inner adapter reads, and wires the close and buy
 * buttons. The nested load callback and click listeners each hold the window and read its icon
 * view, model and context only when they fire, so they see whatever setData stored last. The close
 * button is wired only by a setData call with non-null info. showAtLocation and dismiss send a
 * show or dismiss tracking event only when the showing state actually changes.
 */
package com.quanoto.goodsdetail.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.util.DensityUtils
import app.util.DensityUtils as DisplayExt
import com.quanoto.core.app.ActivityResultCallback
import com.quanoto.R
import com.quanoto.base.util.StringUtils
import com.quanoto.goodsdetail.model.GoodsHuabeiResourceInfo
import com.quanoto.goodsdetail.model.InstallmentsDetailInfo
import com.quanoto.goodsdetail.utils.GoodsTrackHelper as GoodsDetailTracker
import com.quanoto.goodsdetail.widget.GoodsDetailHuabeiView as GoodsDetailHuabeiView424
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.ut.UTResponseAction
import com.quanoto.sku.datamodel.SkuDataModel

class GoodsDetailHuabeiDetailWindow @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyle: Int = 0
) : BaseBlackBgPopupWindow(context, attrs, defStyle){
    private lateinit var mIcon: QuanotoImageView

    lateinit var mCloseView: ImageView

    lateinit var buyView: TextView

    private lateinit var listView: ListView

    /**
     * Backing store for the adapter; setData replaces its contents and then calls
     * notifyDataSetChanged so the list redraws.
     */
    val huabeiDetailListItems = ArrayList<InstallmentsDetailInfo>()

    val adapter = object : BaseAdapter(){
        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // convertView is not reused, so a new row is inflated on each call; parent is passed
            // only so the row's XML layout params apply, and false keeps the row unattached.
            val root = LayoutInflater.from(context)
                    .inflate(R.layout.goodsdetail_huabei_detail_list_item, parent, false)
            (root.findViewById<View>(R.id.title) as TextView).text = getDetailItem(position).title
            (root.findViewById<View>(R.id.desc) as TextView).text = getDetailItem(position).desc
            val iconView =  root.findViewById<View>(R.id.icon) as QuanotoImageView
            // Each row icon is requested at a fixed 17dp by 17dp size.
            ImageLoader.load(ImageRequestBuilder().url(getDetailItem(position).icon).into(iconView),
                    DisplayExt.dp2px(17), DisplayExt.dp2px(17))
            return root
        }

        override fun getItem(position: Int): Any {
            return getDetailItem(position)
        }

        private fun getDetailItem(position: Int): InstallmentsDetailInfo {
            return huabeiDetailListItems[position]
        }

        // Every row reports id 0, which is harmless while the adapter keeps BaseAdapter's default
        // of no stable ids.
        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return huabeiDetailListItems.size
        }

        override fun isEnabled(position: Int): Boolean {
            // 花呗弹出window点击事件交由整个contentView处理，里面的列表项不响应点击事件
            return false
        }
    }

    init {
        @SuppressLint("InflateParams")
        val root = LayoutInflater.from(context).inflate(R.layout.goodsdetail_huabei_detail_pop_window, null ,false)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (root is MaxWidthHeightLinearLayout) {
            // Caps the panel at 80% of the screen height; on a 2000px screen, content taller than
            // 1600px stops growing.
            root.setMaxHeight(DensityUtils.getScreenHeight(context) * 0.8f)
        }
        contentView = root

        // Taps outside the panel do not dismiss it; the close button or a call to dismiss is
        // needed.
        isOutsideTouchable = false
        // The window spans the full screen height while the panel inside stays capped, so the area
        // above it is part of the window.
        setHeightDirect(DensityUtils.getScreenHeight(context))

        // With clipping off, the window may extend past the screen edges instead of being moved
        // back inside them.
        isClippingEnabled = false
        root.setOnClickListener {
            // 点击面板空白区域不关闭window，防止点击穿透
            ClickTracker.track(it)
        }

        mIcon = root.findViewById(R.id.goodsdetail_huabei_detail_icon)
        mCloseView = root.findViewById(R.id.goodsdetail_huabei_detail_close)
        buyView = root.findViewById(R.id.goodsdetail_huabei_detail_buy)
        listView = root.findViewById(R.id.goodsdetail_huabei_detail_list)
        // The adapter is attached once here; later updates only change huabeiDetailListItems.
        listView.adapter = adapter
    }

    var mAddCartListener: ActivityResultCallback? = null

    var mSkuDataModel: SkuDataModel? = null

    /**
     * Fills the panel from the goods' installment resource: header icon, detail rows, buy button.
     * The model and listener are kept first, so close and buy use the latest ones; a null info
     * leaves the earlier content. A null row list keeps the old rows, an empty one clears them;
     * a blank button text hides the buy button.
     */
    fun setData(info: GoodsHuabeiResourceInfo?, skuDataModel: SkuDataModel?, addCartListener: ActivityResultCallback?) {
        mSkuDataModel = skuDataModel
        mAddCartListener = addCartListener
        info ?: return
        if (!StringUtils.isBlank(info.mainImage)) {
            // The callback resizes the header icon to match the loaded bitmap's aspect ratio.
            ImageLoader.loadBitmap(info.mainImage, HuabeiIconLoadCallback(this))
        }
        mCloseView.setOnClickListener(HuabeiCloseClickListener(this))
        info.installmentsDetailInfoViewList?.let {
            huabeiDetailListItems.clear()
            huabeiDetailListItems.addAll(it)
            adapter.notifyDataSetChanged()
        }
        if (StringUtils.isBlank(info.floatBuyButtonDesc)) {
            buyView.visibility = View.GONE
        } else {
            buyView.visibility = View.VISIBLE
            buyView.text = info.floatBuyButtonDesc
            buyView.setOnClickListener(HuabeiBuyClickListener(this))
        }
    }

    /**
     * Opens the panel at the bottom of the anchor's window; the show event goes out only when the
     * window was not showing yet.
     */
    fun showAtLocation(anchor: View) {
        if (!isShowing) {
            TrackDispatcher.send(context, UTResponseAction()
                    .startBuild()
                    .buildUTBlock("installment_layer")
                    .builderUTPosition("show")
                    .commit())
            // This four-argument call resolves to PopupWindow's showAtLocation, not back to this
            // method.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun dismiss() {
        // This guard stops a second dismiss call on a hidden window from sending another dismiss
        // event.
        if (isShowing){
            val trackBuilder = UTResponseAction()
                    .startBuild()
                    .buildUTBlock("installment_layer")
                    .builderUTPosition("dismiss")
                    .commit()
            TrackDispatcher.send(context, trackBuilder)

            super.dismiss()
        }
    }

    class HuabeiIconLoadCallback(private val window: GoodsDetailHuabeiDetailWindow) : ImageLoader.ImageLoadCallback{
        /**
         * On failure, the icon keeps its earlier image and size.
         */
        override fun onLoadFailed() {

        }

        override fun onLoadSuccess(bitmap: Bitmap) {
            val layoutParams = window.mIcon.layoutParams
            layoutParams.height = DensityUtils.dpToPx(18f)
            // The height is fixed at 18dp and the width keeps the bitmap's aspect ratio using
            // integer math. At 3x density, 18dp is 54px, so a 120x40 bitmap gives a width of
            // 54*120/40 = 162px.
            layoutParams.width = DensityUtils.dpToPx(18f) * bitmap.width / bitmap.height
            window.mIcon.layoutParams = layoutParams
            window.mIcon.setImageBitmap(bitmap)
        }

    }

    class HuabeiCloseClickListener(private val window: GoodsDetailHuabeiDetailWindow) : View.OnClickListener{
        override fun onClick(v: View) {
            ClickTracker.track(v)
            // When no SKU model has been set, the click is tracked with goods id 0.
            GoodsDetailTracker.trackClickById(window.context, window.mSkuDataModel?.goodsId ?: 0L,
                    "installment_layer",
                    "close")
            window.dismiss()
        }
    }

    class HuabeiBuyClickListener(private val window: GoodsDetailHuabeiDetailWindow) : View.OnClickListener{
        override fun onClick(v: View) {
            ClickTracker.track(v)
            GoodsDetailTracker.trackClickById(window.context, window.mSkuDataModel?.goodsId ?: 0L,
                    "installment_layer",
                    "buy")
            // Dismissing first sends the dismiss event before the buy flow starts.
            window.dismiss()
            // Hands the stored model, which may be null, to the shared buy flow.
            GoodsDetailHuabeiView424.buy(window.context, window.mSkuDataModel)
        }
    }
}
