/*
 * Serializable result of a force-update check, holding one integer flag.
 */
package com.quanoto.modules.account.newlogin.model

import java.io.Serializable

data class CheckForceUpdateResult(var force: Int) : Serializable
