/*
 * Builds a cached API repository for preload requests. The cache is named after the page and has
 * an expire time of 50000. Requests go through the gateway method or the default one, and cache
 * keys combine page name, user agent and, for login-bound pages, the current user id. The strategy
 * callback answers with each response's isSuccess flag.
 */
package com.quanoto.preload.processor

import android.text.TextUtils
import account.AccountService
import account.ServiceRegistry
import com.alibaba.fastjson.JSONObject
import com.quanoto.interactor.ApiCacheRepository
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.CacheConfig

class PreNetBuildHelper {

    companion object {

        fun <P : Any, R : Any> getCacheApiRepository(
            request: ApiRequest,
            useGateWay: Boolean,
            pageName: String?,
            needLogin: Boolean
        ): ApiCacheRepository<P, R> {
            // A null or empty page name becomes an empty key, so page "detail" gives cache name
            // pre_request_detail_cache, while null gives pre_request__cache.
            val pageNameKey = if (TextUtils.isEmpty(pageName)) "" else pageName

            val cacheConfig = CacheConfig.CacheConfigBuilder("pre_request_${pageNameKey}_cache")
                .setExpireTime(50000)
                .build()

            val method = if (useGateWay) "gw" else "default"

            return ApiCacheRepository.Builder<P, R>(method, JSONObject::class.java)
                .setConfig(cacheConfig)
                .setCacheKeyGetter {
                    // The user id is read inside the key getter, not once when the repository is
                    // built.
                    val userId = ServiceRegistry.getService(AccountService::class.java).userId
                    var key = "$pageNameKey${request.userAgent}"
                    // Example: page "detail", user agent "UA", needLogin and user 42 give the key
                    // detailUA_42. Without needLogin, or with an empty user id, the key stays
                    // detailUA.
                    if (needLogin && !TextUtils.isEmpty(userId)) {
                        key += "_$userId"
                    }
                    key
                }
                .setStrategy {
                    it.isSuccess
                }
                .setRequest(request)
                .build()
        }
    }

}
