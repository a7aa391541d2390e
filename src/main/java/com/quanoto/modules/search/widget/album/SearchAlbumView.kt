/*
 * Binds an ActivityRecommend into a fixed-size card that holds a two-by-two grid of thumbnails, a
 * product count, an icon-led title, and the author's name and round avatar. All sizes come from
 * the screen width once, in the constructor: mWidth is the card width, and the image container,
 * both rows and the thumbnail side mImageLen are derived from it. bindData reuses these values on
 * each call. It writes visibility and text for every slot and label it manages, so binding a
 * reused card to another item overwrites what the earlier item set.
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
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.search.model.ActivityRecommend
import com.bradelor.span.IconImageSpan
import com.taobao.codetrack.sdk.util.ReportUtil

class SearchAlbumView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, styleId: Int = 0) :
    LinearLayout(context, attributeSet, styleId) {

    private val LEFT_TRANS = DensityUtils.floatDpToPx(5F)
    private val RIGHT_TRANS = DensityUtils.floatDpToPx(2.5F)

    /**
     * Screen width less 18dp, halved. For example, a 1080 px screen where dpToPx(18) is 54 gives
     * (1080 - 54) / 2 = 513.
     */
    private var mWidth  = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(9 * 2)) / 2
    private val mPlaceHolder = "●"
    private var mImageLen = 0

    companion object {
        init {
            ReportUtil.addClassCallTime(-1215191151)
        }
    }

    init {
        inflate(context, R.layout.layout_id_24, this)
        // Params may be absent while the constructor runs, so WRAP_CONTENT params are created here
        // to let the height be fixed straight away.
        if (null == layoutParams) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The first card height is mWidth plus 93dp, which is 513 + 279 = 792 with the numbers
        // above. bindData later replaces it with mWidth plus 142.5dp.
        layoutParams.height = mWidth + DensityUtils.dpToPx(121 - 28)
        val container = findViewById<View>(R.id.ll_search_album_image_container) as RelativeLayout
        container.layoutParams.width = mWidth - DensityUtils.dpToPx(5 * 2)
        // Two thumbnails per row: with mWidth 513 and dpToPx(43) = 129, the side is (513 - 129) /
        // 2 - 1 = 191. Each row is then made exactly one thumbnail tall.
        mImageLen = (mWidth - DensityUtils.dpToPx(11 * 4 - 1)) / 2 - 1
        val line1 = findViewById<View>(R.id.ll_search_album_image_row_one) as LinearLayout
        line1.layoutParams.height = mImageLen
        val line2 = findViewById<View>(R.id.ll_search_album_image_row_two) as LinearLayout
        line2.layoutParams.height = mImageLen
    }

    fun bindData(activityRecommend: ActivityRecommend?) {
        if (activityRecommend != null) {
            // This is set again on every bind, so the height from the constructor only lasts until
            // the first item is bound.
            layoutParams.height = mWidth + DensityUtils.floatDpToPx(285F / 2)
            val activityGoodsUrl = activityRecommend.activityGoodsUrl
            // At most four images are shown. Slots past the end of a shorter list are hidden.
            for (i in 0 until 4) {
                if (i < 4) {
                    var view: QuanotoImageView? = null
                    // Maps the slot index to its image view, with index 3 taking the else branch.
                    when (i) {
                        0 -> view = findViewById<View>(R.id.iv_search_album_image_one) as QuanotoImageView
                        1 -> view = findViewById<View>(R.id.iv_search_album_image_two) as QuanotoImageView
                        2 -> view = findViewById<View>(R.id.iv_search_album_image_three) as QuanotoImageView
                        else -> view = findViewById<View>(R.id.iv_search_album_image_four) as QuanotoImageView
                    }
                    // Each slot is forced to mImageLen by mImageLen on every bind, whatever size
                    // the layout file gave it.
                    val layoutParams = view.layoutParams
                    layoutParams.width = mImageLen
                    layoutParams.height = mImageLen
                    view.layoutParams = layoutParams
                    if (i >= activityGoodsUrl.size) {
                        // INVISIBLE rather than GONE keeps the empty slot's space, so the other
                        // images stay in their grid positions.
                        view.visibility = View.INVISIBLE
                        continue
                    }
                    // Needed because a slot hidden for an earlier, shorter list must appear again
                    // once this list reaches it.
                    view.visibility = View.VISIBLE
                    val path = activityGoodsUrl[i]
                    ImageLoader.load(ImageRequestBuilder(view, path).setDefaultImage(0), mImageLen, mImageLen)
                } else {
                    break
                }
            }
            // A count of zero or less hides the label with GONE. A positive count fills the
            // search_album_sku_count string.
            if (activityRecommend.productNum > 0) {
                val skuCountTv = findViewById<View>(R.id.text_view4) as TextView
                skuCountTv.visibility = View.VISIBLE
                (findViewById<View>(R.id.text_view4) as TextView).text = context.getString(
                    R.string.search_album_sku_count,
                    activityRecommend.productNum
                )
            } else {
                val skuCountTv = findViewById<View>(R.id.text_view4) as TextView
                skuCountTv.visibility = View.GONE
            }
            // An empty title clears the previous title text. The leading placeholder character is
            // replaced by the icon.
            if (!TextUtils.isEmpty(activityRecommend.activityTitle)) {
                // The placeholder character at the start is drawn as the icon span
                val spannable = SpannableStringBuilder(mPlaceHolder + activityRecommend.activityTitle)

                val span = IconImageSpan(context, R.drawable.search_album_horizontal_view_img_1, false)
                span.setIconMargin(DensityUtils.dpToPx(5))
                spannable.setSpan(span, 0, mPlaceHolder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val titleTv = findViewById<View>(R.id.text_view_10) as TextView
                titleTv.text = spannable
            } else {
                (findViewById<View>(R.id.text_view_10) as TextView).text = ""
            }
            val nickTv = findViewById<View>(R.id.text_view3) as TextView
            nickTv.text = activityRecommend.authorNameStr
            // The author avatar is requested as a circle 20dp by 20dp, the same size as the avatar
            // in the horizontal card.
            ImageLoader.load(
                ImageRequestBuilder((findViewById<View>(R.id.builder) as QuanotoImageView),
                    activityRecommend.authorHeadImg).setCircle(true),
                DensityUtils.dpToPx(20),
                DensityUtils.dpToPx(20)
            )
        }
    }

}
