/*
 * Holds a video's id, pixel size, duration, cover and dynamic cover URLs and originalUrl; numbers
 * default to 0 and URLs to null, allowing a no-argument instance.
 */
package com.quanoto.modules.main.model.onething

import java.io.Serializable

data class OneThingVideoModel(var id: Long = 0,
                              var width: Int = 0,
                              var height: Int = 0,
                              var coverUrl: String? = null,
                              var dynamicImgUrl: String? = null, //动态封面
                              var durationSeconds: Int = 0,
                              var originalUrl: String? = null
                              ) : Serializable
