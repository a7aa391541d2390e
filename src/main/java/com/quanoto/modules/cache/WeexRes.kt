/*
 * Serializable holder of enable, time and Zip list values, defaulting to 0, 0 and null.
 */
package com.quanoto.modules.cache

import java.io.Serializable

data class WeexRes(var enable: Int? = 0,var time: Long? = 0,var zips: List<Zip>? = null) : Serializable
