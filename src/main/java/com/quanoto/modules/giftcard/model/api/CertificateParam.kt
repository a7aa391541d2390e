/*
 * Request parameter types for account identity calls, each with its gateway path as a constant in
 * a companion object. VerifyNeteaseNameWithID and QueryPhoneNumByID implement NetApiParam through
 * obtainNetApi, which returns a request name. QueryQuanotoCertificateList has only a path and no
 * fields. All three are Serializable.
 */
package com.quanoto.modules.giftcard.model.api

import java.io.Serializable

interface CertificateParam {

    /**
     * The defaults fill accountType, action and version, so a caller can set only identityNo and
     * name.
     */
    data class VerifyNeteaseNameWithID(
        var accountType: String? = "URS",
        var action: String? = DEFAULT_ACTION,
        var identityNo: String? = "",
        var name: String? = "",
        var version: String? = DEFAULT_VERSION
    ) : NetApiParam, Serializable {
        companion object {
            const val path = "/gw/walletaccount/common/accountIdentityInfoVerify"

            const val DEFAULT_VERSION = "1.0.0"
            const val DEFAULT_ACTION = "verify_account_identifyInfo"
        }

        override fun obtainNetApi(): String {
            return "accountIdentityInfoVerifyRequest"
        }
    }

    class QueryQuanotoCertificateList : Serializable {
        companion object {
            const val path = "/gw/walletaccount/giftcard/accountRealNameList"
        }
    }

    data class QueryPhoneNumByID(
        var userName: String? = "",
        var idCardNo: String? = ""
    ) : NetApiParam, Serializable {
        companion object {
            const val path = "/gw/walletaccount/common/queryPrivacyInfo"
        }

        override fun obtainNetApi(): String {
            return "queryPrivacyInfoRequest"
        }
    }

}
