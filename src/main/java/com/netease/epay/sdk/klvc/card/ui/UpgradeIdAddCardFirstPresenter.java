package com.netease.epay.sdk.klvc.card.ui;

import com.netease.epay.sdk.base.model.IdentityData;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.common.GetIdentityTk;

/**
 * First add-card page when a card is added to upgrade the account's identity (type 4): the name
 * row shows the identity the account already has, as the server masks it. Written from its caller
 * (AddCard1Fragment; the tree lacks it).
 */
public class UpgradeIdAddCardFirstPresenter extends OnlyAddCardFirstPresenter {

    public UpgradeIdAddCardFirstPresenter(AddCard1Fragment host) {
        super(host);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        Train.get(new GetIdentityTk(IdentityData.class)).of(host).exe(new IReceiver<IdentityData>() {
            @Override
            protected void success(IdentityData data) {
                if (host.isAdded() && data != null && data.identityInfo != null) {
                    host.setAccountName(data.identityInfo.trueNameMask);
                }
            }
        });
    }
}
