/*
 * Reads the "homeFuncOpenSwitch" config entry into this model through ConfigService and exposes
 * its openHomeFuncReq flag as a static getter.
 */
package com.quanoto.modules.config

import account.ServiceRegistry
import app.config.ConfigService
import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

/**
 * 小开关
 */
data class HomeFuncSwitchModel(var openHomeFuncReq: Boolean = false) : Serializable {

    companion object {
        init {
            ReportUtil.addClassCallTime(-1824367972)
        }

        @JvmStatic
        fun getHomeFuncOpenSwitch(): Boolean {
            // When the config lookup returns null, a default model is used, so the switch reads
            // false.
            val homeFuncOpenSwitch = ServiceRegistry.getService(ConfigService::class.java)
                .getConfig("homeFuncOpenSwitch", HomeFuncSwitchModel::class.java, null) ?: HomeFuncSwitchModel()
            return homeFuncOpenSwitch.openHomeFuncReq
        }
    }

}
