/*
 * Serializable holder for entrance switch items, a gray switch flag and h5Url.
 */
package com.quanoto.aftersale.model

import java.io.Serializable

data class AfsEntranceSwitch(
    var result: ArrayList<EntranceSwitchModel> = ArrayList(),
    var graySwitch: Boolean = false,
    var h5Url: String = ""
) : Serializable
