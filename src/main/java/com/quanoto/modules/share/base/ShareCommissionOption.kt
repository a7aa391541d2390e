/*
 * Extends ShareMeta.ShareOption with a type and an icon URL. Through @JvmOverloads, Java may call
 * it with just (id, order), which gives type 0 and an empty label and icon URL.
 */
package com.quanoto.modules.share.base

import com.quanoto.modules.share.core.model.ShareMeta

class ShareCommissionOption : ShareMeta.ShareOption {
    var type: Int
    var iconResUrl: String?

    @JvmOverloads
    constructor(
        type: Int = 0,
        id: Int,
        label: String? = "",
        order: Int,
        iconResUrl: String? = ""
    ) : super(id, label, order) {
        this.type = type
        this.iconResUrl = iconResUrl
    }
}
