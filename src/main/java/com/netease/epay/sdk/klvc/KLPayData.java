/*
 * Keeps the state of one payment session in mutable static fields that any class can read or
 * write: the chosen method, combined-pay split and amounts, promotion and fingerprint data.
 * resolvePayMethodForDATracker turns that state into a tracking tag. reset() sets every one of the
 * sixteen fields back to null or false, so stale choices do not carry into the next session.
 */
package com.netease.epay.sdk.klvc;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.model.Promotion;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.model.FingerprintPermissionDto;
import com.netease.epay.sdk.klvc.model.QuanotoBalanceInfo;
import com.netease.epay.sdk.klvc.model.PayMethodResponse;

import java.math.BigDecimal;

import org.json.JSONObject;

public class KLPayData {
    public static JSONObject quanotoInfos;
    /**
     * The Boolean is boxed so it can be null, which is the state reset leaves it in. Unboxing it
     * while it is null throws a NullPointerException.
     */
    public static Boolean supportCombinedPay;//支付方式是否支持组合支付
    public static BigDecimal combinedQuickPayAmount;//组合支付的快捷支付金额
    public static BigDecimal combinedBalancePayAmount;//组合支付的余额支付金额
    public static BigDecimal originalOrderAmount;//原始订单金额
    public static BigDecimal orderAmount;//实际订单金额

    public static FingerprintPermissionDto fingerprintPermissionDto;

    public static PayMethodResponse payMethodResponse;
    public static Promotion selectedPromotion;

    public static boolean useFingerPrintOnce = false;
    public static boolean initBaseDataHasShortPwd = false;

    public static QuanotoBalanceInfo balanceInfo;
    public static IPayChooser payMethod;//选择的支付方式

    public static IParamsCallback todoFingerRequest;
    public static boolean useCombinedPay;

    // 上次做本机号码校验的支付方式标记
    public static String lastCheckPhonePayMethodTag;

    /** 返回供埋点使用的支付方式 **/
    public static String resolvePayMethodForDATracker() {
        // Combined pay takes precedence over payMethod. Returns null when combined pay is off and
        // payMethod is neither a QuanotoBalanceInfo nor a CardInfo, including when it is null.
        String payMethodTag = null;
        // The tag is chosen by useCombinedPay, the flag for the current choice, and not by
        // supportCombinedPay.
        if (useCombinedPay) {// 组合支付
            payMethodTag = "combinedPay";
        } else if (payMethod instanceof QuanotoBalanceInfo) {// 余额
            payMethodTag = "restPay";
        } else if (payMethod instanceof CardInfo) {// 银行卡
            payMethodTag = "quickPay";
        }
        return payMethodTag;
    }

    public static void reset() {
        quanotoInfos = null;
        supportCombinedPay = null;
        useCombinedPay = false;

        payMethodResponse = null;
        selectedPromotion = null;
        todoFingerRequest = null;
        combinedQuickPayAmount = null;
        combinedBalancePayAmount = null;
        balanceInfo = null;
        payMethod = null;
        useFingerPrintOnce = false;
        originalOrderAmount = null;
        orderAmount = null;
        fingerprintPermissionDto = null;
        // After this field is cleared, LocalPhoneChecker.check starts a phone check again, even
        // for the method that was checked last.
        lastCheckPhonePayMethodTag = null;
        initBaseDataHasShortPwd = false;
    }
}
