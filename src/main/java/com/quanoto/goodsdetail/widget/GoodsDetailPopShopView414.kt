/*
 * Shows the shop entry on the goods detail page as a padded horizontal row: the shop logo, the
 * shop name, and a flow of tags followed by an optional star rating. setData hides the whole row
 * when the goods detail has no pop shop. Otherwise it stores the shop model, loads the images,
 * rebuilds the tag flow from scratch and installs a click that tracks the tap and routes to the
 * shop URL. The setVisibility override keeps the row's height in step with its visibility, so a
 * hidden row takes no height in its parent. init must run before setData, since the lateinit views
 * are looked up there.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.generic.RoundingParams
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import com.quanoto.goodsdetail.GoodsDetailResources
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.model.GoodsPopShopModel
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker

class GoodsDetailPopShopView414 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mPopImageIv: QuanotoImageView
    private lateinit var mNameTv: TextView
    private lateinit var mTagContainer: FlowHorizontalLayout
    private lateinit var mOuterContainer: FrameLayout
    private var mPopShopModel: GoodsPopShopModel? = null

    init {
        orientation = LinearLayout.HORIZONTAL
        View.inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_pop_shop_view_414, this)
        // These RecyclerView item params give setVisibility a non-null height to read and change
        // from the first setData call on.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(15.0f))
        mPopImageIv = findViewById(GoodsDetailResources.IdRes.pop_shop_image)
        mNameTv = findViewById(GoodsDetailResources.IdRes.pop_shop_name)
        mOuterContainer = findViewById(GoodsDetailResources.IdRes.outer_container)
        mTagContainer = findViewById(GoodsDetailResources.IdRes.pop_shop_tag_container)
    }

    /**
     * Can be called again with new data, because each call clears and rebuilds the tags and
     * replaces the click listener.
     */
    fun setData(goodsDetail: GoodsDetail) {
        if (goodsDetail.popShop == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            mPopShopModel = goodsDetail.popShop
            val cornerRadius = DensityUtils.dpToPx(4.0f).toFloat()
            val roundingParams = RoundingParams.fromCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            mPopImageIv.setBackgroundResource(GoodsDetailResources.ColorRes.transparent)
            ImageLoader.loadImage(ImageRequestBuilder().setImageView(mPopImageIv).setImageUrl(mPopShopModel?.shopLogo).setSize(50, 50).setRoundingParams(roundingParams))
            mNameTv.text = mPopShopModel?.shopName
            // Clearing first keeps tags from an earlier setData call from piling up.
            mTagContainer.removeAllViews()
            val shopTags = mPopShopModel?.shopTagList
            if (shopTags != null) {
                for (shopTag in shopTags) {
                    // Each tag is inflated from its own layout, and its text and icon are shown or
                    // hidden independently. The tag view is added even when both end up gone, so
                    // it still counts towards childCount below.
                    val shopTitle = LayoutInflater.from(context).inflate(GoodsDetailResources.LayoutRes.goodsdetail_pop_shop_tag_view, null, false)
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.gravity = Gravity.CENTER_VERTICAL
                    layoutParams.rightMargin = DensityUtils.dpToPx(4.0f)
                    shopTitle.layoutParams = layoutParams
                    val icon = shopTitle.findViewById<QuanotoImageView>(GoodsDetailResources.IdRes.pop_tag_iv)
                    val tag = shopTitle.findViewById<TextView>(GoodsDetailResources.IdRes.pop_tag_tv)
                    if (StringUtils.isNotBlank(shopTag.tagContent)) {
                        tag.text = shopTag.tagContent
                        tag.visibility = View.VISIBLE
                    } else {
                        tag.visibility = View.GONE
                    }
                    if (!StringUtils.isValidImageUrl(shopTag.tagIconUrl)) {
                        icon.visibility = View.GONE
                    } else {
                        // The icon is fixed at 15dp high and scaled by the URL's aspect ratio. If
                        // dpToPx(15f) returns 45 and the ratio is 2.0, the icon is 90 by 45
                        // pixels, and the image request uses that same size.
                        val aspectRatio: Float = StringUtils.getImageAspectRatio(shopTag.tagIconUrl)
                        val height = DensityUtils.dpToPx(15.0f)
                        val width = (aspectRatio * height).toInt()
                        icon.layoutParams = icon.layoutParams.apply {
                            this.height = height
                            this.width = width
                        }
                        ImageLoader.loadImage(ImageRequestBuilder().setImageView(icon).setImageUrl(shopTag.tagIconUrl).setSize(width, height))
                        icon.visibility = View.VISIBLE
                    }
                    mTagContainer.addView(shopTitle)
                }
            }
            // The star widget is appended after the tags only for a positive rating; a rating of
            // zero or below adds nothing.
            if (mPopShopModel?.starRating!! > 0.0) {
                val shopStarWidget = ShopStarWidget(context)
                shopStarWidget.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                shopStarWidget.setLevelAndDesc(mPopShopModel?.starRating!!, mPopShopModel?.starDesc!!)
                mTagContainer.addView(shopStarWidget)
            }
            // The outer tag frame is shown only when at least one tag view or the star widget was
            // added.
            if (mTagContainer.childCount > 0) {
                mOuterContainer.visibility = View.VISIBLE
            } else {
                mOuterContainer.visibility = View.GONE
            }
            // The listener reads mPopShopModel at tap time, so it routes to the URL of the most
            // recently bound model. The extra attaches a skip action tagged with a shop zone label
            // for tracking.
            setOnClickListener {
                ClickTracker.trackClick(it)
                Router.with(context).url(mPopShopModel?.shopUrl).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("店铺").commit()).start()
            }
        }
    }

    /**
     * Besides changing visibility, this sets the layout height to 0 when gone and back to wrap
     * content otherwise. It then reapplies the params so the parent lays the row out again.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            layoutParams.height = 0
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        setLayoutParams(layoutParams)
    }
}
