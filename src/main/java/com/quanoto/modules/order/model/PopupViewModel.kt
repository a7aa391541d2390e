/*
 * Serializable popup data: content, left and right button labels and a URL, each defaulting to
 * empty.
 */
package com.quanoto.modules.order.model

import java.io.Serializable

data class PopupViewModel(

    // 内容
    var content: String? = "",
    // 左按钮
    var leftButton: String? = "",
    // 右按钮
    var rightButton: String? = "",
    // url
    var url: String? = ""
) : Serializable
