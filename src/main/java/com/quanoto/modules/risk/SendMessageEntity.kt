/*
 * Serializable outcome of a send: a success flag, false by default, and an optional message id,
 * empty by default.
 */
package com.quanoto.modules.risk

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class SendMessageEntity(var sendSuccess: Boolean = false, var msgId: String? = "") : Serializable {

    companion object {
        init {
            ReportUtil.addClassCallTime(-1730223815)
        }
    }
}
