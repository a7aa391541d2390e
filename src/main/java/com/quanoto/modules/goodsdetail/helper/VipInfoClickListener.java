/*
 * Handles a tap on the member row. A non-blank redeem code takes priority: it goes to the
 * CouponDialogView service from ServiceRegistry, and the answer comes back in a callback. Only
 * when there is no redeem code does a non-blank open-card url open through Router. With neither,
 * the tap does nothing.
 */
package com.quanoto.modules.goodsdetail.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.coupon.model.CouponExchange;

import account.ServiceRegistry;
import app.alert.MessageAlertHelper;
import app.coupon.dialog.CouponDialogView;
import app.util.ToastUtils;

/**
 * A tap on the member row of the upper part, as the built member price row handles it: a redeem
 * code is exchanged (success hides the open-card part), otherwise the open-card page opens.
 */
public class VipInfoClickListener implements View.OnClickListener {
    private final AppGoodsDetailVipInfo.VipLayoutInfo vipLayoutInfo;
    private final Context context;
    /**
     * The part hidden after a successful exchange, when no alert is shown.
     */
    private final View openCardContainer;

    public VipInfoClickListener(AppGoodsDetailVipInfo.VipLayoutInfo vipLayoutInfo, Context context, View openCardContainer) {
        this.vipLayoutInfo = vipLayoutInfo;
        this.context = context;
        this.openCardContainer = openCardContainer;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNotBlank(vipLayoutInfo.redeemCode)) {
            CouponDialogView couponService = ServiceRegistry.getService(CouponDialogView.class);
            couponService.requestExchange(vipLayoutInfo.redeemCode, new CallbackHolder.Callback2<CouponExchange>() {
                @Override
                public void onSuccess(CouponExchange result) {
                    // The answer can arrive after the page has closed. A dead activity or a null
                    // result shows nothing and leaves the views unchanged.
                    if (!ActivityUtils.isActivityAlive(context) || result == null) {
                        return;
                    }
                    // When showAlert returns false, the default toast is shown and the open-card
                    // part is hidden. When an alert is shown, the part stays visible.
                    if (!MessageAlertHelper.showAlert(context, result.getMessageAlert())) {
                        ToastUtils.show("领取成功");
                        openCardContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(int errorCode, String errMsg) {
                    // A failure with an empty message is silent, and so is any failure after the
                    // activity has gone.
                    if (ActivityUtils.isActivityAlive(context) && !TextUtils.isEmpty(errMsg)) {
                        ToastUtils.show(errMsg);
                    }
                }
            });
        } else if (StringUtils.isNotBlank(vipLayoutInfo.openCardUrl)) {
            Router.with(context).url(vipLayoutInfo.openCardUrl).start();
        }
    }
}
