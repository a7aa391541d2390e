/*
 * Serializable holder for the boolean result of setting a password.
 */
package com.quanoto.modules.giftcard.model.rsp

import java.io.Serializable

data class SetPasswordEntity(
    //设置成功
    var setResult: Boolean = false
): Serializable
