/*
 * Binds one shop-dynamic card inside the horizontal list: two images, the shop name, and a text
 * area whose form depends on the item's code. The question code shows the Q&A sub-layout. The
 * shop-new code shows only content. Any other code shows the title, or the content when the title
 * is empty. Each bind attaches a per-position exposure record and a click listener that opens
 * jumpUrl through Router, carrying a SkipAction with the same zone, the article id and a 1-based
 * position.
 */
package com.quanoto.modules.personalcenter.holder.shopdynamic

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.PersonalCenterModel
import com.quanoto.modules.personalcenter.widget.ShopDynamicView
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

@ItemBinding(model = PersonalCenterModel.ShopDynamicItemModel::class, view = ShopDynamicView::class)
class ShopDynamicItemHolder(itemView: View) : BaseViewHolder<PersonalCenterModel.ShopDynamicItemModel>(itemView) {

    companion object {
        const val TYPE_QUESTION = "010103"
        const val TYPE_SHOP_NEW = "010109"
    }

    class LayoudId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return AppResources.layout.item_shop_dynamic_personal
        }
    }

    override fun bindVM(newList: PersonalCenterModel.ShopDynamicItemModel?, position: Int, adapterContext: AdapterContext?) {
        // The record is rebuilt on every bind so that the position and id match the row now shown.
        ExposureTracker.setExposureTrack(itemView, getExposureTrack(position, newList?.articleId))
        // The cover image is requested at 150×150dp and the avatar at 32×32dp, cropped as a
        // circle.
        ImageLoader.load(ImageRequest(getView(AppResources.id.iv_shop_dynamic_head_image) as SimpleDraweeView, newList?.imageUrl),
                DensityUtils.dpToPx(150), DensityUtils.dpToPx(150))
        ImageLoader.load(ImageRequest(getView(AppResources.id.iv_shop_dynamic_avatar) as SimpleDraweeView, newList?.shopHeadImg).setCircle(true),
                DensityUtils.dpToPx(32), DensityUtils.dpToPx(32))
        (getView(AppResources.id.tv_shop_dynamic_name) as TextView).text = newList?.shopName
        val descTv: TextView = getView(AppResources.id.tv_shop_dynamic_desc) as TextView
        val qaLayout: View = getView(AppResources.id.ll_shop_dynamic_qa)
        // The Q&A layout and the plain description are mutually exclusive, and each branch sets
        // both visibilities, because a recycled view may still carry the other branch's state.
        when (newList?.code) {
            TYPE_QUESTION -> {
                qaLayout.visibility = View.VISIBLE
                descTv.visibility = View.GONE
                // When title is null, the question view is cleared. The
                // answer is always set.
                (getView(AppResources.id.tv_shop_dynamic_question) as TextView).text = if (newList?.title != null)
                    // The question string resource is run through Html.fromHtml, so markup in the
                    // resource or the title is rendered; the answer is set as plain formatted
                    // text.
                    Html.fromHtml(context.getString(AppResources.string.shop_dynamic_question, newList?.title)) else null
                (getView(AppResources.id.tv_shop_dynamic_answer) as TextView).text = context.getString(AppResources.string.shop_dynamic_answer, newList?.content)
            }
            TYPE_SHOP_NEW -> {
                qaLayout.visibility = View.GONE
                descTv.visibility = View.VISIBLE
                descTv.text = newList?.content
            }
            else -> {
                qaLayout.visibility = View.GONE
                descTv.visibility = View.VISIBLE
                // Example: title "" with content "X" shows "X"; title "T" shows "T" whatever the
                // content is.
                descTv.text = if (newList?.title.isNullOrEmpty()) newList?.content else newList?.title
            }
        }
        itemView.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View) {
                ClickTracker.trackClick(v)
                // An empty or null jumpUrl leaves the tap with only click tracking.
                if (!TextUtils.isEmpty(newList?.jumpUrl)) {
                    // The position uses layoutPosition + 1 at click time, so it is 1-based like
                    // the exposure position, and the article id goes in as the scm value.
                    Router.from(itemView.context).url(newList?.jumpUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildZone("店铺动态模块")
                                    .buildActionType("打开店铺动态h5")
                                    .buildScm(newList?.articleId.toString())
                                    .buildPosition((layoutPosition + 1).toString()).commit())
                            .start()
                }
            }
        })
    }

    /**
     * position is the adapter position passed to bindVM, stored 1-based, so position 0 is reported
     * as "1". A null articleId becomes the text "null" through Kotlin's nullable toString.
     */
    private fun getExposureTrack(position: Int, articleId: Long?): ExposureTrack {
        val track = ExposureTrack()
        track.actionType = "店铺动态模块曝光"
        val list = ArrayList<ExposureItem>()
        val exposureItem = ExposureItem()
        exposureItem.Zone = "店铺动态模块"
        exposureItem.scm = articleId.toString()
        exposureItem.position = (position + 1).toString()
        list.add(exposureItem)
        track.exContent = list

        return track
    }
}
