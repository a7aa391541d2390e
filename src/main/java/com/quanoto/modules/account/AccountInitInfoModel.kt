/*
 * Serializable account init settings: Int flags default to 0 except isPhoneOneClickLoginOpenNew at
 * 1, and the one-click login timeout defaults to 1000 ms.
 */
package com.quanoto.modules.account

import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

/**
 * 账号初始化信息model
 */

data class AccountInitInfoModel(var isPhoneOneClickLoginOpen: Int = 0, var phoneOneClickLoginTimeOutMillis: Long = 1000,
                                var isPhonePasswordOpen: Int = 0, var isHavanaComponentOpen: Int = 0,
                                var isHavanaThirdAccountLoginOpen: Int = 0, var isHavanaApp2H5SetCookieOpen: Int = 0,
                                var isPhoneOneClickLoginOpenNew: Int = 1) : Serializable {


    companion object {
        init {
            // Runs once when the class is initialized, so the call time is reported only once.
            ReportUtil.addClassCallTime(1473140919)
        }
    }
}
