/*
 * Serializable list item that carries one optional image string, which is null unless a caller
 * sets it.
 */
package com.quanoto.modules.message.model.shop

import app.ui.corner.ListItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

class MsgCenterShopImgModel(var img: String? = null) : ListItem, Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1660334718)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
