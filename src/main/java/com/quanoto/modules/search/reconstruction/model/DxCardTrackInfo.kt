/*
 * Holds tracking strings for a card, all nullable yet defaulting to empty strings.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class DxCardTrackInfo(var utSpm: String? = "",
                           var utScm: String? = "",
                           var scmInfo: String? = "",
                           var utLogMap: String? = "") : Serializable
