/*
 * Fills a goods-detail block with a coupon row and a promotion row from a GoodsDetail passed to
 * setData. setData builds the save-money text, rebuilds the coupon chips in a flow layout and up
 * to two promotion lines. It also installs click handlers that record a track event and then open
 * a coupon dialog, a reused promotion popup or a routed page. A promotion line with a tag image is
 * left without text until CouponTagImageCallback sets it, with or without the icon, after the
 * image load ends. setVisibility is overridden so a GONE view also drops to zero height.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import account.ServiceRegistry
import app.coupon2.CouponDialogHelper
import com.quanoto.base.ui.image.CenterImageSpan
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import com.quanoto.base.util.ActivityUtils
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.core.center.router.Router
import com.quanoto.goodsdetail.GoodsDetailResources.ColorRes
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes
import app.goods.track.GoodsTrackListener
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.popup.GoodsPromotionPopup
import dialog.BaseDialog
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.click.ClickTracker

/**
 * Views are looked up by id on every call, so setData can be called again on the same instance,
 * and each call rebuilds both rows from scratch.
 */
class GoodsDetailCouponPromotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on the first click of a type 0 promotion and then reused; every later click loads
     * fresh data into it before it is shown.
     */
    private var mPopWindow: GoodsPromotionPopup? = null

    init {
        View.inflate(context, LayoutRes.goodsdetail_coupon_promotion_view, this)
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height. These are the params that
        // setVisibility edits in place.
        layoutParams = RecyclerView.LayoutParams(-1, -2)
        setPadding(0, DensityUtils.dpToPxExact(10f), 0, 0)
    }

    /**
     * A null goodsDetail only hides the view. Otherwise each section is shown or hidden from its
     * own data, so one empty section does not hide the other.
     */
    fun setData(goodsDetail: GoodsDetail?, listener: GoodsTrackListener?) {
        if (goodsDetail == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        val couponModule = goodsDetail.couponAreaModuleDTO
        val allowanceInfo = goodsDetail.allowanceInfo
        // The suffix is appended only when a non-blank saveMoneyTitle exists. A suffix with no
        // title gives an empty saveDesc, and the text and its divider line are hidden.
        var saveDesc = ""
        if (couponModule != null && StringUtils.isNotBlank(couponModule.saveMoneyTitle)) {
            saveDesc = couponModule.saveMoneyTitle
            if (allowanceInfo != null && StringUtils.isNotBlank(allowanceInfo.saveMoneyTitleSuffix)) {
                saveDesc += allowanceInfo.saveMoneyTitleSuffix
            }
        }

        if (StringUtils.isNotBlank(saveDesc)) {
            findViewById<TextView>(IdRes.save_desc).visibility = View.VISIBLE
            // The title and suffix may carry HTML markup, which Html.fromHtml turns into styled
            // text.
            findViewById<TextView>(IdRes.save_desc).text = Html.fromHtml(saveDesc)
            findViewById<View>(IdRes.line).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(IdRes.save_desc).visibility = View.GONE
            findViewById<View>(IdRes.line).visibility = View.GONE
        }

        // The safe call compared with true treats a null module or a null flag as not taken.
        if (couponModule?.hasTaken == true) {
            findViewById<TextView>(IdRes.coupon_arrow).text = "使用"
        } else {
            findViewById<TextView>(IdRes.coupon_arrow).text = "领取"
        }
        // Chips are added on every call, so the container is cleared first; without this, repeated
        // binds would stack duplicate chips.
        findViewById<FlowHorizontalLayout>(IdRes.coupon_container).removeAllViews()
        // The allowance chip is added before any coupon chips. It is the only chip with a non-zero
        // fill colour; coupon chips pass 0 for the fill and keep only the border.
        if (allowanceInfo != null && StringUtils.isNotBlank(allowanceInfo.allowanceStr)) {
            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            textView.text = allowanceInfo.allowanceStr
            textView.setTextColor(resources.getColor(ColorRes.normal_goods_text_color))
            textView.setPadding(DensityUtils.dpToPx(7), DensityUtils.dpToPx(2), DensityUtils.dpToPx(7), DensityUtils.dpToPx(2))
            textView.layoutParams = ViewGroup.LayoutParams(-2, -2)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.background = RoundRectDrawable(DensityUtils.dpToPxExact(8f), 0xffffecec.toInt(), 0xffff0000.toInt(), DensityUtils.dpToPxExact(0.5f))
            findViewById<FlowHorizontalLayout>(IdRes.coupon_container).addView(textView)
        }

        if (couponModule != null && CollectionUtils.isNotEmpty(couponModule.couponStr)) {
            for (couponText in couponModule.couponStr) {
                val textView = TextView(context)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                textView.text = couponText
                textView.setTextColor(resources.getColor(ColorRes.normal_goods_text_color))
                textView.setPadding(DensityUtils.dpToPx(7), DensityUtils.dpToPx(2), DensityUtils.dpToPx(7), DensityUtils.dpToPx(2))
                textView.layoutParams = ViewGroup.LayoutParams(-2, -2)
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.background = RoundRectDrawable(DensityUtils.dpToPxExact(8f), 0, 0xffff0000.toInt(), DensityUtils.dpToPxExact(0.5f))
                findViewById<FlowHorizontalLayout>(IdRes.coupon_container).addView(textView)
            }
        }

        val flowHorizontalLayout = findViewById<FlowHorizontalLayout>(IdRes.coupon_container)
        // The click listener is set only when at least one chip exists. With no chips the whole
        // coupon row is GONE.
        if (flowHorizontalLayout.childCount > 0) {
            findViewById<LinearLayout>(IdRes.coupon).setOnClickListener { v ->
                ClickTracker.trackClick(v)
                TrackUtils.track(context, ClickAction().startBuild()
                        .buildActionType("点击")
                        .buildID(goodsDetail.goodsId.toString())
                        .buildZone("优惠券入口")
                        .buildPosition("领券")
                        .buildScm(goodsDetail.goodsDetailScm?.couponPositionScm)
                        .commit())

                // The dismiss callback reads goodsDetail.couponAreaModuleDTO again and calls
                // trackIndex(1) only when saveMoneyTitle is non-blank.
                CouponDialogHelper.showCouponDialog(context, goodsDetail.goodsId.toString(), null, null, null, 0L, null, 1, object : BaseDialog.DismissListener {
                    override fun onDismiss(why: Int) {
                        if (goodsDetail.couponAreaModuleDTO != null && StringUtils.isNotBlank(goodsDetail.couponAreaModuleDTO.saveMoneyTitle)) {
                            listener?.trackIndex(1)
                        }
                    }
                }, null, null)
            }
            findViewById<LinearLayout>(IdRes.coupon).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(IdRes.coupon).visibility = View.GONE
        }

        val promotionModule = goodsDetail.promotionModule
        // promotionModule is null-checked through the safe call here, so the later direct uses of
        // goodsDetail.promotionModule run only when contents is non-empty.
        if (CollectionUtils.isNotEmpty(promotionModule?.contents)) {
            findViewById<LinearLayout>(IdRes.promotion).visibility = View.VISIBLE

            findViewById<LinearLayout>(IdRes.promotion_container).removeAllViews()

            val contentsList = goodsDetail.promotionModule.contents
            // Only the first two promotions are shown inline
            val resultList = contentsList.dropLast(if (contentsList.size > 2) contentsList.size - 2 else 0)
            var index = 0
            for (item in resultList) {
                // Null entries are skipped without adding a view or advancing index.
                item ?: continue
                // isLast removes the 3dp bottom margin from the final line. A single-item list is
                // always last.
                val textView = createTextView(1, index == resultList.size - 1 || resultList.size == 1)
                var plainText = StringUtils.nullToEmpty(item.content)
                val title = item.title
                var spannable: SpannableString? = null
                if (StringUtils.isNotEmpty(title)) {
                    // With title "A" and content "B" this gives "A B", and an empty content gives
                    // "A ". The title is then colored over its own length, from offset 0.
                    val promotionText = "${StringUtils.nullToEmpty(title)} ${if (StringUtils.isNotEmpty(plainText)) plainText else ""}"
                    plainText = promotionText
                    spannable = SpannableString(promotionText)
                    spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.normal_goods_text_color)), 0, title!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                if (StringUtils.isNotBlank(item.tag)) {
                    // While the image loads the TextView has no text. The callback later sets
                    // either the icon version or the same text as the untagged branch.
                    ImageLoader.load(item.tag, CouponTagImageCallback(plainText, title, textView, spannable, this, resultList))
                } else {
                    textView.text = if (StringUtils.isNotEmpty(title)) spannable else plainText
                }
                findViewById<LinearLayout>(IdRes.promotion_container).addView(textView)
                index++
            }
            // The arrow shows a fixed label only when more than two promotions exist; otherwise
            // its text is empty.
            findViewById<TextView>(IdRes.promotion_arrow).text = if (contentsList.size > 2) "更多" else ""
            // Type 2 hides the arrow completely, but the row stays clickable.
            if (goodsDetail.promotionModule.type == 2) {
                findViewById<TextView>(IdRes.promotion_arrow).visibility = View.GONE
            } else {
                findViewById<TextView>(IdRes.promotion_arrow).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(IdRes.promotion).setOnClickListener { view ->
                ClickTracker.trackClick(view)
                TrackUtils.track(context, ClickAction().startBuild()
                        .buildActionType("点击")
                        .buildID(goodsDetail.goodsId.toString())
                        .buildZone("促销入口")
                        .buildPosition("更多")
                        .buildScm(goodsDetail.goodsDetailScm?.couponPositionScm)
                        .commit())

                // Only types 0 and 1 act after the click is tracked. Type 0 opens the bottom popup
                // over rootView, and any other type does nothing more.
                when (goodsDetail.promotionModule.type) {
                    0 -> {
                        if (mPopWindow == null) {
                            mPopWindow = GoodsPromotionPopup(context)
                        }
                        mPopWindow?.setData(goodsDetail.promotionModule, goodsDetail.goodsId)
                        mPopWindow?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                    }
                    1 -> {
                        if (!CollectionUtils.isNotEmpty(goodsDetail.promotionModule.floatContents)) {
                            return@setOnClickListener
                        }
                        // Only the first float entry and the first item in its promotionItemList
                        // are used. Their linkUrl is opened, and their title becomes the
                        // skip-action position.
                        val floatPromotionItem = goodsDetail.promotionModule.floatContents[0]
                        if (CollectionUtils.isNotEmpty(floatPromotionItem?.promotionItemList)) {
                            val url = floatPromotionItem?.promotionItemList?.get(0)?.linkUrl
                            val name = floatPromotionItem?.promotionItemList?.get(0)?.title
                            val type = floatPromotionItem?.promotionItemList?.get(0)?.type
                            TrackUtils.track(context, ClickAction().startBuild().buildActionType("促销-直接跳页面")
                                    .buildContent(type.toString())
                                    .commit())
                            Router.from(context).url(url).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildID(goodsDetail.goodsId.toString())
                                    .buildNextId(url)
                                    .buildNextType("h5Page")
                                    .buildNextUrl(url)
                                    .buildZone("页面促销")
                                    .buildPosition(name)
                                    .buildUTBlock("pagepromotion")
                                    .builderUTPosition("-")
                                    .commit())
                                    .start()
                        }
                    }
                }
            }
        } else {
            findViewById<LinearLayout>(IdRes.promotion).visibility = View.GONE
        }
    }

    /**
     * Besides toggling visibility, the height is set to 0 when GONE and to -2 (WRAP_CONTENT)
     * otherwise, and the params are reassigned so the change is applied.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val params = layoutParams
        if (visibility == View.GONE) {
            params.height = 0
        } else {
            params.height = -2
        }
        layoutParams = params
    }

    /**
     * Builds a wrap-content line that is ellipsized at the end after maxLine lines. Line spacing
     * is added only when more than one line is allowed, so the promotion lines built with 1 get
     * none.
     */
    private fun createTextView(maxLine: Int, isLast: Boolean): TextView {
        val textView = TextView(context)

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (!isLast) {
            params.bottomMargin = DensityUtils.dpToPx(3)
        }
        textView.layoutParams = params
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setTextColor(ColorUtils.getColor(ColorRes.text_color_black))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        textView.maxLines = maxLine
        if (maxLine > 1) {
            textView.setLineSpacing(DensityUtils.dpToPx(10).toFloat(), 1.0f)
        }
        return textView
    }

    /**
     * Holds the same plainText, title and prebuilt spannable as the untagged path, so a failed or
     * empty load shows the same text as a line with no tag.
     */
    class CouponTagImageCallback(private val plainText: String?, private val title: String?, private val textView: TextView, private val spannable: SpannableString?,
                                 private val parentView: GoodsDetailCouponPromotionView, private val list: List<*>) : ImageLoader.ImageLoadCallback {

        override fun onLoadSuccess(bitmap: Bitmap?) {
            // The load finishes asynchronously, so the TextView is not touched once the hosting
            // activity is no longer alive.
            if (!ActivityUtils.isActivityAlive(parentView.context)) {
                return
            }
            val finalSpannable: CharSequence? = if (bitmap != null) {
                var promotionSpannable = SpannableString("  ")
                // Two leading spaces are reserved: the image span covers the first one, and the
                // second separates the icon from the text.
                promotionSpannable = if (StringUtils.isNotEmpty(plainText)) {
                    SpannableString("  $plainText")
                } else {
                    SpannableString("  ")
                }
                if (StringUtils.isNotEmpty(title)) {
                    // plainText begins with the title when a title exists, so the title color span
                    // moves by the 2-character prefix. For "  A B" it covers offsets 2 to 3.
                    promotionSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(parentView.context, ColorRes.normal_goods_text_color)), 2, title!!.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val drawable: Drawable = BitmapDrawable(bitmap)
                // The icon height is 15dp and the width keeps the bitmap's aspect ratio using
                // integer division. For a 60x20 bitmap, if dpToPxExact(15f) gives 45, the width is
                // 60*45/20 = 135.
                drawable.setBounds(0, 0, bitmap.width * DensityUtils.dpToPxExact(15f) / bitmap.height, DensityUtils.dpToPx(15))
                val span = CenterImageSpan(drawable)
                promotionSpannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                promotionSpannable
            } else {
                if (StringUtils.isNotEmpty(title)) spannable else plainText
            }
            textView.text = finalSpannable
        }

        /**
         * On failure the text falls back to the colored title spannable when a title exists,
         * otherwise to plainText, with no icon.
         */
        override fun onLoadFailed() {
            if (!ActivityUtils.isActivityAlive(parentView.context)) {
                return
            }
            textView.text = if (StringUtils.isNotEmpty(title)) spannable else plainText
        }
    }
}
