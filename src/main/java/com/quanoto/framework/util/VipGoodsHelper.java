package com.quanoto.framework.util;

import com.quanoto.app.HTApplication;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.ui.login.LoginUtils;

/**
 * Member (VIP) state changes seen by the goods pages. When the membership is cancelled the user no
 * longer counts as a VIP, and a VIP state change (what 13) is posted so the member price views
 * show the non-member prompt again.
 */
public final class VipGoodsHelper {

    public static final int VIP_STATE_CHANGE = 13;

    private VipGoodsHelper() {
    }

    public static void onVipGoodsCancel() {
        LoginUtils.isVip = false;
        QuanotoMessage message = new QuanotoMessage();
        message.mWhat = VIP_STATE_CHANGE;
        HTApplication.getEventBus().post(message);
    }
}
