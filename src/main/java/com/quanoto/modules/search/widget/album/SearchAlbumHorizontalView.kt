/*
 * Fills a card from one ActivityRecommend with an icon-led title, supplement text, the author's
 * name and a round avatar, up to five square product thumbnails in a FlowLayout, and a product
 * count. The constructor inflates and styles the card once, and bindData can then run for each
 * item. bindData works out the card width and the shared thumbnail side mImageLen from the screen
 * width before it builds any thumbnail, using a different formula when articleSize is above one.
 */
package com.quanoto.modules.search.widget.album

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.base.ui.layout.FlowLayout
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.search.model.ActivityRecommend
import com.bradelor.span.IconImageSpan
import com.taobao.codetrack.sdk.util.ReportUtil

class SearchAlbumHorizontalView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, styleId: Int = 0) :
    LinearLayout(context, attributeSet, styleId) {
    /**
     * Side length in pixels of every thumbnail. It is 0 until bindData sets it, and each thumbnail
     * then uses it for both its layout params and its load request.
     */
    private var mImageLen = 0
    private val mPlaceHolder = "●"

    companion object {
        init {
            ReportUtil.addClassCallTime(877379285)
        }
    }

    init {
        inflate(context, R.layout.search_album_horizontal_view, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.corner_4dp_solid_ffffff)
        val findViewById = findViewById<View>(R.id.fl_search_album_image_container) as FlowLayout
        findViewById.setIsHorizontalCenter(false)
    }

    fun bindData(item: ActivityRecommend?) {
        if (item != null) {
            val layoutWidth: Int
            // With more than one article the card loses 91dp of width and four thumbnails share
            // what is left after another 38dp. For example, on a 1080 px screen where dpToPx(91)
            // is 273 and dpToPx(38) is 114, the width is 807 and the side is 693 / 4 - 1 = 172.
            if (item.articleSize > 1) {
                layoutWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(55 + 36)
                mImageLen = (layoutWidth - DensityUtils.dpToPx(37 + 1)) / 4 - 1
            } else {
                // A single article keeps the card at screen width minus 20dp. The side, though,
                // comes from the full screen width split five ways: on a 1080 px screen where
                // dpToPx(64) is 192, it is 888 / 5 - 1 = 176.
                layoutWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10 + 10)
                mImageLen = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10 + 20 + 34)) / 5 - 1
            }
            // Params are created only when the view has none yet, so the width below can be
            // written before a parent supplies them.
            if (null == layoutParams) {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            layoutParams.width = layoutWidth
            if (!TextUtils.isEmpty(item.activityTitle)) {
                // The placeholder character at the start is drawn as the icon span
                val spannable = SpannableStringBuilder(mPlaceHolder + item.activityTitle)


                val span = IconImageSpan(context, R.drawable.ic_search_buy_list, false)
                span.setIconMargin(DensityUtils.dpToPx(5))
                spannable.setSpan(span, 0, mPlaceHolder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val titleTv = findViewById<View>(R.id.tv_search_album_title) as TextView
                titleTv.text = spannable
            }
            val descTv = findViewById<View>(R.id.tv_search_album_horizontal_desc) as TextView
            descTv.text = item.albumSupplementInfo
            val nickTv = findViewById<View>(R.id.tv_search_album_nickname) as TextView
            nickTv.text = item.authorNameStr
            ImageLoader.load(ImageRequestBuilder((findViewById<View>(R.id.iv_search_album_avatar) as QuanotoImageView), item.authorHeadImg)
                .setCircle(true), DensityUtils.dpToPx(20), DensityUtils.dpToPx(20))
            val activityGoodsUrl = item.activityGoodsUrl
            (findViewById<View>(R.id.fl_search_album_image_container) as FlowLayout).removeAllViews()
            // Only indices 0 to 4 produce thumbnails, because the loop breaks at index 5. An empty
            // list leaves the container empty.
            for (i in activityGoodsUrl.indices) {
                if (i < 5) {
                    val imageView = QuanotoImageView(context)
                    imageView.setLayoutParams(FlowLayout.LayoutParams(mImageLen, mImageLen))
                    val imgUrl = activityGoodsUrl[i]
                    ImageLoader.load(getImageLoaderBuilder(imageView, imgUrl), mImageLen, mImageLen)
                    (findViewById<View>(R.id.fl_search_album_image_container) as FlowLayout).addView(imageView)
                } else {
                    break
                }
            }
            // A count of zero or less hides the label with GONE, so it takes no space in the card.
            if (item.productNum > 0) {
                val skuCountTv = findViewById<View>(R.id.tv_search_album_sku_count) as TextView
                skuCountTv.visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_search_album_sku_count) as TextView).text = context.getString(R.string.total_sku_count,item.productNum)
            } else {
                val skuCountTv = findViewById<View>(R.id.tv_search_album_sku_count) as TextView
                skuCountTv.visibility = View.GONE
            }
        }
    }

    private fun getImageLoaderBuilder(mSavePic: QuanotoImageView, url: String): ImageRequestBuilder {
        return ImageRequestBuilder(mSavePic, url).setDefaultImage(0).setRoundedCorner((DensityUtils.dpToPx(4)).toFloat())
    }
}
