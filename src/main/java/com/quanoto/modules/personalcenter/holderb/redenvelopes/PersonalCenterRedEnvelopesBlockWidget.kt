/*
 * Renders a red envelope block with the remaining amount, a countdown and up to two goods previews
 * with discounted prices. setData stores the model and runs updateView, which hides the widget for
 * a null model; otherwise it refreshes the amount and fills or hides the two goods slots. The
 * countdown text is not set by setData. updateRedEnvelopesLeftTime is public and reads the stored
 * model, so it has to be called after setData and again whenever the shown time should advance.
 */
package com.quanoto.modules.personalcenter.holderb.redenvelopes

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.res.AppResources
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.redenvelopes.PersonalCenterRedEnvelopesGoodsModel
import com.quanoto.modules.personalcenter.model.redenvelopes.PersonalCenterRedEnvelopesModel
import com.bradelor.shape.ShapeFrameLayout
import com.bradelor.shape.ShapeTextView

class PersonalCenterRedEnvelopesBlockWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {
    private var redEnvelopesModel: PersonalCenterRedEnvelopesModel? = null

    init {
        View.inflate(context, AppResources.layout.personal_center_red_envelopes_block_widget, this)
    }

    private fun updateView() {
        if (redEnvelopesModel == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            this.updateRedEnvelopesLeftMoney()
            // An empty or missing goods list hides both slots; the amount text refreshed above
            // still shows.
            if (CollectionUtils.isEmpty(redEnvelopesModel?.goodsInfoList)) {
                findViewById<ShapeFrameLayout>(AppResources.id.red_envelopes_left_goods_container).visibility = View.GONE
                findViewById<ShapeFrameLayout>(AppResources.id.red_envelopes_right_goods_container).visibility = View.GONE
            } else {
                val goodsSize = redEnvelopesModel?.goodsInfoList?.size ?: 0
                // With one item only the left slot is hidden here, and updateGoodsView makes the
                // right slot visible; with two or more both are shown, and items past index 1 are
                // ignored by the when below.
                if (goodsSize <= 1) {
                    findViewById<ShapeFrameLayout>(AppResources.id.red_envelopes_left_goods_container).visibility = View.GONE
                }
                if (redEnvelopesModel != null) {
                    // the first goods item fills the right slot, the second the left slot
                    redEnvelopesModel?.goodsInfoList?.forEachIndexed { index, item ->
                        when (index) {
                            0 -> {
                                updateGoodsView(findViewById<ShapeFrameLayout>(AppResources.id.red_envelopes_right_goods_container), findViewById<QuanotoImageView>(AppResources.id.red_envelopes_right_goods_image), findViewById<ShapeTextView>(AppResources.id.red_envelopes_right_goods_txt), item)
                            }
                            1 -> {
                                updateGoodsView(findViewById<ShapeFrameLayout>(AppResources.id.red_envelopes_left_goods_container), findViewById<QuanotoImageView>(AppResources.id.red_envelopes_left_goods_image), findViewById<ShapeTextView>(AppResources.id.red_envelopes_left_goods_txt), item)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a String when expired or at least one day remains, a Spanned HTML countdown when
     * under one day remains, or null when less than one second remains.
     */
    private fun getRedEnvelopesLeftTime(expireTime: Long): Any? {
        if (0 >= expireTime) {
            return "红包即将过期哦"
        } else {
            var stayTime = expireTime - System.currentTimeMillis()
            if (0 >= stayTime) {
                return "红包即将过期哦"
            } else if (stayTime >= 24 * 3600 * 1000L) {
                val days = (stayTime / (24 * 3600 * 1000L)).toInt()
                return resources.getString(AppResources.string.red_envelopes_left_time_format_1, days)
            } else {
                // Worked example: 3,723,000 ms left gives hours 1, the remainder 123,000 gives
                // minutes 2, and the remainder 3,000 gives seconds 3; the HTML in the format
                // resource is then parsed by Html.fromHtml.
                val hours = (stayTime / (3600 * 1000L)).toInt()
                stayTime %= 3600 * 1000L
                val minutes = (stayTime / (60 * 1000L)).toInt()
                stayTime %= 60 * 1000L
                val seconds = (stayTime / 1000L).toInt()
                // With less than 1,000 ms left every field floors to zero and null is returned,
                // which updateRedEnvelopesLeftTime turns into empty text.
                return if (hours <= 0 && minutes <= 0 && seconds <= 0) {
                    null
                } else {
                    Html.fromHtml(resources.getString(AppResources.string.red_envelopes_left_time_format_3, hours, minutes, seconds))
                }
            }
        }
    }

    private fun updateGoodsView(goodsContainer: View, goodsImage: QuanotoImageView, goodsTxt: TextView, item: PersonalCenterRedEnvelopesGoodsModel?) {
        // A null item hides its slot and skips image loading entirely.
        if (item == null) {
            goodsContainer.visibility = View.GONE
            return
        }

        goodsContainer.visibility = View.VISIBLE

        // The image is requested at 70dp by 70dp with 4dp rounded corners, each converted to
        // pixels for the current density.
        ImageLoader.load(ImageRequest(goodsImage, item?.goodsImg)
                .roundCorner(DensityUtils.dpToPx(4)), DensityUtils.dpToPx(70), DensityUtils.dpToPx(70))

        // An empty or null price hides only the label, while the image still shows.
        if (TextUtils.isEmpty(item?.price)) {
            goodsTxt.visibility = View.GONE
        } else {
            goodsTxt.visibility = View.VISIBLE
            this.updateGoodsLabel(goodsTxt, item?.price ?: "")
        }
    }

    private fun updateGoodsLabel(view: TextView, price: String) {
        val content = String.format("抵后约¥%s", price)
        // With price 12.5 the content is 8 chars long: indices 0 to 2 get a 10dp size, and indices
        // 3 to 8 (the currency sign and the price) get 12dp and bold. The fixed offsets depend on
        // the literal prefix length.
        val contentSpan = SpannableString(content)
        // small prefix, larger bold price after the currency sign
        contentSpan.setSpan(AbsoluteSizeSpan(10, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        contentSpan.setSpan(AbsoluteSizeSpan(12, true), 3, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentSpan.setSpan(StyleSpan(Typeface.BOLD), 3, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = contentSpan
    }

    /**
     * formatLeftMoney may return null, and the elvis then falls back to empty text.
     */
    private fun updateRedEnvelopesLeftMoney() {
        findViewById<TextView>(AppResources.id.red_envelopes_left_money)
                .text = (PersonalCenterRedEnvelopesWidget.formatLeftMoney(context, redEnvelopesModel?.redpacketAmount)) ?: ""
    }

    /**
     * Reads the model stored by setData; with no model expireTime defaults to 0, which yields the
     * expiry notice. A null result becomes the empty String and takes the String branch.
     */
    fun updateRedEnvelopesLeftTime() {
        val time = getRedEnvelopesLeftTime(redEnvelopesModel?.expireTime ?: 0L) ?: ""

        if (time is String) {
            findViewById<TextView>(AppResources.id.red_envelopes_left_time).text = time
        } else if (time is Spanned) {
            findViewById<TextView>(AppResources.id.red_envelopes_left_time).text = time
        }
    }

    fun setData(redEnvelopesModel: PersonalCenterRedEnvelopesModel?) {
        this.redEnvelopesModel = redEnvelopesModel
        this.updateView()
    }
}
