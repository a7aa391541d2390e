/*
 * Serializable holder for a nullable list of interest strings, null by default.
 */
package com.quanoto.modules.share.base

import java.io.Serializable

data class Interest(var interestList: List<String>? = null) : Serializable
