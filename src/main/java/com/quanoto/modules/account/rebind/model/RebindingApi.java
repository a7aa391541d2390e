package com.quanoto.modules.account.rebind.model;

import com.quanoto.modules.net.QuanotoRequestEngine;

import app.rebind.RebindRequests;

/**
 * The phone re-binding requests of the change-phone screens, sent through
 * {@link RebindRequests} (the body goes as "rebindingPhoneDto" or
 * "quanotoPhoneVerifyCodeMessage").
 */
public class RebindingApi {

    private static final String BASE = "/gw/mykaola/rebindingPhone/";

    /** The changes allowed this month are used up. */
    public static final int ERROR_CODE_LIMIT = -1001;
    /** The identity check failed too often; the account is blocked from changing. */
    public static final int ERROR_CODE_BLOCKED = -1002;
    /** The new phone already has an account: the tenure warning follows. */
    public static final int CODE_TENURE_FOUND = -1003;
    /** Errors of the rebind request that are shown in a dialog. */
    public static final int CODE_DIALOG_ERROR = -1004;
    public static final int CODE_DIALOG_ERROR_2 = -1005;
    /** Errors of the old-phone check that are shown in a dialog. */
    public static final int CODE_DIALOG_OLD = -1006;
    /** Errors of the old-phone check that are shown under the field. */
    public static final int CODE_ERROR_TIP = -1007;
    /** Errors of the old-phone code request that are shown in a dialog. */
    public static final int CODE_DIALOG_CODE = -1008;
    /** The account is no longer in use (its own change page opens). */
    public static final int CODE_OFF_ACCOUNT = -1009;
    /** The tenure warning's plain form. */
    public static final int ALERT_DEFAULT = 0;

    public static void confirmRebinding(QuanotoRequestEngine.ResponseCallback<ConfirmRebindingResult> callback) {
        RebindRequests.confirmRebinding(callback);
    }

    public static void preRebinding(RebindingPhoneDto dto, QuanotoRequestEngine.ResponseCallback<PreBindingResult> callback) {
        RebindRequests.sendRebindRequest(BASE + "preRebinding", dto, PreBindingResult.class, callback);
    }

    public static void preBindPhone(RebindingPhoneDto dto, QuanotoRequestEngine.ResponseCallback callback) {
        RebindRequests.sendRebindRequest(BASE + "preBindPhone", dto, PreBindingResult.class, callback);
    }

    public static void rebindPhone(RebindingPhoneDto dto, QuanotoRequestEngine.ResponseCallback callback) {
        RebindRequests.sendRebindRequest(BASE + "rebindPhone", dto, RebindingResult.class, callback);
    }

    public static void verifyOldPhone(QuanotoPhoneVerifyCodeMessage message, QuanotoRequestEngine.ResponseCallback callback) {
        RebindRequests.sendRebindRequest(BASE + "verifyOldPhone", message, PreBindingResult.class, callback);
    }

    public static void requestOldPhoneCode(QuanotoPhoneVerifyCodeMessage message, QuanotoRequestEngine.ResponseCallback<Object> callback) {
        RebindRequests.sendRebindRequest(BASE + "requestOldPhoneCode", message, Object.class, callback);
    }

    public static void reportPhoneUnavailable(QuanotoRequestEngine.ResponseCallback<Object> callback) {
        RebindRequests.sendRebindRequest(BASE + "reportPhoneUnavailable", null, Object.class, callback);
    }
}
