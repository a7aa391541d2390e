/*
 * Builds a fresh request for send_pay_authcode.htm from KLPayData at build time. It carries
 * quanotoInfos, the card's quick-pay id when a card is chosen, payMethods and promotionId, and is
 * dispatched on a new Train.
 */
package com.netease.epay.sdk.klvc.tickets;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class SendSmsTicket extends BaseTicket {

    public SendSmsTicket(Class callerClass) {
        super(callerClass);
    }

    @Override
    protected JSONObject buildJson() {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "quanotoInfos", KLPayData.quanotoInfos);
        // quickPayId is sent only when the current pay method is a CardInfo.
        if (KLPayData.payMethod instanceof CardInfo) {
            LogicUtil.jsonPut(json, "quickPayId", ((CardInfo) KLPayData.payMethod).getBankQuickPayId());
        }
        TicketUtils.appendPayMethods(json, KLPayData.payMethod, KLPayData.useCombinedPay);
        // Unlike PayTicket, which skips the key, this passes null to jsonPut when no promotion is
        // selected.
        LogicUtil.jsonPut(json, "promotionId", KLPayData.selectedPromotion == null ? null : KLPayData.selectedPromotion.promotionId);
        return json;
    }

    @Override
    protected String url() {
        return "send_pay_authcode.htm";
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }
}
