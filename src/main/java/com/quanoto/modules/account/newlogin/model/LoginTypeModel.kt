/*
 * Serializable description of one login option that pairs its type code with tip text and a
 * drawable icon; the only constructor requires all three.
 */
package com.quanoto.modules.account.newlogin.model

import androidx.annotation.DrawableRes
import java.io.Serializable

class LoginTypeModel : Serializable {
    var loginType: Int = 0
    var tipText: String

    @DrawableRes
    var imgResId: Int = 0

    constructor(loginType: Int, tipText: String, @DrawableRes imgResId: Int) {
        this.loginType = loginType
        this.tipText = tipText
        this.imgResId = imgResId
    }

    companion object {
        private const val serialVersionUID: Long = 2849922549242802605L
    }
}
