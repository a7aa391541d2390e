package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

/**
 * 需不一致提示的相关信息model
 */
data class PayCasierAuthInconsistant(var cashierAuthInConsistentNotice: String? = null,
                                     var purchaseName: String? = null,
                                     var purchaseIdentityNo: String? = null,
                                     var needPhoneNoLevel: Int = 0,
                                     var nameAuthentRecordCount: Int = 0) : Serializable
