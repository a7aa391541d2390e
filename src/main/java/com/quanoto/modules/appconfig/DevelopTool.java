/*
 * Extends the WindVane developer bridge tool with one extra action that answers a JS call with the
 * config center's index and configs. execute sends the "configCenterData" action to
 * configCenterData, and every call, matched or not, is then passed to WVDevelopTool.execute, whose
 * result is returned.
 */
package com.quanoto.modules.appconfig;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.ConfigCenter;

import l.x.c.r;

/**
 * 开发debug配置
 */
public final class DevelopTool extends WVDevelopTool {

    static {
        ReportUtil.addClassCallTime(2045044402);
    }

    private void configCenterData(String url, WVCallBackContext callback) {
        WVResult result = new WVResult();
        // getInstance is called on every request, so this tool holds no config center reference of
        // its own.
        ConfigCenter configCenter = ConfigCenter.getInstance();
        r.c(configCenter, "ConfigCenter.getInstance()");
        result.setData(configCenter.getIndexAndConfigs());

        callback.success(result);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (r.b("configCenterData", action)) {
            configCenterData(params, callback);
        }

        return super.execute(action, params, callback);
    }
}
