/*
 * Holds one optional SessionCallback that the network layer uses for the user id, logout, headers,
 * encryption and event reporting. Each method forwards to the callback given to setCallback. Until
 * one is set, or after null is set, calls do nothing, and getUserId and encrypt return null.
 */
package com.quanoto.modules.net

object NetSession {
    @JvmField
    var sessionCallback: SessionCallback? = null

    fun getUserId(): String? {
        sessionCallback?.let { return it.userId }
        return null
    }

    fun logout() {
        sessionCallback?.logout()
    }

    fun addHeaders(map: Map<String, String>?) {
        sessionCallback?.addHeaders(map)
    }

    fun encrypt(content: String?): String? {
        sessionCallback?.encrypt(content)?.let { return it }
        return null
    }

    fun reportEvent(first: Map<String, Any>, second: Map<String, Any>) {
        sessionCallback?.reportEvent(first, second)
    }

    fun setCallback(callback: SessionCallback?) {
        sessionCallback = callback
    }

    interface SessionCallback {
        val userId: String?
        fun logout()
        fun addHeaders(map: Map<String, String>?)
        fun encrypt(content: String?): String?
        fun reportEvent(event: Map<String, Any>, user: Map<String, Any>)
    }
}
