package com.quanoto.modules.net

/**
 * Makes the request objects of an API class (a class with a no-argument constructor whose
 * methods send its requests through NetRequests).
 */
object NetManager {
    @JvmStatic
    fun <T> create(api: Class<T>): T = api.newInstance()
}
