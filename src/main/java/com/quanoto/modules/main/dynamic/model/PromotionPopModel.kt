/*
 * Serializable data holder, extending SpringModule, for an image address, a link address and
 * optional image width and height that default to 0.
 */
package com.quanoto.modules.main.dynamic.model

import com.quanoto.modules.main.model.spring.SpringModule
import java.io.Serializable

data class PromotionPopModel(
        var imageUrl : String? = null ,
        var linkUrl : String? = null ,
        val imageWidth : Int? = 0 ,
        val imageHeight : Int? = 0
) : SpringModule(), Serializable
