/*
 * Shows an installment-payment strip for a goods detail page and routes a tap either to a detail
 * popup or straight into the buy flow. setData fills the strip from a GoodsHuabeiInfo: the styled
 * installment text, a main icon, a row of sub-icons and the buy-button label with its arrow color.
 * It also stores the info, SKU model and add-cart callback in fields, because jumpPopup reads them
 * later. The tap listener set in setData chooses which path jumpPopup takes. The popup is created
 * on the first tap and reused after that, and it is refilled from the stored info each time it
 * opens.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quanoto.base.ui.layout.FlowHorizontalLayout
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.ext.DimenExt
import com.quanoto.base.util.ext.text.TextExt
import com.quanoto.base.util.ext.view.ViewExt
import com.quanoto.core.app.ActivityResultCallback
import com.quanoto.R
import com.quanoto.goodsdetail.model.GoodsHuabeiInfo
import com.quanoto.goodsdetail.popup.GoodsDetailHuabeiDetailWindow
import com.quanoto.goodsdetail.popup.GoodsDetailHuabeiDetailWindow.HuabeiIconLoadCallback
import com.quanoto.goodsdetail.popup.GoodsDetailHuabeiDetailWindow.HuabeiCloseClickListener
import com.quanoto.goodsdetail.popup.GoodsDetailHuabeiDetailWindow.HuabeiBuyClickListener
import com.quanoto.goodsdetail.utils.GoodsDetailTracker
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.ut.UTResponseAction
import com.quanoto.sku.datamodel.SkuDataModel
import com.quanoto.sku.manager.BuyBuilder
import com.quanoto.sku.manager.BuyManager
import com.bradelor.line.LineView

class GoodsDetailHuabeiView424 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set in setData and passed on to the popup when it opens; it stays null until a non-null info
     * has been bound.
     */
    private var mAddCartListener: ActivityResultCallback? = null
    /**
     * Created on the first popup request and kept, so each later tap reuses the same window.
     */
    private var mPopWindow: GoodsDetailHuabeiDetailWindow? = null
    /**
     * Holds the info from the latest setData call; image callbacks compare against it to tell
     * whether their result is still current.
     */
    private var mGoodsHuabeiInfo: GoodsHuabeiInfo? = null
    private var mSkuDataModel: SkuDataModel? = null

    /**
     * Fixes the row at 63dp tall, with 10dp side padding and 8dp top and bottom padding. The
     * params are RecyclerView params, so the view expects to be a direct RecyclerView item.
     */
    init {
        ViewExt.inflateLayout(this, R.layout.goodsdetail_huabei_view424)
        orientation = VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(63))
        setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(8), DensityUtils.dpToPx(10), DensityUtils.dpToPx(8))
    }

    /**
     * A null info hides the whole strip and leaves the stored fields and the click listener as
     * they were. Fields that are present are bound to their views one after another. A blank
     * installment text or a blank main image leaves that view with whatever it showed before.
     */
    fun setData(goodsHuabeiInfo: GoodsHuabeiInfo?, skuDataModel: SkuDataModel?, addCartListener: ActivityResultCallback?) {
        if (goodsHuabeiInfo == null) {
            ViewExt.hide(this)
            return
        }
        ViewExt.show(this)

        this.mGoodsHuabeiInfo = goodsHuabeiInfo
        this.mSkuDataModel = skuDataModel
        this.mAddCartListener = addCartListener
        val installmentsInfo = goodsHuabeiInfo.installmentsInfo
        if (!StringUtils.isBlank(installmentsInfo)) {
            val textView = findViewById<TextView>(R.id.installment_info)
            textView.text = TextExt.toStyledText(installmentsInfo) as CharSequence
        }

        val huaBeiResourceView = goodsHuabeiInfo.huaBeiResourceView

        if (huaBeiResourceView != null) {
            val mainImage = huaBeiResourceView.mainImage
            if (!StringUtils.isBlank(mainImage)) {
                ImageLoader.loadBitmap(mainImage, object : ImageLoader.ImageLoadCallback {
                    override fun onSuccess(bitmap: Bitmap) {
                        // Drops the bitmap if setData has since been called with a different info
                        // object, so a late result cannot overwrite a recycled row.
                        if (mGoodsHuabeiInfo !== goodsHuabeiInfo) return
                        findViewById<QuanotoImageView>(R.id.main_icon).apply {
                            val layoutParams = layoutParams
                            layoutParams.height = DensityUtils.convertDpToPx(ICON_HEIGHT)
                            // Keeps the bitmap's aspect ratio at a fixed height. For example, a
                            // 200x50 bitmap on a screen where 18dp is 54px gets width 200*54/50 =
                            // 216px. Integer division rounds the width down.
                            layoutParams.width = bitmap.width * DensityUtils.convertDpToPx(ICON_HEIGHT) / bitmap.height

                            this.layoutParams = layoutParams

                        }.setImageBitmap(bitmap)

                    }

                    override fun onFailure() {
                    }
                })
            }

            val imageList = huaBeiResourceView.imageList
            imageList?.let {
                // Clearing the old children first stops repeated setData calls from piling icons
                // onto the row.
                ViewExt.show(findViewById<FlowHorizontalLayout>(R.id.sublist_layout) as View)
                findViewById<FlowHorizontalLayout>(R.id.sublist_layout).removeAllViews()

                // Null entries and entries without an icon are skipped, so the row can hold fewer
                // icons than the list has entries.
                for (installmentsDetailInfo in imageList) {
                    val icon = installmentsDetailInfo?.icon
                    icon?.let {
                        val view = LayoutInflater.from(context).inflate(R.layout.goodsdetail_huabei_sublist_item, null, true)
                        val imageView = view.findViewById<View>(R.id.sublist_item_icon) as ImageView

                        ImageLoader.loadBitmap(icon, SublistIconLoader(imageView))

                        findViewById<FlowHorizontalLayout>(R.id.sublist_layout).addView(view)
                    }
                }

                findViewById<FlowHorizontalLayout>(R.id.sublist_layout).setLandscapeSpacing(DimenExt.toPx(10))
            }

            // A null list hides the row. An empty list leaves it shown but with no icons.
            imageList ?: run {
                ViewExt.hide(findViewById<FlowHorizontalLayout>(R.id.sublist_layout) as View)
            }

            val buyButtonDesc = huaBeiResourceView.buyButtonDesc
            if (!StringUtils.isBlank(buyButtonDesc)) {
                val textView = findViewById<TextView>(R.id.icon_button_disabled)
                textView.text = buyButtonDesc
                // Deposit goods show the label and get one arrow color. Other goods hide the label
                // and get the grey arrow color, although the label text is still set.
                if (goodsHuabeiInfo.isDeposit) {
                    findViewById<LineView>(R.id.icon_button_arrow).setLineViewColor(0xFFFF1212.toInt())
                    ViewExt.show(findViewById<TextView>(R.id.icon_button_disabled) as View)
                } else {
                    findViewById<LineView>(R.id.icon_button_arrow).setLineViewColor(0xFF878787.toInt())
                    ViewExt.hide(findViewById<TextView>(R.id.icon_button_disabled) as View)
                }
            }
            if (StringUtils.isBlank(buyButtonDesc)) {
                val textView = findViewById<TextView>(R.id.icon_button_disabled)
                ViewExt.hide(textView as View)
            }
        }

        // A switch equal to SWITCH_SHOW opens the detail popup. Any other value, including an
        // unexpected one, goes straight to the buy flow.
        when (goodsHuabeiInfo.installmentsShowDetailSwitch) {
            SWITCH_SHOW -> {
                setOnClickListener {
                    jumpPopup(true)
                }
            }
            else -> {
                setOnClickListener {
                    jumpPopup(false)
                }
            }
        }
    }

    /**
     * Logs a click first, using goods id 0 when no SKU model is stored. With showPop the popup is
     * toggled: a closed popup is filled and shown, and an open one is dismissed.
     */
    fun jumpPopup(showPop: Boolean) {
        GoodsDetailTracker.trackClick(context, mSkuDataModel?.goodsId ?: 0L, "installment", "installment")
        if (showPop) {
            if (mPopWindow == null) {
                mPopWindow = GoodsDetailHuabeiDetailWindow(context)
            }
            if (!(mPopWindow!!.isShowing)) {
                // Fill the popup with the resource info and listeners before showing it
                mPopWindow?.apply {
                    val huaBeiResourceView = mGoodsHuabeiInfo?.huaBeiResourceView
                    this.mSkuDataModel = this@GoodsDetailHuabeiView424.mSkuDataModel
                    this.mAddCartListener = this@GoodsDetailHuabeiView424.mAddCartListener
                    if (huaBeiResourceView != null) {
                        val mainImage = huaBeiResourceView.mainImage
                        if (!StringUtils.isBlank(mainImage)) {
                            ImageLoader.loadBitmap(mainImage, HuabeiIconLoadCallback(this))
                        }
                        mCloseView.setOnClickListener(HuabeiCloseClickListener(this))
                        val installmentsDetailInfoViewList = huaBeiResourceView.installmentsDetailInfoViewList
                        if (installmentsDetailInfoViewList != null) {
                            // The list is cleared before refilling, so reopening the popup does
                            // not duplicate rows; the adapter is told only after every entry has
                            // been added.
                            mDetailList.clear()
                            for (info in installmentsDetailInfoViewList) {
                                mDetailList.add(info)
                            }
                            mDetailAdapter.notifyDataSetChanged()
                        }
                        val floatBuyButtonDesc = huaBeiResourceView.floatBuyButtonDesc
                        if (!StringUtils.isBlank(floatBuyButtonDesc)) {
                            ViewExt.show(mBuyButton as View)
                            mBuyButton.text = floatBuyButtonDesc
                            mBuyButton.setOnClickListener(HuabeiBuyClickListener(this))
                        }
                        // Hiding the button when the text is blank keeps a button shown on an
                        // earlier opening from staying visible with stale text.
                        if (StringUtils.isBlank(floatBuyButtonDesc)) {
                            ViewExt.hide(mBuyButton as View)
                        }
                    }
                }
                mPopWindow?.apply {
                    // The root view only gives the window a token and an anchor; Gravity.BOTTOM
                    // with zero offsets places the popup at the bottom of the screen.
                    val currentView = this@GoodsDetailHuabeiView424.rootView
                    if (!isShowing) {
                        TrackDispatcher.track(this.context, UTResponseAction().startBuild()
                                .buildUTBlock("installment_layer").builderUTPosition("show").commit())
                        showAtLocation(currentView, Gravity.BOTTOM, 0, 0)
                    }
                }
            } else {
                mPopWindow?.dismiss()
            }
        } else {
            launchBuy(context, mSkuDataModel)
        }
    }

    /**
     * A static nested class holds only the target ImageView, not the outer view. It sizes each
     * sub-icon the same way as the main icon, but at the smaller height, and it does no staleness
     * check.
     */
    private class SublistIconLoader(private val imageView: ImageView) : ImageLoader.ImageLoadCallback {
        override fun onSuccess(bitmap: Bitmap) {
            imageView.let {
                val layoutParams = it.layoutParams
                layoutParams.height = DensityUtils.convertDpToPx(SUBLIST_ICON_HEIGHT)
                // For example, a 60x20 bitmap where 13dp is 39px gets width 60*39/20 = 117px.
                layoutParams.width = bitmap.width * DensityUtils.convertDpToPx(SUBLIST_ICON_HEIGHT) / bitmap.height
                it.layoutParams = layoutParams

                it.setImageBitmap(bitmap)
            }
        }

        override fun onFailure() {
        }
    }

    companion object {
        /**
         * SWITCH_SHOW is matched against installmentsShowDetailSwitch, and the two heights are in
         * dp and are converted to pixels when used.
         */
        const val SWITCH_SHOW = 0
        const val ICON_HEIGHT = 18f
        const val SUBLIST_ICON_HEIGHT = 13f

        /**
         * Static so that code outside this view can start the same purchase. The context's hash
         * code is passed along with the context itself, and the goods id is passed as a string.
         */
        fun launchBuy(context: Context, skuDataModel: SkuDataModel?) {
            BuyManager.startBuy(BuyBuilder()
                    .setContext(context)
                    .setGoodsId(skuDataModel?.goodsId.toString()).setSkuDataModel(skuDataModel)
                    .setBuyType(22)
                    .setContextHashCode(context.hashCode()))
        }
    }
}
