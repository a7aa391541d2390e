/*
 * Holds one question about a goods item, with the asker's nickname and avatar, the content, an
 * answer count and the answers. It can serve as a list item and be serialized.
 */
package com.quanoto.modules.main.buyer.model.item

import app.ui.corner.ListItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable
import java.util.ArrayList

data class QuestionInfo(
        var normalAnswers: List<Answer> = ArrayList(),
        var questionId: Long = 0,
        var goodsId: Long = 0,
        var askerNickname: String = "",
        var askerAvatar: String = "",
        var questionContent: String = "",
        var answerCount: String = ""
) : ListItem, Serializable {
    companion object {
        init {
            // Both calls run once, in this order, when the class is first initialized.
            ReportUtil.addClassCallTime(1345482159)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
