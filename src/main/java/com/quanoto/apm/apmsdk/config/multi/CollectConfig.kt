/*
 * Extends UploadConfig with two provider setting lists, one untyped and one of ProviderConfig, and
 * is Serializable with a fixed serialVersionUID.
 */
package com.quanoto.apm.apmsdk.config.multi

import com.quanoto.apm.apmsdk.config.multi.data.ProviderConfig
import app.stats.config.UploadConfig

import java.io.Serializable

open class CollectConfig : UploadConfig(), Serializable {

    var providerConfigs: List<Any> = mutableListOf()

    var providerConfigsFormat: List<ProviderConfig> = mutableListOf()

    /**
     * Copies five upload settings from another UploadConfig; the two provider lists are left
     * unchanged.
     */
    fun setApplicationConfig(config: UploadConfig) {
        appWhiteList = config.appWhiteList
        isSendWithWiFiOnly = config.isSendWithWiFiOnly
        phoneModelBlackList = config.phoneModelBlackList
        sendInterval = config.sendInterval
        systemCodeBlackList = config.systemCodeBlackList
    }

    companion object {
        private const val serialVersionUID = -1097773917098866643L
    }
}
