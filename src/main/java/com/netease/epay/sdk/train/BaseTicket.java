/*
 * Describes one network request for a Train: the URL, the body and an optional dedicated Train
 * come from the subclass. Fluent setters set loading behaviour, the loading message, the home-URL
 * flag and the business type. getReq takes the subclass body and adds common fields drawn from the
 * top customer data bus and global BaseData: platform and app metadata, channel, session, an
 * optional order id and bizType, and device details. Train reads url, getReq, isHome, loadMsg,
 * loadingConfig and responseClass when it sends the request.
 */
package com.netease.epay.sdk.train;

import android.os.Build;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTicket {
    /**
     * Passed to HttpClient as the loading mode. The default 1 matches loading(true), and 0 matches
     * loading(false).
     */
    protected int loadingConfig = 1;

    protected boolean isHome;
    protected int loadMsg;
    protected Class responseClass;

    /**
     * When true and no explicit bizType is set, getReq derives one from CoreData.biz using
     * isForgetPwd.
     */
    private boolean isNeedBizType = false;
    private boolean isForgetPwd = false;
    private String bizType = null;

    /**
     * Filled lazily on the first getReq from the top controller bus, then reused by later calls on
     * the same ticket.
     */
    private CustomerDataBus bus;
    public BaseTicket(Class responseClass) {
        this.responseClass = responseClass;
    }

    public BaseTicket addBizType(boolean isForgetPwd) {
        this.isNeedBizType = true;
        this.isForgetPwd = isForgetPwd;
        return this;
    }

    public BaseTicket bizType(String val) {
        this.bizType = val;
        return this;
    }


    @Deprecated
    public BaseTicket loading(boolean load) {
        if (load) {
            loadingConfig = 1;
        } else {
            loadingConfig = 0;
        }
        return this;
    }


    public BaseTicket loadingConfig(int loadConfig) {
        this.loadingConfig = loadConfig;
        return this;
    }


    public BaseTicket loadingMsg(int msg) {
        loadMsg = msg;
        return this;
    }

    public BaseTicket homeUrl() {
        isHome = true;
        return this;
    }

    protected abstract String url();

    protected abstract JSONObject buildJson();

    protected abstract Train getTargetTrain();

    protected JSONObject getReq() {
        JSONObject json = buildJson();

        // A null body from the subclass becomes an empty object, so the common fields are still
        // added.
        if (json == null) {
            json = new JSONObject();
        }

        if (bus == null) {
            bus = ControllerRouter.getTopBus();
        }

        // On a JSONException the trace is printed and the partly filled object is returned. Fields
        // put before the failure stay in it.
        try {
            json.put("platformId", bus.orderPlatformId);
            json.put("sdkVersion", "android6.5.0");
            json.put("appName", BaseData.appNameFromSelf);
            json.put("appVersion", BaseData.appVersionFromSelf);
            json.put("appPlatformId", bus.appPlatformId);
            JSONObject appMeta = new JSONObject();
            appMeta.put("appId", BaseData.appId);
            appMeta.put("appName", BaseData.appNameFromSelf);
            appMeta.put("appVersion", BaseData.appVersionFromSelf);
            // True only when includeFaceFlag is exactly 1. For example, 0 or 2 both give false.
            appMeta.put("canUseFaceTracker", BaseData.includeFaceFlag == 1);
            json.put("appMeta", appMeta);
            json.put("sdkChannel", CoreData.inQuanoto() ? "QUANOTO" : "EPAY");
            json.put("sessionId", bus.sessionId);

            // orderId is sent only when the bus has a non-empty one.
            if (!TextUtils.isEmpty(bus.orderId)){
                json.put("orderId", bus.orderId);
            }

            // An explicit bizType(...) wins. Otherwise, after addBizType(true), the value comes
            // from getEpayNetReqVal(true). It is stored in the field, so later calls reuse it.
            if (TextUtils.isEmpty(bizType) && isNeedBizType)
                bizType = CoreData.biz.getEpayNetReqVal(isForgetPwd);

            if (!TextUtils.isEmpty(bizType))
                json.put("bizType", bizType);

            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("deviceId", BaseData.deviceId);
            deviceInfo.put("antiSpamInfo", BaseData.riskInfo);
            deviceInfo.put("model", BaseConstants.PHONE_MODEL_NAME);
            deviceInfo.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.put("fingerprint", BaseData.getFp());
            json.put("deviceInfo", deviceInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
