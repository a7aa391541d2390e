/*
 * Compile-time address strings for link servers (host:port), LBS config endpoints, HTTP, data and
 * analytics hosts, and object storage, grouped into online, pre and test tiers plus a separate
 * shop set. SDKServerEnv copies a chosen subset of them into each environment wrapper at class
 * initialization.
 */
package com.qiyukf.nimlib.config

class SDKServerConfig {
    companion object {
        const val DEFAULT_LINK_PRE = "203.0.113.10:8080"
        const val LBS_PRE = "http://203.0.113.30/lbsrc/conf.jsp"

        const val DEFAULT_LINK_TEST = "203.0.113.20:2000"
        const val LBS_TEST = "http://203.0.113.30/lbs/conf"

        const val DEFAULT_LINK = "link.im-service.example:8080"
        const val LBS = "https://lbs.im-service.example/lbs/conf.jsp"

        const val NOS_UPLOAD = "nosup-hz1.storage.example"
        const val ONLINE_HTTP_HOST = "https://api.support.example"
        const val ONLINE_DA_HOST = "https://da.support.example"
        const val ONLINE_ANALYTICE_HOST = "https://swallow.support.example"
        const val PRE_HTTP_HOST = "http://pre.support.example"
        const val PRE_DA_HOST = "http://da.pre.support.example"
        const val PRE_ANALYTICE_HOST = "http://pre.support.example"
        const val TEST_HTTP_HOST = "http://test.support.example"
        const val TEST_DA_HOST = "http://da.test.support.example"
        const val TEST_ANALYTICE_HOST = "http://test.support.example"

        const val NOS_LBS = "https://wanproxy.storage.example/lbs"

        /**
         * The QUANOTO_* values supply the lbs, link and httpHost of the QUANOTO_ENV wrapper, which
         * otherwise reuses the online data, analytics and storage hosts.
         */
        const val QUANOTO_LBS = "https://lbs.im-service.example/shoplbs/conf.json"

        const val QUANOTO_LINK = "link-shop.im-service.example:8080"

        const val QUANOTO_HOST = "http://cs.shop.example"
    }

}
