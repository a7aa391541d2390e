/*
 * Holds one process-wide hub; reading it before assignment throws.
 */
package com.alibaba.ability.middleware

object MiddlewareHubStorage {
    @JvmStatic
    lateinit var middlewareHub: IMiddlewareHub
}
