/*
 * Supplies the RPC layer's InsideConfig with values read on each call from process-wide
 * singletons: the app id from AppInfo, the context from LauncherApplication, a transport from
 * HttpManager built on that same context, and the RPC URL from InsideSetting. Nothing is cached
 * here, so each getter reflects whatever those singletons hold at call time.
 */
package com.alipay.android.phone.inside.commonservice.sdk;

import android.content.Context;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.common.setting.InsideSetting;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.inside.rpc.InsideConfig;
import com.alipay.mobile.common.rpc.HttpManager;
import com.alipay.mobile.common.rpc.Transport;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultConfigForSdk implements InsideConfig {
    static {
        ReportUtil.addClassCallTime(298127359);
        ReportUtil.addClassCallTime(625589668);
    }

    @Override
    public String getAppid() {
        return AppInfo.getInstance().getAppId();
    }

    @Override
    public Context getApplicationContext() {
        return LauncherApplication.getContext();
    }

    @Override
    public Transport getTransport() {
        // Goes through getApplicationContext, so the transport is built from the context
        // LauncherApplication returns at the moment of the call.
        return HttpManager.getInstance(getApplicationContext());

    }

    @Override
    public String getUrl() {
        return InsideSetting.getRpcUrl();
    }
}
