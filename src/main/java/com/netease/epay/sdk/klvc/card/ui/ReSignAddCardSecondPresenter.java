/*
 * Runs the card-details step when a card is re-signed. It reuses the standalone SMS flow but
 * prefills the phone from the card being re-signed. The constructor reads that card from the card
 * controller. When both the card and the inherited prefillMobilePhone exist, it copies in the
 * card's phone, the QuickPay phone type and its quickPayId. getPrefillMobilePhone then shows that
 * phone on the host.
 */
package com.netease.epay.sdk.klvc.card.ui;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.xcard.AddCardController;

public class ReSignAddCardSecondPresenter extends OnlyAddCardSecondPresenter {

    private static final String PREFILL_PHONE_TYPE_QUICKPAY="QuickPay";

    private Card reSignCard;

    public ReSignAddCardSecondPresenter(AddCard2Fragment layout) {
        super(layout);

        AddCardController controller = (AddCardController) ControllerRouter.getController("card");
        if (controller != null) {
            reSignCard = controller.reSignCard;
        }

        // prefillMobilePhone is only updated here, never created, so nothing is prefilled when it
        // is null.
        if(prefillMobilePhone != null && reSignCard != null){
            prefillMobilePhone.mobilePhone=reSignCard.getMobilePhone();
            prefillMobilePhone.phoneType=PREFILL_PHONE_TYPE_QUICKPAY;
            prefillMobilePhone.quickPayId=reSignCard.getBankQuickPayId();
        }
    }

    @Override
    public void getPrefillMobilePhone() {
        // Shows the re-sign card's phone directly and does nothing when there is no such card or
        // no host.
        if(reSignCard != null && host != null){
            host.showPrefillMobile(reSignCard.getMobilePhone());
        }

    }
}
