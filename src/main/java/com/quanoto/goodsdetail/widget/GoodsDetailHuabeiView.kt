/*
 * Renders an installment-payment block for a goods detail page as a vertical LinearLayout sized as
 * a RecyclerView row. setData stores the info, SKU model and add-cart listener in fields, fills
 * text, loads the main and sub-list icons asynchronously, styles the buy-button area and installs
 * a click listener. No click listener is set until setData runs with non-null info. That listener
 * calls jumpPopup, which reads the stored fields to either toggle a GoodsDetailHuabeiDetailWindow
 * or start a purchase through the companion buy.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.DensityUtils as DimenUtils
import com.quanoto.base.util.ext.text.TextFormatter
import com.quanoto.base.util.ext.view.ViewUtils
import com.quanoto.core.app.ActivityResultCallback as AddCartListener
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.model.GoodsHuabeiInfo
import com.quanoto.goodsdetail.popup.GoodsDetailHuabeiDetailWindow
import com.quanoto.goodsdetail.utils.GoodsTrackHelper as GoodsDetailTracker
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.sku.datamodel.SkuDataModel
import com.quanoto.sku.manager.BuyBuilder
import com.quanoto.sku.manager.SkuBuyHelper as BuyManager
import com.bradelor.line.LineView

class GoodsDetailHuabeiView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {
    /**
     * The most recently bound info; the main-icon callback compares against it by identity to drop
     * results from an earlier bind.
     */
    private var goodsHuabeiInfo: GoodsHuabeiInfo? = null
    /**
     * Created on the first popup click and reused for every later one.
     */
    private var popWindow: GoodsDetailHuabeiDetailWindow? = null
    private var skuDataModel: SkuDataModel? = null
    private var addCartListener: AddCartListener? = null

    companion object {

        const val ICON_HEIGHT = 18.0f

        const val SUBLIST_ICON_HEIGHT: Float = 13f

        const val SWITCH_SHOW = 0

        /**
         * Starts a purchase for the given SKU model with action type 22, tying the request to this
         * context through its hash code.
         */
        fun buy(context: Context, model: SkuDataModel?) {
            BuyManager.prepareAndBuy(BuyBuilder().setContext(context)
                    .setGoodsId(model?.goodsId.toString())
                    .setSkuDataModel(model)
                    .setActionType(22)
                    .setContextHash(context.hashCode()))
        }

    }

    fun setData(info: GoodsHuabeiInfo?, skuDataModel: SkuDataModel?, addCartListener: AddCartListener?) {
        // A null info hides the whole block and leaves the previously stored fields unchanged.
        if (info == null) {
            ViewUtils.hide(this)
            return
        }
        ViewUtils.show(this)
        this.goodsHuabeiInfo = info
        this.skuDataModel = skuDataModel
        this.addCartListener = addCartListener
        val installmentsInfo = info.installmentsInfo
        // When the installment text is null or empty, the TextView keeps whatever text it already
        // had.
        if (installmentsInfo.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.installment_info).text = TextFormatter.format(installmentsInfo)
        }
        val resourceView = info.huaBeiResourceView
        resourceView?.let {
            resourceView.mainImage.takeIf { it.isNullOrEmpty().not() }?.apply {
                ImageLoader.load(resourceView.mainImage, object : ImageLoader.ImageLoadCallback {
                    override fun onLoadSuccess(bitmap: Bitmap) {
                        // Skips the result if setData has since bound a different info object, so
                        // a slow load cannot overwrite a newer icon.
                        if (goodsHuabeiInfo !== info) return
                        var layoutParams = findViewById<QuanotoImageView>(R.id.main_icon).layoutParams
                        layoutParams.height = DensityUtils.floatDpToPx(ICON_HEIGHT)
                        // Width keeps the bitmap's aspect ratio at an 18dp height: if
                        // floatDpToPx(18f) gives 36, a 120x40 bitmap becomes 120*36/40 = 108 px
                        // wide (integer division).
                        layoutParams.width = bitmap.width * DensityUtils.floatDpToPx(ICON_HEIGHT) / bitmap.height
                        findViewById<QuanotoImageView>(R.id.main_icon).layoutParams = layoutParams
                        findViewById<QuanotoImageView>(R.id.main_icon).setImageBitmap(bitmap)
                    }

                    override fun onLoadFailed() {
                    }
                })
            }
            resourceView.imageList?.let {
                ViewUtils.show(findViewById<FlowOneLineEllipsisLayout>(R.id.sublist_layout))
                // Clears items from the previous bind before adding the new ones.
                findViewById<FlowOneLineEllipsisLayout>(R.id.sublist_layout).removeAllViews()
                for (detail in resourceView.imageList) {
                    var icon: String? = detail?.icon
                    // Entries whose icon is null get no item view at all.
                    icon?.let {
                        // With a null root the inflater returns the item view itself, which is
                        // added to sublist_layout below.
                        var mLayout: View? = LayoutInflater.from(context).inflate(R.layout.goodsdetail_huabei_sublist_item, null, true)
                        ImageLoader.load(icon, SublistIconCallback(mLayout?.findViewById<View>(R.id.sublist_item_icon) as ImageView))
                        findViewById<FlowOneLineEllipsisLayout>(R.id.sublist_layout).addView(mLayout)
                    }
                }
                findViewById<FlowOneLineEllipsisLayout>(R.id.sublist_layout).setLandscapeSpacing(DimenUtils.dpToPx(10))
            }
            // A null list hides the sub-list, while an empty list leaves it shown with no
            // children.
            if (resourceView.imageList == null) {
                ViewUtils.hide(findViewById<FlowOneLineEllipsisLayout>(R.id.sublist_layout))
            }
            resourceView.buyButtonDesc.takeIf { it.isNullOrEmpty().not() }?.apply {
                findViewById<TextView>(R.id.icon_button_disabled).text = resourceView.buyButtonDesc
                // Deposit goods get a red arrow with the description shown; other goods get a grey
                // arrow and the description hidden.
                if (info.isDeposit) {
                    findViewById<LineView>(R.id.icon_button_arrow).setLineViewColor(0xFFFF1212.toInt())
                    ViewUtils.show(findViewById<TextView>(R.id.icon_button_disabled))
                } else {
                    findViewById<LineView>(R.id.icon_button_arrow).setLineViewColor(0xFF878787.toInt())
                    ViewUtils.hide(findViewById<TextView>(R.id.icon_button_disabled))
                }
            }
            // Hides the description when it is empty, which the block above skips, so a view from
            // an earlier bind does not keep it.
            if (StringUtils.isEmpty(resourceView.buyButtonDesc)) {
                ViewUtils.hide(findViewById<TextView>(R.id.icon_button_disabled))
            }
        }
        // Only SWITCH_SHOW (0) opens the detail popup; any other value makes a click buy directly.
        when (info.installmentsShowDetailSwitch) {
            SWITCH_SHOW -> setOnClickListener { jumpPopup(true) }
            else -> setOnClickListener { jumpPopup(false) }
        }

    }

    /**
     * Inflates the layout into this view and sets a 63dp row height with 15dp horizontal and 8dp
     * vertical padding.
     */
    init {
        ViewUtils.inflate(this, R.layout.goodsdetail_huabei_view)
        orientation = LinearLayout.VERTICAL
        setLayoutParams(RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(63)))
        setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(8), DensityUtils.dpToPx(15), DensityUtils.dpToPx(8))
    }

    fun jumpPopup(isShow: Boolean) {
        // The click is tracked before either branch, with goods id 0 when no SKU model is bound.
        GoodsDetailTracker.trackClickById(context, skuDataModel?.goodsId ?: 0L, "installment", "installment")
        if (isShow) {
            if (popWindow == null) {
                popWindow = GoodsDetailHuabeiDetailWindow(context)
            }
            // Acts as a toggle: a hidden popup is refilled with the current data and shown, and a
            // showing one is dismissed.
            if (popWindow!!.isShowing.not()) {
                popWindow?.setData(goodsHuabeiInfo?.huaBeiResourceView, skuDataModel, addCartListener)
                popWindow?.apply {
                    showAtLocation(rootView)
                }
            } else {
                popWindow?.run {
                    dismiss()
                }
            }
        } else {
            buy(context, skuDataModel)
        }
    }

}
