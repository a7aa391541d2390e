// Stand-in for the NetEase epay SDK's controller framework (com.netease.epay.sdk.controller), which
// the tree lacks; written from its callers. There is no payment server: no flow ends paid.
package com.netease.epay.sdk.controller;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

/**
 * The JSON that each route's controller reads. Keys the tree's controllers read keep those names
 * ("type", "uuid", "pwdType", "isHalfPage", "verify_url_choose", "businessType", "isCanSet", ...).
 */
public final class ControllerJsonBuilder {

    private ControllerJsonBuilder() {
    }

    public static JSONObject getRegisterJson(boolean isNeedActivity, boolean isSkipAuth) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isNeedActivity", isNeedActivity);
        LogicUtil.jsonPut(json, "isSkipAuth", isSkipAuth);
        return json;
    }

    public static JSONObject getCardJson(boolean isNeedActivity, int type, String uuid) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isNeedActivity", isNeedActivity);
        LogicUtil.jsonPut(json, "type", type);
        LogicUtil.jsonPut(json, "uuid", uuid);
        return json;
    }

    public static JSONObject getAddCardCtrlJson(boolean isPay, String uuid, String firstPageWarmString) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isPay", isPay);
        LogicUtil.jsonPut(json, "uuid", uuid);
        LogicUtil.jsonPut(json, "firstPageWarmString", firstPageWarmString);
        return json;
    }

    public static JSONObject getReSignCardJson(Object card) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "reSignCard", card);
        return json;
    }

    public static JSONObject getDepositWithdrawJson(boolean isNeedActivity) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isNeedActivity", isNeedActivity);
        return json;
    }

    /** The deposit/withdraw business started from a wallet page that shows this balance. */
    public static JSONObject getDepositWithdrawJson(boolean isNeedActivity, Object balanceInfo) {
        JSONObject json = getDepositWithdrawJson(isNeedActivity);
        LogicUtil.jsonPut(json, "balanceInfo", balanceInfo);
        return json;
    }

    public static JSONObject getResetPwdJson(boolean isNeedActivity, int type) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isNeedActivity", isNeedActivity);
        LogicUtil.jsonPut(json, "type", type);
        return json;
    }

    public static JSONObject getSetPwdJson(boolean isNeedActivity, boolean isFromForgetPwd) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isNeedActivity", isNeedActivity);
        LogicUtil.jsonPut(json, "isFromForgetPwd", isFromForgetPwd);
        return json;
    }

    public static JSONObject getFaceJson(String scene, String uuid) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "scene", scene);
        LogicUtil.jsonPut(json, "uuid", uuid);
        return json;
    }

    public static JSONObject getVerifyPwdJsonQuanoto(int pwdType, boolean isHalfPage, String uuid, String pageTips,
                                                     String verifyUrl) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "pwdType", pwdType);
        LogicUtil.jsonPut(json, "isHalfPage", isHalfPage);
        LogicUtil.jsonPut(json, "uuid", uuid);
        LogicUtil.jsonPut(json, "pageTips", pageTips);
        LogicUtil.jsonPut(json, "verify_url_choose", verifyUrl);
        return json;
    }

    /** The password check of a fingerprint action: pwdType 1 short, 2 long; scene as the caller names it. */
    public static JSONObject getVerifyPwdJson(int pwdType, int scene, String uuid) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "pwdType", pwdType);
        LogicUtil.jsonPut(json, "scene", scene);
        LogicUtil.jsonPut(json, "uuid", uuid);
        return json;
    }

    /** The same, with the page's tip (as getVerifyPwdJsonQuanoto's pageTips). */
    public static JSONObject getVerifyPwdJson(int pwdType, int scene, String uuid, String pageTips) {
        JSONObject json = getVerifyPwdJson(pwdType, scene, uuid);
        LogicUtil.jsonPut(json, "pageTips", pageTips);
        return json;
    }

    public static JSONObject getRsaJson(int businessType, String challengeType, String scene, CustomerDataBus bus) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "businessType", businessType);
        LogicUtil.jsonPut(json, "challengeType", challengeType);
        LogicUtil.jsonPut(json, "scene", scene);
        LogicUtil.jsonPut(json, "customDataBus", bus);
        return json;
    }

    public static JSONObject getFingerJson(int type, boolean isCanSet, String uuid) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "type", type);
        LogicUtil.jsonPut(json, "isCanSet", isCanSet);
        LogicUtil.jsonPut(json, "uuid", uuid);
        return json;
    }

    /** The older SDK line's SMS check ("verifySms"): its uuid, the page's tip, and whether the code comes by voice. */
    public static JSONObject getSMSJson(String uuid, String tips, boolean isVoice) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "uuid", uuid);
        LogicUtil.jsonPut(json, "tips", tips);
        LogicUtil.jsonPut(json, "isVoice", isVoice);
        return json;
    }

    public static JSONObject getCloseRiskJson(int type) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "type", type);
        return json;
    }

    public static JSONObject getRiskJson(JSONObject params, NewBaseResponse response, CustomerDataBus bus) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "params", params);
        if (response != null) {
            LogicUtil.jsonPut(json, "retcode", response.retcode);
            LogicUtil.jsonPut(json, "retdesc", response.retdesc);
            LogicUtil.jsonPut(json, "riskType", response.riskType);
        }
        LogicUtil.jsonPut(json, "customDataBus", bus);
        return json;
    }
}
