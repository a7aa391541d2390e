package com.quanoto.modules.main.buyer.model.vm

import app.util.DensityUtils

/**
 * The height of a buyer-says banner page: the banner's width (the screen less 20dp, as
 * BannerShowView has it) over the picture's width/height ratio.
 */
object BannerSizeCalculator {
    @JvmStatic
    fun getHeight(imgRatio: Float): Int = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20F)) / imgRatio).toInt()
}
