/*
 * Banner item holding a single image URL; its width and height come from the BannerShowView
 * defaults, with height being width divided by imgRatio.
 */
package com.quanoto.modules.main.buyer.model.vm

import com.quanoto.modules.main.buyer.model.item.GoodsInfo

class BannerShowImgView(
        commentId: String = "",
        goodsInfo: GoodsInfo? = null,
        imgRatio: Float,
        var imgUrl: String = "",
        dotPosition: String = "",
        scmInfo: String = "") : BannerShowView(commentId, goodsInfo, imgRatio, dotPosition = dotPosition, scmInfo = scmInfo)
