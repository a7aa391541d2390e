package com.quanoto.modules.main.buyer.model.vm

import app.util.DensityUtils
import app.ui.corner.ListItem
import com.quanoto.modules.main.buyer.model.item.GoodsInfo
import java.io.Serializable

/**
 * Banner model 父model
 */
open class BannerShowView(
        var commentId: String = "",
        var goodsInfo: GoodsInfo? = null,
        var imgRatio: Float = 0F,
        val width: Int = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20F),
        val height: Int = (width / imgRatio).toInt(),
        dotPosition: String = "",
        scmInfo: String = "") : BuyerSaysDotBase (dotPosition, scmInfo) , ListItem, Serializable {
}
