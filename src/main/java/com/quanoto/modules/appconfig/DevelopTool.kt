/*
 * Extends the WindVane developer-tool bridge with one extra action. That action hands the Orange
 * config center's index and configs back to the JS caller through its callback context.
 */
package com.quanoto.modules.appconfig

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.jsbridge.api.WVDevelopTool
import com.taobao.orange.ConfigCenter

class DevelopTool : WVDevelopTool() {
    /**
     * Handles "configCenterData" here and returns true; every other action is passed to
     * WVDevelopTool, whose result is returned.
     */
    override fun execute(action: String?, params: String, context: WVCallBackContext): Boolean {
        when (action) {
            "configCenterData" -> {
                configCenterData(params, context)
            }
            else -> return super.execute(action, params, context)
        }
        return true
    }

    /**
     * params is never read. The result carries whatever indexAndConfigs holds at call time and is
     * always reported through success.
     */
    private fun configCenterData(params: String, context: WVCallBackContext) {
        val wvResult = WVResult()
        val configCenter = ConfigCenter.getInstance()
        wvResult.setData(configCenter.indexAndConfigs)
        context.success(wvResult)
    }
}
