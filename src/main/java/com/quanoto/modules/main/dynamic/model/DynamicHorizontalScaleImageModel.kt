/*
 * Holds an image URL and a link URL as a SpringModule whose type is fixed at 100.
 */
package com.quanoto.modules.main.dynamic.model

import com.quanoto.modules.main.model.spring.SpringModule

data class DynamicHorizontalScaleImageModel(var imageUrl: String? = null, var linkUrl: String? = null) : SpringModule() {

    override fun getQuanotoType(): Int = 100
}
