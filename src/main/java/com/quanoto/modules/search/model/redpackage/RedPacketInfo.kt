/*
 * Carries one red packet entry's scheme, amount, condition and tracking fields as a Serializable
 * ListItem, with showType the only non-null field, defaulting to 0.
 */
package com.quanoto.modules.search.model.redpackage

import app.ui.corner.ListItem
import java.io.Serializable

class RedPacketInfo(
        var schemeId: Long? = null,
        var schemeName: String? = null,
        var frontId: String? = null,
        var amount: String? = null,
        var useCondition: String? = null,
        var crowdId: String? = null,
        var scmInfo: String? = null,
        var utScm: String? = null,
        var showType: Int = 0
) : Serializable, ListItem {
    /**
     * Declares no members, but lets companion extension functions be defined for RedPacketInfo.
     */
    companion object
}
