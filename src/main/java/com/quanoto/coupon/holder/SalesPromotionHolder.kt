/*
 * Binds one sales-promotion row: a styled title badge, HTML content, an optional image, an
 * optional styled link, and a row tap that opens the product page. Title and link each pick
 * between two looks from titleStyle and linkStyle, resetting every property the other look changes
 * so recycled rows do not mix styles. Exposure events are logged for the link when it is shown and
 * for the row on every bind, and the link tap logs a click before routing.
 */
package com.quanoto.coupon.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.coupon.model.SalesPromotionModel
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import app.image2.ImageLoaderManager
import app.order.OrderViewHelper
import res.ResourceUtils
import router.RouterInitializer
import router.RouteRequest
import app.util.DensityUtils
import app.util.StringHelper

@ItemBinding(model = SalesPromotionModel::class)
class SalesPromotionHolder(itemView: View) : CommViewHolder<SalesPromotionModel>(itemView) {
    override fun bindVM(model: SalesPromotionModel?, position: Int, host: CommAdapterHost?) {
        if (model == null) {
            return
        }
        val title = getView(R.id.bbl) as TextView
        if (TextUtils.isEmpty(model.title)) {
            // INVISIBLE keeps the badge's space in the layout; clearing the text stops a recycled
            // row from showing an old title.
            title.visibility = View.INVISIBLE
            title.text = ""
        } else {
            title.visibility = View.VISIBLE
            title.text = model.title
            // Style 1 uses red text on a rounded light background; any other value falls to the
            // else branch.
            when (model.titleStyle) {
                1 -> {
                    title.setTextColor(Color.RED)
                    title.background = RoundRectDrawable(DensityUtils.scaleInt(3),
                            Color.parseColor("#FFF0F0"), 0, 0) // 标题样式1
                }

                else -> {
                    title.setTextColor(Color.parseColor("#F4D6A3"))
                    title.background = ResourceUtils.getDrawable(title.context, R.drawable.ap7)
                }
            }
        }
        val content = getView(R.id.bbo) as TextView
        OrderViewHelper.setHtmlText(content, model.content)
        val imgView = getView(R.id.bbk) as QuanotoImageView
        if (StringHelper.isNotEmpty(model.imgUrl)) {
            imgView.visibility = View.VISIBLE
            ImageLoaderManager.displayImageSized(ImageOptions2(imgView, model.imgUrl),
                    DensityUtils.scaleInt(45),
                    DensityUtils.scaleInt(45))
        } else {
            imgView.visibility = View.GONE
        }
        val link = getView(R.id.bbj) as TextView
        if (StringHelper.isEmptyChars(model.linkContent)) {
            link.visibility = View.GONE
        } else {
            link.visibility = View.VISIBLE
            link.text = model.linkContent
            // Both branches set background, text colour, end drawable, drawable padding and
            // padding, so switching style on a recycled row leaves nothing from the previous one.
            when (model.linkStyle) {
                1 -> {
                    link.background = ResourceUtils.getDrawable(link.context, R.drawable.ai9)
                    link.setTextColor(Color.RED)
                    // Style 1 drops any end arrow and pads 9 on both sides; the else branch pads 9
                    // only at the start and puts the ak4 drawable at the end with a gap of 5.
                    link.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    link.compoundDrawablePadding = 0
                    link.setPadding(DensityUtils.scaleInt(9), 0, DensityUtils.scaleInt(9), 0)
                }

                else -> {
                    link.background = null
                    link.setTextColor(ResourceUtils.getColor(link.context, R.color.ee))
                    link.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ak4, 0)
                    link.compoundDrawablePadding = DensityUtils.scaleInt(5)
                    link.setPadding(DensityUtils.scaleInt(9), 0, 0, 0)
                }
            }
            // The click event uses promotionType as its position, while the skip-action extra
            // passed to the next page uses the fixed position "promotion".
            link.setOnClickListener { v: View? ->
                val context = link.context
                var builder = UTClickAction().startBuild()
                var action = builder.buildUTBlock("promotionlayer")
                        .builderUTPosition(model.promotionType.toString())
                        .buildUTScm(model.utScm)
                        .commit()
                TrackHelper.trackAction(context, action)
                // With no linkUrl the tap is still logged but opens nothing.
                if (StringHelper.isNotEmpty(model.linkUrl)) {
                    RouterInitializer.createRouter(link.context)
                            .withUrl(model.linkUrl)
                            .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildUTBlock("promotionlayer")
                                    .builderUTPosition("promotion")
                                    .buildUTScm(model.utScm)
                                    .commit())
                            .start()
                }
            }
            // This link exposure runs only when the link is visible, so rows without link text log
            // just the row exposure below.
            val context = link.context
            var builder = UTExposureAction().startBuild()
            val action = builder.buildUTBlock("promotionlayer")
                    .builderUTPosition(model.promotionType.toString())
                    .buildUTScm(model.utScm)
                    .commit()
            TrackHelper.trackAction(context, action)
        }
        this.itemView.setOnClickListener {
            // With goodsId 0 the tap does nothing; any other value, for example 123, opens
            // productPage with goods_id 123.
            if (model.goodsId != 0L) {
                RouterInitializer.createRouter(context)
                        .withPage("productPage")
                        .putExtra<RouteRequest>("goods_id", model.goodsId)
                        .start()
            }
        }
        // Logged on every bind, independent of whether the link is shown.
        val context = context
        var builder = UTExposureAction().startBuild()
        var action = builder.buildUTBlock("promotionlayer")
                .builderUTPosition("promotion_item")
                .buildUTScm(model.utScm)
                .commit()
        TrackHelper.trackAction(context, action)
    }

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.aam
        }
    }

}
