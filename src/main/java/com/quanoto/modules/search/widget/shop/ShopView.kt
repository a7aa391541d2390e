/*
 * Renders one shop card from a StrollShopItem. setData fills the logo, the name, an optional
 * badge, the star rating and the sales text, then calls showCoupons and showGoods to rebuild the
 * two flow layouts, and finally wires two click areas to router URLs. Both click handlers capture
 * the item, id, position and the zone chosen in setData, so the tracking they send matches the
 * item bound at that call. Each setData call sets the visibility of every optional part again, so
 * no part keeps the state of an earlier bind.
 */
package com.quanoto.modules.search.widget.shop

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.image2.ImageLoaderManager
import app.layout.ShopInfoBinding
import app.util.DensityUtils
import app.util.StringHelper
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.search.model.brand.SearchGoodsItem
import com.quanoto.modules.search.model.shop.StrollShopItem
import com.quanoto.modules.track.SkipAction
import router.RouteRequest
import router.RouterInitializer

class ShopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * LinearLayout, and every other member reaches them through this binding.
     */
    private val binding = ShopInfoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null or empty list hides the coupon row. Otherwise the old tags are removed first, so a
     * rebind does not append duplicates. Each string gets its own TextView, inflated against the
     * flow layout for its layout params but only attached by addView.
     */
    private fun showCoupons(list: List<String>?) {
        if (list == null || list.isEmpty()) {
            binding.tagFlowLayout.visibility = GONE
            return
        }
        binding.tagFlowLayout.removeAllViews()
        binding.tagFlowLayout.visibility = VISIBLE
        binding.tagFlowLayout.setIsHorizontalCenter(false)
        var i = 0
        val size = list.size
        while (i < size) {
            val tagText =
                LayoutInflater.from(context).inflate(R.layout.search_shop_coupon_item_layout, binding.tagFlowLayout, false) as TextView
            tagText.text = list[i]
            binding.tagFlowLayout.addView(tagText)
            i++
        }
    }

    /**
     * Follows the same pattern as showCoupons but caps the count at three: a list of five goods
     * adds a ShopGoodsView for indices 0, 1 and 2 only.
     */
    private fun showGoods(list: List<SearchGoodsItem>?) {
        if (list == null || list.isEmpty()) {
            binding.serviceFlowLayout.visibility = GONE
            return
        }
        binding.serviceFlowLayout.removeAllViews()
        binding.serviceFlowLayout.visibility = VISIBLE
        binding.serviceFlowLayout.setIsHorizontalCenter(false)
        var i = 0
        val size = list.size
        // At most three goods are shown
        while (i < size && i < 3) {
            val shopGoodsView = ShopGoodsView(context)
            shopGoodsView.setData(list[i].goodsModuleItem)
            binding.serviceFlowLayout.addView(shopGoodsView)
            i++
        }
    }

    /**
     * A null item takes the non-pop branch, so the texts become null and both flow layouts are
     * hidden.
     */
    fun setData(item: StrollShopItem?, id: String?, position: String?) {
        ImageLoaderManager.displayImageSized(
            ImageOptions2(binding.avatarImage, item?.logoUrl)
                .setCornerRadius(DensityUtils.dpToPxRaw(context, 4f)),
            DensityUtils.scaleInt(65), DensityUtils.scaleInt(65)
        )
        binding.scoreText.text = item?.name
        // Only type 1 selects the pop layout with its badge and stars; any other type, or a null
        // item, takes the else branch.
        val pop = item != null && item.type == 1
        val zone: String
        if (pop) {
            zone = "逛店铺-店铺"
            binding.countText.visibility = GONE
            binding.badgeImage.visibility = VISIBLE
            var url: String?
            var height: Int
            // The KA tag URL wins over the self tag, and each tag has its own height of 12 or 15
            // scaled units.
            if (!TextUtils.isEmpty(item!!.shopKaTagUrl)) {
                url = item.shopKaTagUrl
                height = DensityUtils.scaleInt(12)
            } else if (!TextUtils.isEmpty(item.shopSelfTagUrl)) {
                url = item.shopSelfTagUrl
                height = DensityUtils.scaleInt(15)
            } else {
                // When neither tag is present, the badge is hidden and its height is set to 0.
                binding.badgeImage.visibility = GONE
                url = null
                height = 0
            }
            // Width follows from the ratio StringHelper reads from the URL. For example, a ratio
            // of 4 at a height of 12 gives a width of 48.
            val width = (StringHelper.getImageRatio(url) * height).toInt()
            binding.badgeImage.layoutParams.width = width
            binding.badgeImage.layoutParams.height = height
            ImageLoaderManager.displayImageSized(
                ImageOptions2(binding.badgeImage, url), width, height
            )
            binding.nameText.text = item.shopKaTagTitle
            // A rating of 0 or less hides the stars.
            if (item.shopStarRating > 0) {
                binding.starWidget.visibility = VISIBLE
                binding.starWidget.setLevel(item.shopStarRating)
            } else {
                binding.starWidget.visibility = GONE
            }
        } else {
            zone = "逛店铺-自营"
            binding.countText.visibility = VISIBLE
            binding.nameText.text = item?.goodsCntInSaleText
            binding.starWidget.visibility = GONE
            binding.badgeImage.visibility = GONE
        }
        // Called on both branches, so both flow layouts are reset on every bind.
        showCoupons(item?.coupon4ShopViews)
        showGoods(item?.goodsItemList)
        // The SkipAction is built at click time. The UT block repeats the type 1 test instead of
        // reading pop, but gives the same value.
        binding.starContainer.setOnClickListener {
            RouterInitializer.createRouter(context)
                .url(item?.topJumpUrl)
                .withSerializable<RouteRequest>(
                    "com_quanoto_modules_track_skip_action", SkipAction()
                        .startBuild()
                        .buildID(id)
                        .buildZone(zone)
                        .buildPosition(position)
                        .buildScm(item?.scmInfo)
                        .buildUTBlock(if (item != null && item.type == 1) "shop-pop" else "shop-self-managed")
                        .commit()
                )
                .open()
        }
        // Tapping the goods row opens goodsPartJumpUrl instead of topJumpUrl, with the same
        // tracking fields.
        binding.serviceFlowLayout.setOnClickListener {
            RouterInitializer.createRouter(context)
                .url(item?.goodsPartJumpUrl)
                .withSerializable<RouteRequest>(
                    "com_quanoto_modules_track_skip_action", SkipAction()
                        .startBuild()
                        .buildID(id)
                        .buildZone(zone)
                        .buildPosition(position)
                        .buildScm(item?.scmInfo)
                        .buildUTBlock(if (item != null && item.type == 1) "shop-pop" else "shop-self-managed")
                        .commit()
                )
                .open()
        }
    }
}
