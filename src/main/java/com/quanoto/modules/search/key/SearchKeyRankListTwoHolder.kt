/*
 * Binds a SearchKeyRankInfoItem in a layout without a rank marker. The row shows a product image,
 * a title, a subtitle, an optional tag image, and handles a click that routes to jumpUrl and
 * records a click event. It binds the same model type as SearchKeyRankListHolder. Its layout
 * resource comes from _InnerType.
 */
package com.quanoto.modules.search.key

import android.text.TextUtils
import android.view.View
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
class SearchKeyRankListTwoHolder(view: View) : CommViewHolder<SearchKeyRankInfoItem>(view) {

    override fun bindVM(model: SearchKeyRankInfoItem, adapterPosition: Int, host: CommAdapterHost) {
        // The product image has 8f rounded corners and is loaded at 60dp square.
        ImageLoaderManager.displayImageSized(
                ImageOptions2().setRoundingParams(RoundingParams.fromCornersRadius(8f)).setUrl(model.goodsImgUrl).setDraweeView(getView(R.id.top_key_product_bg_img) as SimpleDraweeView),
                DensityUtils.dpToPx(60f), DensityUtils.dpToPx(60f))
        (getView(R.id.top_key_product_title) as TextView).text = model.title
        (getView(R.id.top_key_product_sub_title) as TextView).text = model.subTitle
        // A null or empty tagUrl hides the tag view. Otherwise the tag image loads with a 4f
        // corner radius, at the same 60dp size as the product image.
        if (TextUtils.isEmpty(model.tagUrl)) {
            getView<View>(R.id.top_key_rank_status).setVisibleOrGone(false)
        } else {
            getView<View>(R.id.top_key_rank_status).setVisibleOrGone(true)
            ImageLoaderManager.displayImageSized(ImageOptions2().setUrl(model.tagUrl).setCornerRadius(4f).setDraweeView(getView(R.id.top_key_rank_status) as SimpleDraweeView),
                    DensityUtils.dpToPx(60f), DensityUtils.dpToPx(60f))
        }
        // The SkipAction here carries only the block, the one-based position and utScm, with no
        // zone, scm or plain position. The click event afterwards repeats the same three values.
        itemView.setOnClickListener(View.OnClickListener {
            RouterInitializer.createRouter(
                    context)
                    .withUrl(model.jumpUrl)
                    .withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                            .buildUTBlock("commonclassification")
                            .builderUTPosition("${adapterPosition + 1}")
                            .buildUTScm(model.utScm)
                            .commit())
                    .start()
            TrackHelper.trackAction(context, UTClickAction().startBuild().buildUTBlock("commonclassification").builderUTPosition("${adapterPosition + 1}").buildUTScm(model.utScm).commit())
        })
    }

    @Keep
    class _InnerType : CommViewHolder.ValueGetter {
        override fun get(): Int = R.layout.search_holder_key_rank_list_one_n
    }
}
