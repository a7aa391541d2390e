/*
 * Maps short controller keys to the fully qualified class names of their controllers and hands out
 * a read-only view of that map. The names are plain strings, so a class that is renamed or missing
 * is not caught at compile time.
 */
package com.netease.epay.sdk.quanoto.ctrl;

import android.support.v4.util.ArrayMap;

import java.util.Collections;
import java.util.Map;

public class CtrlManifest {

    /**
     * Double-brace initialization fills an anonymous ArrayMap subclass once. Its 21 entries are
     * under the initial capacity of 32.
     */
    private final static Map<String, String> controllerMap = new ArrayMap<String, String>(32) {
        {
            put("face", "com.netease.epay.sdk.face.controller.FaceController");
            put("idcard", "com.netease.epay.sdk.face.controller.IDCardRecognizeController");
            put("gztIdcard", "com.netease.epay.sdk.face.controller.GZTIDCardRecognizeController");
            put("risk", "com.netease.epay.sdk.klvc.risk.RiskController");
            put("resetPwd", "com.netease.epay.sdk.psw.ResetPwdController");
            put("setPwd", "com.netease.epay.sdk.klvc.setpwd.SetShortPwdController");
            put("verifyPwd", "com.netease.epay.sdk.klvc.verify.VerifyPwdController");
            put("modifyPwd", "com.netease.epay.sdk.psw.ModifyPwdController");
            put("register", "com.netease.epay.sdk.register.DeviceRegisterController");
            put("card", "com.netease.epay.sdk.klvc.xcard.AddCardController");
            put("rsa", "com.netease.epay.sdk.rsa.ManageRSAController");
            put("pay", "com.netease.epay.sdk.klvc.pay.KLPayController");
            put("finger", "com.netease.epay.sdk.finger.FingerController");
            put("dw", "com.netease.epay.sdk.depositwithdraw.DepositWithdrawController");
            put("close_risk", "com.netease.epay.sdk.closeRisk.CloseRiskController");
            put("wallet", "com.netease.epay.sdk.klvc.cardlist.WalletController");
            put("verifySms", "com.netease.epay.sdk.klvc.verify.VerifySmsController");
            put("bankcardScan", "com.netease.epay.sdk.face.controller.BankScanController");
            put("confirmID", "com.netease.epay.sdk.acid.ConfirmIdController");
            put("modifyPhone", "com.netease.epay.sdk.klvc.rephone.ModifyPhoneController");
            put("AccountUpgrade", "com.netease.epay.sdk.klvc.upgrade.AccountUpgradeController");
        }
    };

    private static Map<String, String> ctrlMap;

    public static Map<String, String> getQuanotoCtrlList() {
        // Wrapped on the first call and reused after that. The wrapper is a view of controllerMap,
        // and calling put on it throws UnsupportedOperationException.
        if (ctrlMap == null) {
            ctrlMap = Collections.unmodifiableMap(controllerMap);
        }
        return ctrlMap;
    }
}
