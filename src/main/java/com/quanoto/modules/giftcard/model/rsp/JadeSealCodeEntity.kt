/*
 * Serializable holder of four string codes from a risk response, each defaulting to an empty
 * string.
 */
package com.quanoto.modules.giftcard.model.rsp

import java.io.Serializable

data class JadeSealCodeEntity(
    var riskMeasureType: String? = "",
    var riskSceneCode: String? = "",
    var faceDetectCode: String? = "",
    var jadeSealCode: String? = ""
) : Serializable
