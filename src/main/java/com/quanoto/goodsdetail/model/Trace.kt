/*
 * Serializable data holder for one display entry: icon, content, a next-line rule with its text, a
 * title, jump link, detail strings, utScm and tracking info, all nullable and defaulting to null.
 */
package com.quanoto.goodsdetail.model

import com.quanoto.modules.pelrito.model.TrackInfo
import java.io.Serializable

data class Trace(
    /** 图片地址 */
    var icon: String? = null,
        /** 内容 */
    var content: String? = null,

    /**
     * 下一行显示规则
     */
    var nextLineType: Int? = null,
        /** 下一行的文字 */
    var description: String? = null,

    /**
     * 标题文字
     */
    var subItemTitle: String? = null,

    /**
     * 跳转链接
     */
    var jumpUrl: String? = null,
    /**
     * 详情列表
     */
    var subItemList: List<String>? = null,

    var utScm: String? = null,

    /**
     * 打点
     */
    var trackInfo: TrackInfo? = null
) : Serializable
