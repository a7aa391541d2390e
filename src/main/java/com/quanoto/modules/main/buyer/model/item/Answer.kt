/*
 * Serializable ListItem holding one answer record. Ids, counts and times default to zero and flags
 * to false. Text fields default to empty strings but still accept null.
 */
package com.quanoto.modules.main.buyer.model.item

import app.ui.corner.ListItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class Answer(
        var answerId: Long = 0,
        var questionId: Long = 0,
        var goodsId: Long = 0,
        var answerAccountId: String? = "",
        var answerNickname: String? = "",
        var answerAvatar: String? = "",
        var answerContent: String? = "",
        var praiseCount: Int = 0,
        var isPraised: Boolean = false,
        var createTime: Long = 0,
        var status: Int = 0,
        var reason: String? = "",
        var answerType: String? = "",
        var answerRole: String? = "",
        var purchased: Boolean = false,
) : ListItem, Serializable {
    companion object {
        /**
         * Runs once, when the class initializes, calling ReportUtil with two fixed numbers.
         */
        init {
            ReportUtil.addClassCallTime(1666405369)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
