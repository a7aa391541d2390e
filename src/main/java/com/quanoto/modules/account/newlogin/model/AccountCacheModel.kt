/*
 * Serializable cache entry for one account's login types and display details; its string fields
 * start empty rather than null.
 */
package com.quanoto.modules.account.newlogin.model

import java.io.Serializable

class AccountCacheModel @JvmOverloads constructor(var loginType: Int = 0) : Serializable {

    var phoneLoginType: Int = 0

    var nickName: String? = ""

    var headUrl: String? = ""

    var accountName: String? = ""

    companion object {
        private const val serialVersionUID: Long = -3614690625438946970L
    }
}
