/*
 * Banner item showing a comment video; videoInfo defaults to a new CommentVideoInfo, never null.
 */
package com.quanoto.modules.main.buyer.model.vm

import com.quanoto.modules.main.buyer.model.item.CommentVideoInfo
import com.quanoto.modules.main.buyer.model.item.GoodsInfo

/**
 * dotPosition and scmInfo are passed by name, so width and height keep their computed defaults.
 */
class BannerShowVideoView(
    commentId: String = "",
    goodsInfo: GoodsInfo? = null,
    imgRatio: Float,
    var videoInfo: CommentVideoInfo = CommentVideoInfo(),
    dotPosition: String = "",
    scmInfo: String = "") : BannerShowView(commentId, goodsInfo, imgRatio, dotPosition = dotPosition, scmInfo = scmInfo)
