/*
 * Serializable holder of a nullable host string and nested lists of asset strings.
 */
package com.quanoto.modules.cache

import java.io.Serializable

data class Domain(var host: String? = "", var assets: List<List<String>>? = null) : Serializable
