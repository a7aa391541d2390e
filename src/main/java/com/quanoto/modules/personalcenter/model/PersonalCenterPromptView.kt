/*
 * A mutable, serializable list row with a prompt message, its link and an scmInfo string, all
 * defaulting to empty strings; initialization reports two ids to ReportUtil.
 */
package com.quanoto.modules.personalcenter.model

import com.taobao.codetrack.sdk.util.ReportUtil
import app.ui.corner.ListItem
import java.io.Serializable

data class PersonalCenterPromptView(
        var promptMessage: String? = "",
        var promptUrl: String? = "",
        var scmInfo: String? = ""
) : ListItem, Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1919490919)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
