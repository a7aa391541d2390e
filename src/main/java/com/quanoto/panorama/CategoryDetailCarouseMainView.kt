/*
 * Shows a product's main pictures in a pager, putting a panorama page in front of the normal
 * picture page when the carousel data carries 3D data. setData sets the panorama flag and rebuilds
 * the adapter's item list. The two show methods then switch pages by index, so they depend on the
 * order setData produced: with a panorama the normal page is at 1, otherwise at 0.
 */
package com.quanoto.panorama

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import bindings.ViewPagerBinding
import app.goods.carousel.CarouselItem
import com.quanoto.goodsdetail.pelrito.model.Carousel
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.bradelor.banner.KLViewPager

class CategoryDetailCarouseMainView : FrameLayout {
    /**
     * 全景图标识.
     */
    var mHas360 = false
    private val mMultiTypeAdapter = BrickAdapter(
        DefaultViewHolderRegistry()
            .register(MainPicNormalHolder::class.java)
            .register(MainPic360Holder::class.java)
    )

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Must stay declared above the init block: property initializers and init blocks run in text
     * order after the super constructor, so the block below needs binding already inflated.
     */
    private val binding : ViewPagerBinding = ViewPagerBinding.inflate(LayoutInflater.from(getContext()), this)

    init {
        binding.viewPager.setNestedScrollingEnabled(false)
    }

    /**
     * 设置数据.
     * 有全景图时先加入全景主图，再加入普通主图.
     */
    fun setData(data: Carousel) {
        mHas360 = hasPanorama(data)

        val list = arrayListOf<CarouselItem>()
        if (mHas360) {
            // Type 4 is the model type bound to MainPic360Holder; adding it first makes the
            // panorama page index 0.
            list.add(CarouselItem().apply {
                itemType = 4
                carousel = data
            })
        }
        list.add(CarouselItem().apply {
            itemType = 3
            carousel = data
        })

        mMultiTypeAdapter.replaceItems(list)
        // The adapter is set again on every call so the pager reads the replaced list.
        binding.viewPager.setAdapter(mMultiTypeAdapter)
    }

    fun showNormalMainPic() {
        if (mHas360) {
            binding.viewPager.setCurrentItem(1)
        } else {
            binding.viewPager.setCurrentItem(0)
        }
    }

    /**
     * Does nothing without a panorama, leaving the current page as it is.
     */
    fun showPanoramaMainPicIfNeed() {
        if (mHas360) {
            binding.viewPager.setCurrentItem(0)
        }
    }

    fun getPager(): KLViewPager {
        return binding.viewPager
    }

    /**
     * 判断是否包含全景图.
     */
    private fun hasPanorama(carousel: Carousel): Boolean {
        return carousel.carouselFor3DVO != null
    }

    companion object
}
