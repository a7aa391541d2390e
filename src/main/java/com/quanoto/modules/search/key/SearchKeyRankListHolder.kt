/*
 * Binds one SearchKeyRankInfoItem in the common-category ranking list. Each row shows a rank
 * marker, a product image, a title, a subtitle, an optional tag image, and handles a click that
 * opens the item's jumpUrl with tracking. The first three positions show a ranked image and later
 * positions show a zero-padded number. The click listener captures model and adapterPosition at
 * bind time, so routing and the click event use the values from the most recent bind. _InnerType
 * returns the layout resource for this holder.
 */
package com.quanoto.modules.search.key

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.base.util.ext.view.setVisibleOrGone
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.search.model.SearchKeyRankInfoItem
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import router.RouteRequest
import router.RouterInitializer

@ItemBinding(model = SearchKeyRankInfoItem::class)
class SearchKeyRankListHolder(view: View) : CommViewHolder<SearchKeyRankInfoItem>(view) {
    /**
     * Positions 0 to 2 show the image view with one of three drawables and hide the number. From
     * position 3 on, the image is hidden and the number shown, padded with a zero below ten. For
     * example, position 4 shows "05", position 8 shows "09" and position 9 shows "10".
     */
    private fun bindTopText(adapterPosition: Int) {
        when (adapterPosition) {
            0 -> {
                getView<View>(R.id.top_key_rank_row).setVisibleOrGone(true)
                getView<View>(R.id.top_key_rank_row_num).setVisibleOrGone(false)
                (getView(R.id.top_key_rank_row) as ImageView)
                    .setImageResource(R.mipmap.search_top_key_row_one)
            }
            1 -> {
                getView<View>(R.id.top_key_rank_row).setVisibleOrGone(true)
                getView<View>(R.id.top_key_rank_row_num).setVisibleOrGone(false)
                (getView(R.id.top_key_rank_row) as ImageView)
                    .setImageResource(R.mipmap.search_top_key_row_two)
            }
            2 -> {
                getView<View>(R.id.top_key_rank_row).setVisibleOrGone(true)
                getView<View>(R.id.top_key_rank_row_num).setVisibleOrGone(false)
                (getView(R.id.top_key_rank_row) as ImageView)
                    .setImageResource(R.mipmap.search_top_key_row_three)
            }
            else -> {
                getView<View>(R.id.top_key_rank_row).setVisibleOrGone(false)
                getView<View>(R.id.top_key_rank_row_num).setVisibleOrGone(true)
                (getView(R.id.top_key_rank_row_num) as TextView).text =
                    if (adapterPosition < 9) ("0" + (adapterPosition + 1)) else (adapterPosition + 1).toString()
            }
        }
    }

    override fun bindVM(model: SearchKeyRankInfoItem, adapterPosition: Int, host: CommAdapterHost) {
        getView<View>(R.id.top_key_rank_row).setVisibleOrGone(adapterPosition < 3)
        bindTopText(adapterPosition)
        // The product image has 8f rounded corners and is loaded at 60dp by 60dp.
        ImageLoaderManager.displayImageSized(
            ImageOptions2().setRoundingParams(RoundingParams.fromCornersRadius(8f))
                .setUrl(model.goodsImgUrl)
                .setDraweeView(getView(R.id.top_key_product_bg_img) as SimpleDraweeView),
            DensityUtils.dpToPx(60f), DensityUtils.dpToPx(60f)
        )
        (getView(R.id.top_key_product_title) as TextView).text = model.title
        (getView(R.id.top_key_product_sub_title) as TextView).text = model.subTitle
        // A null or empty tagUrl hides the tag view, so a reused row does not keep an earlier
        // item's tag. Otherwise the tag is shown and loaded at the same 60dp size.
        if (TextUtils.isEmpty(model.tagUrl)) {
            getView<View>(R.id.top_key_rank_status).setVisibleOrGone(false)
        } else {
            getView<View>(R.id.top_key_rank_status).setVisibleOrGone(true)
            ImageLoaderManager.displayImageSized(
                ImageOptions2().setUrl(model.tagUrl)
                    .setDraweeView(getView(R.id.top_key_rank_status) as SimpleDraweeView),
                DensityUtils.dpToPx(60f), DensityUtils.dpToPx(60f)
            )
        }
        // Opens jumpUrl with a SkipAction attached under a fixed extra key, then records a
        // separate click event. Both carry the one-based position and utScm, so row 0 reports "1".
        // The route also carries the zone, scm and plain position.
        itemView.setOnClickListener(View.OnClickListener {
            RouterInitializer.createRouter(
                context)
                .withUrl(model.jumpUrl)
                .withSerializable<RouteRequest>(
                    "com_quanoto_modules_track_skip_action",
                    SkipAction().startBuild()
                        .buildZone("常用分类")
                        .buildScm(model.scmInfo)
                        .buildPosition("${adapterPosition + 1}")
                        .buildUTBlock("commonclassification")
                        .builderUTPosition("${adapterPosition + 1}")
                        .buildUTScm(model.utScm)
                        .commit()
                )
                .start()
            TrackHelper.trackAction(
                context,
                UTClickAction().startBuild().buildUTBlock("commonclassification")
                    .builderUTPosition("${adapterPosition + 1}")
                    .buildUTScm(model.utScm).commit()
            )
        })
    }

    @Keep
    class _InnerType : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.search_holder_key_rank_list
        }
    }
}
