/*
 * Serializable request body holding a device carrier code; class loading reports a call time
 * through ReportUtil.
 */
package com.quanoto.modules.account

import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

/**
 * 账号初始化body model
 */
data class AccountInitBodyModel(var deviceCarrier: Int) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1494514755)
        }
    }
}
