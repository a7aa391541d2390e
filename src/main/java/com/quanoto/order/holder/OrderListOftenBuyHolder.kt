/*
 * Binds an often-buy list entry by writing the title and tips text, loading three preview images
 * when the model has enough of them, and installing a click handler. The handler sends a
 * ClickAction and a UTClickAction that share the view's tag as their id. It then opens model.url
 * through Router when the url is not empty.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.R
import com.quanoto.order.model.OftenBuyModel

@ItemBinding(model = OftenBuyModel::class)
class OrderListOftenBuyHolder(view: View) : BaseViewHolder<OftenBuyModel>(view) {

    override fun bindVM(model: OftenBuyModel, position: Int, adapter: AdapterContext) {
        getView<TextView>(R.id.often_buy_name).text = model.title
        getView<TextView>(R.id.often_buy_disc).text = model.tips

        // Images load only when at least three are present, and any beyond the third are ignored;
        // with fewer, this call leaves the image views untouched.
        if (model.imageList.size >= 3) {
            val pic1 = getView<SimpleDraweeView>(R.id.often_buy_img1)
            val pic2 = getView<SimpleDraweeView>(R.id.often_buy_img2)
            val pic3 = getView<SimpleDraweeView>(R.id.often_buy_img3)

            // One square size, 48 dp converted to whole pixels, is requested for all three images.
            val imageSize = DensityUtils.dpToPx(48).toInt()
            ImageLoader.load(ImageRequestBuilder(pic1, model.imageList[0]), imageSize, imageSize)
            ImageLoader.load(ImageRequestBuilder(pic2, model.imageList[1]), imageSize, imageSize)
            ImageLoader.load(ImageRequestBuilder(pic3, model.imageList[2]), imageSize, imageSize)
        }
        // The listener captures this call's model, so each rebind replaces it with one for the new
        // model; the tag is read at click time, not at bind time.
        mItemView.setOnClickListener {
            TrackDispatcher.send(context, ClickAction()
                    .startBuild()
                    .buildActionType("点击常购清单")
                    .buildID(mItemView.tag.toString())
                    .buildZone("常购清单")
                    .commit())
            TrackDispatcher.send(context, UTClickAction()
                    .startBuild()
                    .buildActionType("点击常购清单")
                    .buildID(mItemView.tag.toString())
                    .buildUTBlock("frequently_purchased_list")
                    .commit())
            // isEmpty treats a null url and an empty url alike, so in both cases the two events
            // are still sent but no navigation starts.
            if (!TextUtils.isEmpty(model.url)) {
                Router.with(context).toUrl(model.url).start()
            }
        }
    }

    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.order_item_often_buy
        }
    }

}
