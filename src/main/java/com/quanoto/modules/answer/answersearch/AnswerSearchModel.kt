/*
 * Holds one answer-search response: an optional list of AnswerSearchItem results and an optional
 * scmInfo string, both defaulting to null.
 */
package com.quanoto.modules.answer.answersearch

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class AnswerSearchModel(var searchResults: List<AnswerSearchItem>? = null,
                             var scmInfo: String? = null) : Serializable {
    private companion object {
        init {
            ReportUtil.addClassCallTime(-270926892)
        }
    }
}
