package com.quanoto.spring.model.goods;

import java.io.Serializable;

/**
 * The answer of the member check made before member goods go into the cart: a member alert when
 * the user may not add them yet, none otherwise.
 */
public class AddCartInterceptData implements Serializable {
    private static final long serialVersionUID = 1L;

    private BuyLayerData.MemberAlert appMemberAlert;

    public BuyLayerData.MemberAlert getAppMemberAlert() {
        return appMemberAlert;
    }

    public void setAppMemberAlert(BuyLayerData.MemberAlert appMemberAlert) {
        this.appMemberAlert = appMemberAlert;
    }
}
