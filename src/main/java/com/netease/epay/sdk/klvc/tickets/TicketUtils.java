/*
 * Chooses the payMethods array a request sends. A balance info gives [kaolabalance], and a card
 * gives [quickpay], or [kaolabalance, quickpay] when combined. Any other type gives [quickpay],
 * and a null method adds nothing.
 */
package com.netease.epay.sdk.klvc.tickets;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.model.QuanotoBalanceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketUtils {
    /**
     * The three arrays are static and are shared by every request that calls appendPayMethods.
     */
    private static final JSONArray PAY_METHODS_BALANCE = new JSONArray().put("kaolabalance");
    private static final JSONArray PAY_METHODS_QUICKPAY = new JSONArray().put("quickpay");
    private static final JSONArray PAY_METHODS_COMBINED = new JSONArray().put("kaolabalance").put("quickpay");

    /**
     * isCombined matters only for a CardInfo. For example, a balance method with isCombined true
     * still yields ["kaolabalance"].
     */
    static void appendPayMethods(JSONObject tarJson, IPayChooser payMethod, boolean isCombined) {
        if (payMethod != null) {
            if (payMethod instanceof QuanotoBalanceInfo) {
                LogicUtil.jsonPut(tarJson, "payMethods", PAY_METHODS_BALANCE); //非组合支付,balance
            } else if (payMethod instanceof CardInfo) {
                if (isCombined) {
                    LogicUtil.jsonPut(tarJson, "payMethods", PAY_METHODS_COMBINED);
                } else {
                    LogicUtil.jsonPut(tarJson, "payMethods", PAY_METHODS_QUICKPAY); //非组合支付,card
                }
            } else {
                LogicUtil.jsonPut(tarJson, "payMethods", PAY_METHODS_QUICKPAY); //非组合支付且都不是balance和card时，默认是card
            }
        }
    }
}
