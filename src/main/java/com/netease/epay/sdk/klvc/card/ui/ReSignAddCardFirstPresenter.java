/*
 * Runs the first add-card step when an existing card is re-signed. The card is read once from the
 * card controller at construction. Once the views are ready, its tail number and completeness are
 * shown. A complete card adds its quickPayId to the card-info query as prefillQuickPayId.
 * nextClick rejects any entered number that does not end with that tail.
 */
package com.netease.epay.sdk.klvc.card.ui;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.xcard.AddCardController;

import org.json.JSONObject;

/**
 * description: 重签逻辑
 * <p>
 * 与直接添加卡的差异 1.需要显示卡尾号及被重签卡的信息 2.输入卡号与被重签卡尾号不符时，直接提示
 */

public class ReSignAddCardFirstPresenter extends OnlyAddCardFirstPresenter {
    /**
     * Stays null when no card controller is registered, which turns off the tail display, the
     * prefill and the tail check.
     */
    private Card reSignCard;

    public ReSignAddCardFirstPresenter(AddCard1Fragment host) {
        super(host);
    
        AddCardController controller = (AddCardController) ControllerRouter.getController("card");
        
        if (controller != null) {
            reSignCard = controller.reSignCard;
        }
    }
    
    @Override
    protected void afterInitView() {
        super.afterInitView();
        if (reSignCard != null) {
            host.setReSignCard(reSignCard.cardNoTail, reSignCard.cardComplete());
        }
    }
    
    @Override
    protected void makeQueryCardInfoRequestByReSign(JSONObject json) {
        // Only a complete card contributes prefillQuickPayId; otherwise the JSON is left
        // unchanged.
        if (reSignCard != null && reSignCard.cardComplete()) {
            LogicUtil.jsonPut(json, "prefillQuickPayId", reSignCard.getBankQuickPayId());
        }
    }
    
    @Override
    public void nextClick(String inputCardNo) {
        String cardNoTail = reSignCard != null ? reSignCard.cardNoTail : null;
        // Example: with tail 1234, an input ending in 1234 goes on to super.nextClick, while one
        // ending in 5678 shows the warning with 1234. A null tail skips the check.
        if (cardNoTail != null && !inputCardNo.endsWith(cardNoTail)) {
            // The warning is shown only while the host's fragment manager exists and is not
            // destroyed; otherwise the click does nothing.
            if (host != null && host.getFragmentManager() != null && !host.getFragmentManager().isDestroyed()) {
                new TitleMessageFragment.Builder()
                        .setMsg(host.getString(R.string.epaysdk_resign_card_error_warming, cardNoTail))
                        .build()
                        .show(host.getFragmentManager(), "TitleMessageFragment");
                // Re-enables the next button because this click did not go on to the next step.
                host.setButtonEnable(true);
            }
        } else {
            super.nextClick(inputCardNo);
        }
    }
}
