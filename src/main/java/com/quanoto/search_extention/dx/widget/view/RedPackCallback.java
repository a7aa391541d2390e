/*
 * Handles the outcome of a red-packet draw started by DxCommonRedPackView.getRedPack and keeps the
 * view and entry it belongs to. Success switches the card to the exchanged look and marks element
 * 0 as state 2. Failure code -415 opens a verification page whose LoginResultListener retries the
 * draw with this same view and info. Other failures show a toast.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.text.TextUtils;
import android.view.View;

import app.util.ActivityStack;
import app.util.ToastUtils;

import com.quanoto.base.service.account.BusinessAccount;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;

import router.RouterInitializer;

public class RedPackCallback implements CallbackHolder.Callback2<Void> {
    public final DxCommonRedPackView view;
    public final DxGoodsCardCouponAndRedPackInfo info;

    @Override
    public void onSuccess(Void result) {
        // Ignores results that arrive after the hosting activity is gone, so finished screens are
        // never touched.
        if (!ActivityStack.isActivityAlive(view.getContext()))
            return;

        view.tvActionTitle.setVisibility(View.GONE);
        view.ivRedPackExchanged.setVisibility(View.VISIBLE);
        // Marks element 0 of the view's stored list, which the click listener reads, as state 2.
        view.dxGoodsCardCouponAndRedPackInfos.get(0).setState(2);
        ToastUtils.showTextToast("");
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (!ActivityStack.isActivityAlive(view.getContext()))
            return;

        // This code opens a verification page instead of showing a toast. A retry happens only if
        // that page returns RESULT_OK with a true result extra.
        if (-415 == errCode) {
            final BusinessAccount account = new BusinessAccount();
            account.setTitle("");
            account.setBtnText("");
            final BusinessAccount.VerifyResult completePopup = new BusinessAccount.VerifyResult();
            completePopup.setType(0);
            completePopup.setContent("");
            account.setCompletePopup(completePopup);
            RouterInitializer.createRouter(view.getContext()).page("activityBindVerifyingPage").putExtra("business_account", account).startForResult(new LoginResultListener(this));
        } else {
            // A null or empty errMsg falls back to a fixed toast.
            if (!TextUtils.isEmpty(errMsg))
                ToastUtils.showTextToast(errMsg);
            else
                ToastUtils.showTextToast("");
        }
    }

    public RedPackCallback(DxCommonRedPackView view, DxGoodsCardCouponAndRedPackInfo info) {
        this.view = view;
        this.info = info;
    }
}
