/*
 * Receives the result of a consumption-fund exchange started by
 * DxConsumptionFundView.getConsumptionFund. On success it shows the exchanged icon, hides the
 * action, sets entry 0's state to 2 and shows a toast. Code -415 opens the verification page, and
 * on a verified result ActivityResultCallback calls getConsumptionFund again with the same info.
 * Other failures show the server's message, or a fallback toast when it is empty. Both paths
 * return early once the view's activity is no longer alive.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.base.service.account.BusinessAccount;

import app.util.ActivityStack;
import app.util.ToastUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;

import router.RouterInitializer;

class ExchangeCallback implements CallbackHolder.Callback2<Void> {

    final DxConsumptionFundView view;
    final DxGoodsCardCouponAndRedPackInfo info;

    ExchangeCallback(DxConsumptionFundView view, DxGoodsCardCouponAndRedPackInfo info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void onSuccess(Void o) {
        if (!ActivityStack.isActivityAlive(view.getContext())) {
            return;
        }
        view.tvAction.setVisibility(View.GONE);
        view.ivExchangedIcon.setVisibility(View.VISIBLE);
        // State 2 makes the action's click listener ignore later clicks, matching how setData
        // draws an exchanged entry.
        view.dxGoodsCardCouponAndRedPackInfos.get(0).setState(2);
        ToastUtils.showTextToast("");
    }

    @Override
    public void onFail(int code, String msg) {
        if (!ActivityStack.isActivityAlive(view.getContext())) {
            return;
        }
        if (-415 == code) {
            // 跳转验证页面，验证成功后重新领取
            BusinessAccount feedOrderAccount = new BusinessAccount();
            feedOrderAccount.setTitle("");
            feedOrderAccount.setBtnText("");
            BusinessAccount.VerifyResult pageResult = new BusinessAccount.VerifyResult();
            pageResult.setType(0);
            pageResult.setContent("");
            feedOrderAccount.setCompletePopup(pageResult);
            RouterInitializer.createRouter(view.getContext())
                    .page("activityBindVerifyingPage")
                    .putExtra("business_account", feedOrderAccount)
                    .startForResult(new ActivityResultCallback(this));

        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showTextToast(msg);
            } else {
                ToastUtils.showTextToast("");
            }
        }
    }
}
