/*
 * Builds a compact goods detail shop entry: logo, name, and a flow of tags created in code, then
 * an optional star rating. setData hides the row when there is no pop shop. Otherwise it stores
 * the shop model, loads the logo, clears and refills the tag flow, and shows the outer frame only
 * if anything was added. It also sets a click that tracks the tap and routes to the shop URL. Each
 * tag becomes either a text label or an icon, never both. The setVisibility override collapses the
 * row's height while it is gone.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.generic.RoundingParams
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.core.center.router.Router
import com.quanoto.goodsdetail.GoodsDetailResources
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.model.GoodsPopShopModel
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.click.ClickTracker

/**
 * 商品详情页店铺入口
 */
class GoodsDetailPopShopView417 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mPopImageIv: QuanotoImageView
    private lateinit var mNameTv: TextView
    private lateinit var mTagContainer: FlowHorizontalLayout
    private lateinit var mOuterContainer: FrameLayout
    private var mPopShopModel: GoodsPopShopModel? = null

    init {
        orientation = LinearLayout.HORIZONTAL
        View.inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_pop_shop_view_417, this)
        // setVisibility depends on these params already being present when setData first changes
        // visibility.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(DensityUtils.dpToPx(0.0f), DensityUtils.dpToPx(0.0f), DensityUtils.dpToPx(0.0f), DensityUtils.dpToPx(10.0f))
        mPopImageIv = findViewById(GoodsDetailResources.IdRes.pop_shop_image)
        mNameTv = findViewById(GoodsDetailResources.IdRes.pop_shop_name)
        mOuterContainer = findViewById(GoodsDetailResources.IdRes.outer_container)
        mTagContainer = findViewById(GoodsDetailResources.IdRes.pop_shop_tag_container)
    }

    /**
     * Can be called again with new data: previous tags are removed and the click listener is
     * replaced.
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
            ImageLoader.loadImage(ImageRequestBuilder()
                    .setImageView(mPopImageIv)
                    .setImageUrl(mPopShopModel?.shopLogo)
                    .setSize(50, 50)
                    .setRoundingParams(roundingParams))
            mNameTv.text = mPopShopModel?.shopName
            mTagContainer.removeAllViews()
            val shopTags = mPopShopModel?.shopTagList
            if (CollectionUtils.isNotEmpty(shopTags)) {
                // This bare expression asserts non-null, so the compiler smart-casts shopTags for
                // the loop. CollectionUtils.isNotEmpty alone does not give the compiler that
                // guarantee.
                shopTags!!
                val tagsCount: Int = shopTags.size
                // Indexing by position lets the first entry be styled differently. Null entries
                // are skipped but still use up their index, so if position 0 is null or has no
                // text, no label gets the first-position style.
                for (i in 0 until tagsCount) {
                    val shopTag = shopTags[i] ?: continue
                    // Text wins over icon: a tag with non-blank content becomes an 11dp white
                    // label, and its icon URL is ignored.
                    if (StringUtils.isNotBlank(shopTag.tagContent)) {
                        val tagText = TextView(context)
                                .apply {
                                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                                    setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.white))
                                    setPadding(DensityUtils.dpToPx(5.0f), 0, DensityUtils.dpToPx(5.0f), 0)
                                    gravity = Gravity.CENTER_VERTICAL
                                    includeFontPadding = false
                                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    // The first tag gets a RoundRectDrawable built from 15dp and
                                    // the black text colour, while later tags share the label
                                    // background drawable.
                                    if (i == 0) {
                                        background = RoundRectDrawable(DensityUtils.dpToPx(15.0f),
                                                ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black),
                                                0, 0)
                                    } else {
                                        setBackgroundResource(GoodsDetailResources.DrawableRes.bg_search_label_new)
                                    }
                                }
                        tagText.text = shopTag.tagContent
                        mTagContainer.addView(tagText)
                    } else if (StringUtils.isNotBlank(shopTag.tagIconUrl)) {
                        val tagIcon = QuanotoImageView(context)
                        val aspectRatio: Float = StringUtils.getImageAspectRatio(shopTag.tagIconUrl)
                        val height = DensityUtils.dpToPx(15.0f)
                        val width = (aspectRatio * height).toInt()
                        tagIcon.layoutParams = ViewGroup.LayoutParams(width, height)
                        ImageLoader.loadImage(ImageRequestBuilder().setImageView(tagIcon).setImageUrl(shopTag.tagIconUrl).setSize(width, height))
                        mTagContainer.addView(tagIcon)
                    }
                }
            }
            // The star widget is appended only for a positive rating.
            if (mPopShopModel?.starRating!! > 0.0) {
                val shopStarWidget = ShopStarWidget(context)
                shopStarWidget.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                shopStarWidget.setLevelAndDesc(mPopShopModel?.starRating!!, mPopShopModel?.starDesc!!)
                mTagContainer.addView(shopStarWidget)
            }
            // childCount covers text labels, icons and the star widget, so the outer frame stays
            // visible if any one of them was added.
            if (mTagContainer.childCount > 0) {
                mOuterContainer.visibility = View.VISIBLE
            } else {
                mOuterContainer.visibility = View.GONE
            }
            // The listener reads mPopShopModel at tap time, so the route follows the latest bound
            // model; no tracking extra is attached to the route.
            setOnClickListener {
                ClickTracker.trackClick(it)
                Router.with(context)
                        .url(mPopShopModel?.shopUrl)
                        .start()
            }
        }
    }

    /**
     * Fetches the current params, sets the height to zero when gone or back to wrap content
     * otherwise, and reapplies them so a hidden row takes no vertical space.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val layoutParams = getLayoutParams()
        if (visibility == View.GONE) {
            layoutParams.height = 0
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        setLayoutParams(layoutParams)
    }
}
