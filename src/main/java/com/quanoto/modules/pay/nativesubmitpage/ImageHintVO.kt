package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

/**
 * 提示
 */
data class ImageHintVO(

    /**
     * 文案
     */
    var text: String? = null,

    /**
     * 背景色
     */
    var backgroundColor: String? = null
) : Serializable {

}
