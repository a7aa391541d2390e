/*
 * Serializable holder for a verification-status string and an account-identification flag.
 */
package com.quanoto.modules.giftcard.model.rsp

import java.io.Serializable

data class NeteaseCerStatusEntity(
        var isVerified: String? = "",

        var accountIdentifyInfo: Boolean = false
        ) : Serializable
