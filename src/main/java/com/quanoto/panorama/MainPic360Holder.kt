/*
 * A view holder for carousel items of model type 4 that shows the panorama image. Its constructor
 * sizes the views from the screen width and hides the guide image once the user handles the
 * panorama. bindVM passes the carousel's 3D data to the panorama view and also hides the guide
 * when its animation was already cancelled by touch.
 */
package com.quanoto.panorama

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import app.goods.carousel.CarouselItem
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.util.DensityUtils

@ItemBinding(model = CarouselItem::class, modelType = 4)
class MainPic360Holder(itemView: View?) : CommViewHolder<CarouselItem>(itemView) {
    private val ivPanorama = getView<DetailPanoramaImageView>(R.id.d)
    private val ivPanoramaGuide = getView<AppCompatImageView>(R.id.e)

    init {
        ivPanorama.userHandleListener = {
            ivPanoramaGuide.setVisibility(View.INVISIBLE)
        }
        ivPanorama.layoutParams.width = DensityUtils.getScreenWidth()
        // This height is replaced a few lines below.
        itemView?.layoutParams?.apply { height = DensityUtils.getScreenWidth() }
        (itemView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = DensityUtils.dpToPx(45f)
        }
        // The final item height is the screen width plus 30dp, for example 1080px plus 90px at
        // density 3 gives 1170px.
        itemView?.layoutParams?.apply {
            height = DensityUtils.getScreenWidth() + DensityUtils.dpToPx(30f)
        }
    }

    override fun bindVM(item: CarouselItem?, position: Int, host: CommAdapterHost?) {
        // When the item, carousel or 3D data is null, the panorama view keeps what it showed
        // before.
        item?.carousel?.carouselFor3DVO?.let {
            ivPanorama.setData(it)
        }
        // Keeps the guide hidden on a later bind once the user has already touched the panorama.
        if (ivPanorama.isCancelAnimatorByTouch()) {
            ivPanoramaGuide.setVisibility(View.INVISIBLE)
        }
    }

    @Keep
    class _InnerType : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.ln
        }
    }
}
