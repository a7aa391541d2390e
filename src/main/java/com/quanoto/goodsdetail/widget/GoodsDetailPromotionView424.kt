/*
 * Fills a product's promotion row: a label and a flowing list of red promotion tags, with a click
 * that either opens a link or shows the coupon dialog. The tags are built in a Runnable posted to
 * the flow layout, because the first tag is limited to the layout's measured width. That Runnable
 * is kept in pendingTags so the next setData can cancel it before it runs. When there are no
 * promotion slips, the row is hidden, and setVisibility shrinks it to height 0.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import account.ServiceRegistry

import com.quanoto.R
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.model.PromotionSlipView
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.sku.datamodel.SkuDataModel

import app.util.DensityUtils
import app.util.StringHelper

import router.RouteRequest
import router.RouterInitializer

import app.util2.ListUtils

import app.coupon.dialog.CouponDialogView

import bindings.FlowLayoutBinding

class GoodsDetailPromotionView424 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is created while the properties are set up, which happens before the init block,
     * and the layout is added under this view.
     */
    val binding: FlowLayoutBinding = FlowLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Holds the last posted tag builder so a later bind can cancel it if it has not run yet.
     */
    private var pendingTags: Runnable? = null

    init {
        gravity = android.view.Gravity.CENTER_VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun createContent(data: PromotionSlipView.SingleSlipViewList): TextView {
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        textView.text = data.slip
        textView.setTextColor(Color.RED)
        textView.setPadding(DensityUtils.scaleInt(6), DensityUtils.scaleInt(2), DensityUtils.scaleInt(6), DensityUtils.scaleInt(2))
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.maxLines = 1
        if (data.type == 0) {
            textView.setBackgroundResource(R.drawable.promotion_tag_bg)
        } else {
            textView.background = RoundRectDrawable(DensityUtils.dpToPx(10f), 0, Color.RED
                    , DensityUtils.dpToPx(0.5f))
        }
        return textView
    }

    fun setData(goodsDetail: GoodsDetail?, skuDataModel: SkuDataModel?) {
        // Padding is set to 10dp on every side before the empty check, so it applies even when the
        // row is hidden.
        setPadding(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f))
        // The row is hidden when the slip view is missing or its list is empty.
        if (goodsDetail?.promotionSlipView == null || ListUtils.isEmptyCollection(goodsDetail?.promotionSlipView?.singleSlipViewList)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // If actionTitle is empty, a fixed default label is used.
        if (StringHelper.isNotEmpty(goodsDetail.promotionSlipView.actionTitle)) {
            binding.labelText.text = goodsDetail.promotionSlipView.actionTitle
        } else {
            binding.labelText.text = "更多优惠"
        }
        // The pending Runnable is cancelled before the views are cleared. Otherwise a Runnable
        // from an earlier bind could run later and add the old data's tags over the new ones.
        binding.flowLayout.removeCallbacks(pendingTags)
        binding.flowLayout.removeAllViews()
        // the first tag is limited to the laid-out width, so wait for layout
        pendingTags = Runnable {
            // The width is read when the Runnable runs, after layout has had a chance to set it,
            // not when setData is called.
            val w = binding.flowLayout.width
            val list = goodsDetail.promotionSlipView?.singleSlipViewList
            if (ListUtils.isNotEmpty(list)) {
                val size = goodsDetail.promotionSlipView.singleSlipViewList.size
                for (i in 0 until size) {
                    val data = goodsDetail.promotionSlipView.singleSlipViewList[i]
                    val textView = createContent(data)
                    // Only the first tag gets a maximum width equal to the layout width and an end
                    // ellipsis, so a long first tag is cut short instead of spilling out. Later
                    // tags have no width limit.
                    if (i == 0) {
                        binding.flowLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        textView.maxWidth = w
                        textView.ellipsize = TextUtils.TruncateAt.END
                    }
                    binding.flowLayout.addView(textView)
                    // Each tag logs an exposure event with its promotion type as a string and its
                    // own scm.
                    UTTrackHelper.exposeSimple(textView, "promotion", data.promotionType.toString(), data.utScm)
                }
            }
        }
        // post places the build behind work already queued on the main thread, which usually
        // includes the pending layout pass.
        binding.flowLayout.post(pendingTags)
        setOnClickListener {
            // The tracking values start as the slip view's scm and zone 0. If there is a first
            // slip, its promotion type and scm are used instead; for example, type 3 is logged as
            // position "3".
            var utPosition = goodsDetail.promotionSlipView.utScm
            var utZone = 0
            if (ListUtils.isNotEmpty(goodsDetail.promotionSlipView.singleSlipViewList)) {
                utZone = goodsDetail.promotionSlipView.singleSlipViewList[0].promotionType
                utPosition = goodsDetail.promotionSlipView.singleSlipViewList[0].utScm
            }
            TrackHelper.trackAction(context, UTClickAction()
                    .startBuild().buildUTBlock("promotion")
                    .builderUTPosition(utZone.toString())
                    .buildUTScm(utPosition).commit())
            // When slipViewType is 1, the link URL is opened; any other value opens the coupon
            // dialog.
            if (goodsDetail.promotionSlipView.slipViewType == 1) {
                RouterInitializer.createRouter(context).routeToPath(goodsDetail.promotionSlipView.linkUrl)
                        .withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                .buildUTBlock("promotion")
                                .builderUTPosition(utZone.toString())
                                .buildUTScm(utPosition).commit()).start()
            } else {
                // Missing delivery or SKU data falls back to empty strings and a contact id of 0,
                // so the dialog call still gets every argument.
                val delivery = goodsDetail.delivery
                ServiceRegistry.getService(CouponDialogView::class.java).showCouponDialog(context,
                        goodsDetail.goodsId.toString(),
                        skuDataModel?.currSelectedSku?.skuId ?: "",
                        delivery?.districtCode ?: "",
                        delivery?.streetCode ?: "",
                        delivery?.contactId?.toLong() ?: 0L,
                        delivery?.address ?: "",
                        0,
                        null,
                        utPosition,
                        goodsDetail.businessLabel
                )
            }
        }
    }

    // collapse the row height when hidden so it takes no space in the list
    override fun setVisibility(visibility: Int) {
        // super runs first, then the height is set to 0 when GONE and to wrap content otherwise.
        // Assigning layoutParams back asks for a new layout.
        super.setVisibility(visibility)
        val lp = layoutParams
        if (visibility == View.GONE) {
            lp.height = 0
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        layoutParams = lp
    }
}
