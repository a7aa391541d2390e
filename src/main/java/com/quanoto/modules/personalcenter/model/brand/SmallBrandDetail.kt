/*
 * Serializable brand summary with id, name, image and page URL; id defaults to 0, strings to null.
 */
package com.quanoto.modules.personalcenter.model.brand

import java.io.Serializable

data class SmallBrandDetail(var brandId: Int = 0,
                       var brandName: String? = null,
                       var brandImage: String? = null,
                       var brandH5PageUrl: String? = null
                       ) :Serializable
