/*
 * Serializable timed section carrying a background URL and a redirect URL, and always reporting
 * section number 17.
 */
package com.quanoto.goodsdetail.model

import section.TimedSection
import java.io.Serializable

data class DailyParityView(

    /**
     * 背景url
     */
    var backgroundUrl: String? = null,
    /**
     * 跳转url
     */
    var redirectUrl: String? = null
) : TimedSection(), Serializable {

    override fun section(): Int {
        return 17
    }
}
