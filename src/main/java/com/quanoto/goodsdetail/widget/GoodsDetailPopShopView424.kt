/*
 * Fills one list row for a product's shop: a rounded logo, the shop name, a wrapping row of tags
 * with an optional star rating after them, and a click that logs a tracking event and then opens
 * the shop's URL. setData does all the work and can be called again when the row is reused. The
 * tag container is cleared and rebuilt on each call, and the click listener is replaced. When
 * there is no shop data, the row is hidden, and the setVisibility override shrinks its height to 0
 * so it leaves no gap in the list.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.generic.RoundingParams
import com.quanoto.R
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.model.GoodsPopShopModel
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction

import app.util.DensityUtils
import app.util.StringHelper

import router.RouteRequest
import router.RouterInitializer

import app.image2.ImageLoaderManager

/**
 * Only the shop and its URL are needed, so the row can be rebound with a new GoodsDetail at any
 * time.
 */
class GoodsDetailPopShopView424 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mPopImageIv: QuanotoImageView

    private lateinit var mNameTv: TextView

    private lateinit var mOuterContainer: FrameLayout

    private lateinit var mTagContainer: FlowHorizontalLayout

    /**
     * Holds the shop from the latest setData call; the click listener reads it when the click
     * happens, not when the listener was set.
     */
    private var mPopShopModel: GoodsPopShopModel? = null

    /**
     * The layout is inflated into this view before the findViewById calls, which would fail
     * without it. RecyclerView params are set so the setVisibility override has a height it can
     * edit.
     */
    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.goods_detail_pop_shop_view_424, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopImageIv = findViewById(R.id.pop_shop_image)
        mNameTv = findViewById(R.id.pop_shop_name)
        mOuterContainer = findViewById(R.id.outer_container)
        mTagContainer = findViewById(R.id.pop_shop_tag_container)
    }

    fun setData(goodsDetail: GoodsDetail) {
        // Padding is set before the null check, so it applies even when the row ends up hidden.
        setPadding(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(15f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(15f))
        // With no shop, the row goes GONE, and the override sets its height to 0.
        if (goodsDetail.popShop == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        mPopShopModel = goodsDetail.popShop
        // The 4dp radius is converted to pixels once and used for all four corners of the logo.
        val round = DensityUtils.dpToPx(4f).toFloat()
        val rp = RoundingParams.fromCornersRadii(round, round, round, round)
        // This colour sits behind the logo, so it shows while the image loads or where the image
        // is transparent.
        mPopImageIv.setBackgroundResource(R.color.pop_shop_logo_bg)
        val imageLoaderOptions = ImageOptions2().setDraweeView(mPopImageIv)
                .setUrl(mPopShopModel?.shopLogo)
                .setSize(50, 50)
                .setRoundingParams(rp)
        ImageLoaderManager.displayImage(imageLoaderOptions)
        mNameTv.text = mPopShopModel?.shopName
        // tag
        mTagContainer.removeAllViews()
        // The container was emptied just above, so the tags added below replace those from any
        // earlier bind instead of adding to them.
        val tagList = mPopShopModel?.shopTagList
        if (tagList != null) {
            for (data in tagList) {
                // The view is inflated with no parent, so its layout params are built by hand
                // below: wrap size, centred vertically, and a 4dp right gap between tags.
                val tagView = LayoutInflater.from(context).inflate(R.layout.goods_detail_pop_shop_tag_item, null, false)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.gravity = Gravity.CENTER_VERTICAL
                lp.rightMargin = DensityUtils.dpToPx(4f)
                tagView.layoutParams = lp
                val logoIv = tagView.findViewById<QuanotoImageView>(R.id.pop_shop_tag_image)
                val contentTv = tagView.findViewById<TextView>(R.id.pop_shop_tag_text)

                // If the tag text is empty, its TextView is removed from layout, which leaves an
                // icon-only tag.
                if (StringHelper.isNotEmpty(data.tagContent)) {
                    contentTv.text = data.tagContent
                    contentTv.visibility = View.VISIBLE
                } else {
                    contentTv.visibility = View.GONE
                }

                // The icon is sized before loading so it keeps the image's ratio at a fixed
                // height. For example, if 15dp gives 45px and the ratio is 2.0, the icon is 90 by
                // 45 px. The same size is passed to the loader.
                if (StringHelper.isValidString(data.tagIconUrl)) {
                    // icon keeps the image's aspect ratio at a fixed height
                    val ratio = StringHelper.getImageRatio(data.tagIconUrl)
                    val height = DensityUtils.dpToPx(15f)
                    val width = (height * ratio).toInt()
                    // The inflated params are changed and then assigned back, so the view is laid
                    // out again at the new size.
                    val logoLp = logoIv.layoutParams
                    logoLp.height = height
                    logoLp.width = width
                    logoIv.layoutParams = logoLp
                    val logoImageOptions = ImageOptions2().setDraweeView(logoIv)
                            .setUrl(data.tagIconUrl)
                            .setSize(width, height)
                    ImageLoaderManager.displayImage(logoImageOptions)
                    logoIv.visibility = View.VISIBLE
                } else {
                    logoIv.visibility = View.GONE
                }
                // Tags are added in list order, so they wrap in the same order they arrive.
                mTagContainer.addView(tagView)
            }
        }
        // 星级
        val starLevel = mPopShopModel?.starRating
        // The star widget goes into the same container after the tags, so it always comes last. It
        // is added only when the rating is above zero.
        if (starLevel!! > 0) {
            val starWidget = ShopStarWidget(context)
            starWidget.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            starWidget.setLevelAndDesc(mPopShopModel?.starRating!!, mPopShopModel?.starDesc!!)
            mTagContainer.addView(starWidget)
        }
        // The outer container is hidden when there are no tags and no star widget, so an empty tag
        // area takes up no space.
        if (mTagContainer.childCount > 0) {
            mOuterContainer.visibility = View.VISIBLE
        } else {
            mOuterContainer.visibility = View.GONE
        }

        // The click event is logged before navigation. The same block, position and scm are also
        // passed to the next page as a SkipAction under the fixed key.
        setOnClickListener {
            TrackHelper.trackAction(context, UTClickAction()
                    .startBuild()
                    .buildUTBlock("shop")
                    .builderUTPosition("shop")
                    .buildUTScm(mPopShopModel?.utScm)
                    .commit())
            RouterInitializer.createRouter(context)
                    .routeToPath(mPopShopModel?.shopUrl)
                    .withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                            .buildUTBlock("shop")
                            .builderUTPosition("shop")
                            .buildUTScm(mPopShopModel?.utScm)
                            .commit())
                    .start()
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
