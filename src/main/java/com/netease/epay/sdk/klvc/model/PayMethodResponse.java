/*
 * Holds the pay-method query response, plus static helpers that turn it into shared payment state.
 * processOrderAmount seeds the payable and original amounts in KLPayData. getNewDiscountAmount
 * later reads the original amount together with the selected promotion, the deduction flag and the
 * combined-pay split, so KLPayData.payMethodResponse must be set before it is called.
 * resolveDefaultPayMethod maps the server's default method string to a pay-chooser entry, and
 * adjustFingerPrintParams clears fingerprint flags the device cannot honour.
 */
package com.netease.epay.sdk.klvc.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.model.Promotion;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.fingerprint.FingerPrintHelper;
import com.netease.epay.sdk.base.util.fingerprint.Root;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserImpl;

import java.math.BigDecimal;
import java.util.List;

public class PayMethodResponse {
    public static final String PAY_METHOD_EBANK = "ebank";
    public static final String PAY_METHOD_PREPAY = "precard";
    public static final String ACC_STATE_NATURAL = "NATURAL";

    private static final String PAY_METHOD_NEW_ACCOUNT_ADD_NEW_CARD = "new_account_add_new_card";
    public String sessionId;
    public String operationResp;

    public QuanotoBalanceInfo quanotoBalanceInfo;
    public List<CardInfo> cardInfos;
    public String defaultPayMethod;

    // 营销bank
    public List<Market> marketingInfo;
    public List<CombinedPayInfo> combinedPayInfo;

    public String orderAmount;
    public Amount amount;
    /**
     * Returns the first promotion flagged isMark, or null if none is marked or any link in the
     * amount chain is missing.
     */
    public Promotion getSelectedPromotion() {
        if (amount != null
                && amount.deductionDetail != null
                && amount.deductionDetail.promotionInfo != null
                && amount.deductionDetail.promotionInfo.promotions != null
                && amount.deductionDetail.promotionInfo.promotions.size() != 0) {
            List<Promotion> promotions = amount.deductionDetail.promotionInfo.promotions;
            for (Promotion promotion : promotions) {
                if (promotion.isMark) {
                    return promotion;
                }
            }
        }
        return null;
    }
    public String serviceMobile;
    public String accountState;
    public String accountName;
    public String accountMobile;
    public PromoteLimitDto promoteLimitDto;
    public boolean nameIdChecked;
    public boolean hasShortPwd;
    public String detailMsg;
    public FingerprintPermissionDto fingerprintPermissionDto;

    public boolean hasUsableCard() {
        // Only the first card is checked, so a usable card later in the list does not count.
        return cardInfos != null && cardInfos.size() > 0 && cardInfos.get(0).isUsable();
    }
    public boolean isNewAccountAddNewCardPayMethod() {
        return TextUtils.equals(PAY_METHOD_NEW_ACCOUNT_ADD_NEW_CARD, defaultPayMethod);
    }
    /**
     * Returns PayChooserImpl.INSTANCE unless the method is prepay or the balance method, which
     * pick the balance info even if it is null, or quickpay with a usable first card. The quickpay
     * branch calls size on cardInfos, so that list must be non-null there.
     */
    public static IPayChooser resolveDefaultPayMethod(PayMethodResponse response) {

        String payMethod = response.defaultPayMethod;
        List<CardInfo> cardInfos = response.cardInfos;
        IPayChooser defaultPayMethod = PayChooserImpl.INSTANCE;

        if (PAY_METHOD_PREPAY.equals(payMethod) || "kaolabalance".equals(payMethod)) {
            defaultPayMethod = response.quanotoBalanceInfo;
        } else if ("quickpay".equals(payMethod) && cardInfos.size() > 0 && cardInfos.get(0) != null && cardInfos.get(0).isUsable()) {
            defaultPayMethod = cardInfos.get(0);
        }

        return defaultPayMethod;
    }

    /**
     * Gives the payable amount after the non-random promotion deduction and the balance share of a
     * combined payment, floored at 0.00. For example, original 100.00 with deduction 10.00 and
     * balance share 30.00 gives 60.00; a balance share of 120.00 gives 0.00.
     */
    public static BigDecimal getNewDiscountAmount() {
        BigDecimal amount = KLPayData.originalOrderAmount;
        amount = amount == null ? new BigDecimal("0.00") : amount;
        if (KLPayData.payMethodResponse.amount != null
                && KLPayData.payMethodResponse.amount.deductionDetail != null
                && KLPayData.payMethodResponse.amount.deductionDetail.hasDeduction) {
            amount = amount.subtract(PayMethodResponse.calDiscount());
        }

        CombinedPayInfo combinedPayInfo = null;
        if (KLPayData.useCombinedPay) {
            // Only the first combined entry using the balance method counts, and combinedPayInfo
            // must be non-null when combined pay is on.
            for (CombinedPayInfo info : KLPayData.payMethodResponse.combinedPayInfo) {
                if (TextUtils.equals("kaolabalance", info.payMethod)) {
                    combinedPayInfo = info;
                    break;
                }
            }
        }

        if (combinedPayInfo != null) {
            amount = amount.subtract(combinedPayInfo.getPayAmount());
        }
        if (amount.compareTo(new BigDecimal("0")) < 0)
            amount = new BigDecimal("0.00");

        return amount;
    }
    public static BigDecimal calDiscount() {
        BigDecimal deductAmount = new BigDecimal("0.00");
        // Random promotions deduct nothing here; otherwise the server's deductionAmount string is
        // converted through LogicUtil.
        if (KLPayData.selectedPromotion != null && !KLPayData.selectedPromotion.isRandom()) {
            deductAmount = LogicUtil.getBigDecimalFromString(KLPayData.payMethodResponse.amount.deductionAmount);
        }
        return deductAmount;
    }

    /**
     * Narrows the server flags in place. Below API 23, or on a rooted device, both the set and use
     * flags are turned off. If setting is allowed, a fingerprint check result other than 1 turns
     * both off, and use also needs a stored token. isOpenFingerprintPay is never changed.
     */
    public static void adjustFingerPrintParams(Context context, FingerprintPermissionDto dto) {
        if (Build.VERSION.SDK_INT < 23) {
            dto.isCanSetFingerprintPay = false;
            dto.isCanUseFingerprintPay = false;
            return;
        }
        boolean deviceRooted = new Root().isDeviceRooted();
        if (deviceRooted) {
            dto.isCanSetFingerprintPay = false;
            dto.isCanUseFingerprintPay = false;
            return;
        }

        if (dto.isCanSetFingerprintPay) {
            FingerPrintHelper helper = new FingerPrintHelper(context.getApplicationContext());
            int checkFingerprintAvailable = helper.checkFingerprintAvailable(context.getApplicationContext());
            if (checkFingerprintAvailable != 1) {
                dto.isCanSetFingerprintPay = false;
                dto.isCanUseFingerprintPay = false;
                return;
            } else if (dto.isCanUseFingerprintPay) {
                if (!helper.containsToken()) {
                    dto.isCanUseFingerprintPay = false;
                }
            }
        }
    }

    public static void processOrderAmount(PayMethodResponse response) {
        // Both amounts are reset to 0.00 first, so a missing amount block, an empty string or an
        // unparsable value all leave 0.00 rather than an earlier value.
        KLPayData.orderAmount =  new BigDecimal("0.00");
        KLPayData.originalOrderAmount =  new BigDecimal("0.00");
        if (response.amount != null) {
            if (!TextUtils.isEmpty(response.amount.payOrderAmount)) {
                try {
                    KLPayData.orderAmount = new BigDecimal(response.amount.payOrderAmount);
                } catch (NumberFormatException e) {
                    KLPayData.orderAmount = new BigDecimal("0.00");
                }
            }
            if (!TextUtils.isEmpty(response.amount.orderAmount)) {
                try {
                    KLPayData.originalOrderAmount = new BigDecimal(response.amount.orderAmount);
                } catch (NumberFormatException e) {
                    KLPayData.originalOrderAmount = new BigDecimal("0.00");
                }
            }

        }
    }
}
