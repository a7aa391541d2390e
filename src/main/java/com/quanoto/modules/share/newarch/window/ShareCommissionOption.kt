/*
 * A share option that also carries a type and an icon URL, and serves as a list item and a
 * Serializable value.
 */
package com.quanoto.modules.share.newarch.window

import app.ui.corner.ListItem
import com.quanoto.modules.share.core.model.ShareMeta
import java.io.Serializable

/**
 * 分享佣金：分享选择项数据
 */
class ShareCommissionOption(type: Int = 0, shareType: Int, text: String? = "", position: Int, iconResUrl: String? = "") : ShareMeta.ShareOption(shareType, text, position), ListItem, Serializable {

    /**
     * Passes type 0 and empty text.
     */
    constructor(shareType: Int, position: Int) : this(0, shareType, "", position)

    constructor(type: Int, shareType: Int, position: Int) : this(type, shareType, "", position)

    /**
     * The other secondary constructors route through here, supplying an empty icon URL.
     */
    constructor(type: Int, shareType: Int, text: String?, position: Int) : this(type, shareType, text, position, "")

    /**
     * Mutable, so the constructor arguments are only initial values.
     */
    var type: Int = type
    var iconResUrl: String? = iconResUrl
}
