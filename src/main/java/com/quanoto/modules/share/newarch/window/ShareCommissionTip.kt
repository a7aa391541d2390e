/*
 * A serializable list item holding HTML title and content text and an icon URL; @JvmOverloads lets
 * Java callers omit trailing arguments, which default to empty strings.
 */
package com.quanoto.modules.share.newarch.window

import app.ui.corner.ListItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class ShareCommissionTip @JvmOverloads constructor(var htmlTitleText: String? = "",
                                                        var htmlContentText: String? = "",
                                                        var iconUrl: String? = "") : ListItem, Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1632701968)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
