/*
 * Serializable data class for a phone pre-check result holding two nullable strings, uccUserId and
 * phoneNumAesEnc, both null by default.
 */
package com.quanoto.modules.account.bind.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * 手机号预校验结果
 */
data class PhonePreCheckResult(
        var uccUserId: String? = null,
        var phoneNumAesEnc: String? = null
): Serializable{
    companion object {
        init {
            ReportUtil.addClassCallTime(514342129)
        }
    }
}
