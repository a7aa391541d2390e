/*
 * Serializable data holder for an alert with a title, content and two buttons, each with a text, a
 * link and an Int type. The strings default to empty and may be null.
 */
package com.quanoto.modules.comment.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class CommentAlert(
    var title: String? = "",
    var content: String? = "",
    var leftButtonContent: String? = "",
    var leftButtonLink: String? = "",
    var rightButtonContent: String? = "",
    var rightButtonLink: String? = "",
    var leftType: Int = 0,
    var rightType: Int = 0
): Serializable{
    companion object{
        init {
            ReportUtil.addClassCallTime(123280938)
        }
    }
}
