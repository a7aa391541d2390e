/*
 * Shows the deposit block of a goods detail as a fixed-height row that can be added directly as a
 * RecyclerView item. setData reads `detail.goodsDepositRelatedView` and, when it is present, fills
 * four things in turn: the background, the price text with its optional prefix and suffix, and an
 * image button. Each optional text view is shown only when its string is non-blank. The button
 * opens `model.url` through the Router.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.click.ClickTracker

class GoodsDetailDepositRelatedView424 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.goodsdetail_deposit_related_view424, this)
        // RecyclerView.LayoutParams let the view act as a list item; the 55dp height matches the
        // height requested for the background image in setData.
        this.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(55))
    }

    /**
     * A null detail or a missing deposit model returns without touching any view, so a reused view
     * keeps whatever it showed before.
     */
    fun setData(detail: GoodsDetail?){
        val model = detail?.goodsDepositRelatedView
        if(model!=null){
            if(StringUtils.isNotBlank(model.bgImageUrl)){
                // The image is requested at full screen width by 55dp, the same size as the row.
                ImageLoader.load(ImageRequest(findViewById<QuanotoImageView>(R.id.deposit_bg_iv),model.bgImageUrl), DensityUtils.getScreenWidth(), DensityUtils.dpToPx(55))
            }else{
                // The three stops sit at the left edge, the middle and the right edge, so the
                // colour change happens in the left half and the right half is one flat colour.
                var drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        Color.parseColor("#FFFF9206"), Color.parseColor("#FFF6AF01"), Color.parseColor("#FFF6AF01")))
                findViewById<QuanotoImageView>(R.id.deposit_bg_iv).setBackground(drawable)
            }
            var priceDescTv = findViewById<TextView>(R.id.deposit_price_desc)
            if(StringUtils.isNotBlank(model.pricePrefix)){
                priceDescTv.visibility = View.VISIBLE
                priceDescTv.text = model.pricePrefix
            }else{
                priceDescTv.visibility = View.GONE
            }

            var totalPriceTv = findViewById<TextView>(R.id.deposit_total_price)
            // The price is always written, even when blank: a string resource followed by the
            // formatted price.
            totalPriceTv.text = context.getString(R.string.unit_of_monkey)+ StringUtils.formatPrice(model.price)

            var totalPriceSuffixTv = findViewById<TextView>(R.id.deposit_total_price_suffix)
            if(StringUtils.isNotBlank(model.priceSuffix)){
                totalPriceSuffixTv.visibility = View.VISIBLE
                totalPriceSuffixTv.text = model.priceSuffix
            }else{
                totalPriceSuffixTv.visibility = View.GONE
            }

            // With a blank button image URL, the button is hidden and its click listener is
            // cleared.
            if(StringUtils.isNotBlank(model.btnImgUrl)){
                findViewById<QuanotoImageView>(R.id.deposit_related_button).visibility = View.VISIBLE
                ImageLoader.load(ImageRequest(findViewById<QuanotoImageView>(R.id.deposit_related_button),
                        model.btnImgUrl), DensityUtils.dpToPx(75), DensityUtils.dpToPx(22))

                // The tap is tracked on every click, but navigation happens only when `model.url`
                // is non-blank. Setting a listener also makes the view clickable again after an
                // earlier call turned clicking off.
                findViewById<QuanotoImageView>(R.id.deposit_related_button).setOnClickListener {
                    ClickTracker.track(it)
                    if (StringUtils.isNotBlank(model.url)) {
                        Router.withContext(context).url(model.url).start()
                    }
                }
            }else{
                findViewById<QuanotoImageView>(R.id.deposit_related_button).setOnClickListener(null)
                findViewById<QuanotoImageView>(R.id.deposit_related_button).isClickable = false
                // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the texts
                // beside it do not shift.
                findViewById<QuanotoImageView>(R.id.deposit_related_button).visibility = View.INVISIBLE
            }


        }
    }
}
