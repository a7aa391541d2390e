package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

/**
 * 卡片主题配置
 */
data class CardThemeConfig(
        //大促商品主副标签标题底部图片
        var labelNamePic: String = "",
        //大促商品主副标签标题背景图片
        var labelNameBottomPic: String = "",
        //大促商品主副标题的颜色
        var themeSubNameColor: String = "",
        //大促商品推荐语文字颜色
        var recommendTextColor: String = "",
        //大促商品推荐语边框颜色
        var recommendTextFrameColor: String = "",
        //大促商品推荐语背景颜色
        var recommendTextBottomColor: String = "",
        //大促商品推荐语标签背景图片
        var recommendTextPic: String = "",
        //大促商品背景图片
        var atmospherePic: String = "",
        //大促商品背景图片(上)
        var atmospherePicUp: String = "",
        //大促商品背景图片(下)
        var atmospherePicDown: String = "",
        //大促商品背景图片（宽屏)
        var atmospherePicWide: String = ""
) : Serializable
