/*
 * Throwable whose message is msg, carrying a numeric code and optional payload.
 */
package com.quanoto.modules.wallet

class WalletException(val code: Int = 0, val msg: String = "", val extraBody: Any? = null): Throwable(msg) {
}
