/*
 * Serializable login response carrying tokens, session values, the user id, binding flags and
 * recommended accounts. Every field has a default, so a partly filled response still builds; the
 * integer flags default to 0, except valid, which defaults to 1.
 */
package com.quanoto.modules.account.newlogin.model

import com.quanoto.modules.account.alilogin.cookie.Cookie
import com.quanoto.modules.account.bind.taobao.model.UccRecommendUser
import java.io.Serializable

data class LoginResultModel(
    var appLoginToken: String? = null,
    var tempToken: String? = null,
    var currentLoginSsn: String? = null,
    var userId: String? = null,
    var mainSsn: String? = null,
    var isNewUser: Int = 0,
    var needBind: Int = 0,
    var recommendType: Int = 0,
    var uccMobile: String? = null,
    var uccRecommendUserList: MutableList<UccRecommendUser>? = null,
    var uccUserId: String? = null,
    var valid: Int = 1,
    var havanaNeedBind: Int = 0,
    var quanotoUserBetaTraffic: Cookie? = null
) : Serializable
