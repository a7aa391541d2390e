package com.quanoto.klweb.wv.js

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.jsbridge.api.WVDevelopTool
import com.taobao.orange.ConfigCenter

/**
 * configCenterData is handled here; every other action is passed to the parent, whose result
 * is returned.
 */
class DevelopTool : WVDevelopTool() {
    private fun configCenterData(params: String, callback: WVCallBackContext) {
        val result = WVResult()
        result.setData(ConfigCenter.getInstance().indexAndConfigs)
        callback.success(result)
    }

    override fun execute(action: String?, params: String, callback: WVCallBackContext): Boolean {
        when (action) {
            "configCenterData" -> {
                configCenterData(params, callback)
                return true
            }
            else -> {
            }
        }

        // Any other action is left to the parent, so the parent's return
        // value alone says whether the action was handled.
        return super.execute(action, params, callback)
    }
}
