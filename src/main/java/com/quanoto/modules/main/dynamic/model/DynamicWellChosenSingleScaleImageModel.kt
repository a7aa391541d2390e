/*
 * Holds one image entry for a spring layout: its location info, top spacing, image and link, a
 * lineType code and a background colour string, all nullable and default null.
 */
package com.quanoto.modules.main.dynamic.model

import com.quanoto.modules.main.model.spring.SpringModule
import com.quanoto.modules.main.model.spring.SpringTrackLocationInfo
import java.io.Serializable

data class DynamicWellChosenSingleScaleImageModel(var locationInfo: SpringTrackLocationInfo? = null,
                                               var topDistance: Int? = null,
                                               var imgUrl: String? = null,
                                               var link: String? = null,
                                               var lineType: Int? = null,
                                               var promotionBgColor: String? = null) : Serializable, SpringModule() {
    /**
     * Codes meant for lineType; a null or any other value matches none of them.
     */
    companion object {
        const val LINE_TYPE_FIRST = 1
        const val LINE_TYPE_LAST = 2
        const val LINE_TYPE_ONLY = 3
    }
}
