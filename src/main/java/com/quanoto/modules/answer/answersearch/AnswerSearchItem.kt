/*
 * Holds one answer-search result row. It stores a question's id, content and type along with its
 * praise and answer counts. Every field is nullable and defaults to null, and the row is both a
 * ListItem and Serializable.
 */
package com.quanoto.modules.answer.answersearch

import com.taobao.codetrack.sdk.util.ReportUtil
import app.ui.corner.ListItem
import java.io.Serializable

data class AnswerSearchItem(
        var praiseCount: Int? = null,
        var questionId: Long? = null,
        var questionContent: String? = null,
        var questionType: Int? = null,
        var answerCount: Int? = null) : ListItem, Serializable
{
    companion object {
        /** The official Q&A's question type: its rows open the official Q&A page. */
        const val QUESTION_TYPE_OFFICIAL = 5

        init {
            ReportUtil.addClassCallTime(683882760)
            ReportUtil.addClassCallTime(466277509)
            ReportUtil.addClassCallTime(1636137552)
        }
    }
}
