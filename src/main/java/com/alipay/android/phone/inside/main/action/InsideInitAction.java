/*
 * Performs startup work as one action: it reports wallet app info, preloads the extension service,
 * then asks the config plugin to load one named dynamic config. Each of the three service calls
 * has its own try/catch, so a failure is only logged and the later steps still run. The action
 * returns SUCCESS in every case.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.insideinit.InsideInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 初始化Action（上报钱包信息，预加载扩展服务和配置）
 */
public class InsideInitAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(683564736);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String a() {
        return ActionEnum.INSIDE_INIT.getActionName();
    }

    /**
     * Public, so it can also be triggered on its own; it passes no parameters and any error is
     * logged and swallowed.
     */
    public void preLoadExtService() {
        try {
            ServiceExecutor.a("ALI_OPEN_SERVICE_EXT_S", null);
        } catch (Throwable e) {
            LoggerFactory.f().b("InsideInitAction", "preLoadExtService", e);
        }
    }

    @Override
    public OperationResult<InsideInitCode> a(JSONObject jsonObject) {
        LoggerFactory.f().f("InsideInitAction", "InsideInitAction::startAction");
        // Created as SUCCESS and never changed, since none of the steps below writes its outcome
        // into it.
        OperationResult<InsideInitCode> operationResult = new OperationResult<>(InsideInitCode.SUCCESS, a());
        try {
            ServiceExecutor.a("COMMONBIZ_SERVICE_WALLETAPP_INFO_REPORT", null);
        } catch (Throwable e) {
            LoggerFactory.f().b("InsideInitAction", "report wallet app info error:", e);
        }
        preLoadExtService();
        preLoadConfig();
        return operationResult;
    }


    private void preLoadConfig() {
        try {
            String rpcListConfigName = "MPLOGIN_X_NEEDLOGIN_RPC_LIST";
            Bundle bundle = new Bundle();
            bundle.putString("configName", rpcListConfigName);
            // The configName entry in the Bundle tells the load service which config to fetch.
            ServiceExecutor.a("CONFIG_PLUGIN_DYNAMI_CCONFIG_LOAD", bundle);
        } catch (Throwable e) {
            LoggerFactory.f().b("InsideInitAction", "preLoadConfig", e);
        }
    }

}
