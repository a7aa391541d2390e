/*
 * Binds a CarouselItem of model type 3, as declared by @ItemBinding, to a holder that shows the
 * carousel's main picture in one image view. The picture loads at quality 100, sized to the view's
 * measured size, and the nested getter supplies this holder's layout resource id.
 */
package com.quanoto.panorama

import android.view.View
import androidx.annotation.Keep
import app.goods.carousel.CarouselItem
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import app.image2.ImageLoaderManager
import app.util.StringHelper

@ItemBinding(model = CarouselItem::class, modelType = 3)
class MainPicNormalHolder(view: View) : CommViewHolder<CarouselItem>(view) {
    /**
     * Looked up once when the holder is created and reused on every bind.
     */
    private var mImageView: QuanotoImageView = getView(R.id.ivNormalMainPic) as QuanotoImageView

    override fun bindVM(model: CarouselItem?, position: Int, host: CommAdapterHost?) {
        if (model != null) {
            // A null model, null carousel, or null or blank URL leaves the image view untouched,
            // and nothing is cleared here.
            model.carousel?.mainPicUrl?.let {
                if (!StringHelper.isBlank(it)) {
                    // Width and height are read at bind time, so they are zero if the view has not
                    // been measured yet.
                    ImageLoaderManager.displayImageSized(
                        ImageOptions2(mImageView, it).setQuality(100),
                        mImageView.measuredWidth, mImageView.measuredHeight
                    )
                }
            }
        }
    }

    @Keep
    class _InnerType : CommViewHolder.ValueGetter {
        override fun get(): Int = R.layout.module_id_propertes_holder_goodsdetail
    }
}
