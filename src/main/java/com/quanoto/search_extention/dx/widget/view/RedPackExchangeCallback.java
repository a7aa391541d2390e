/*
 * Handles the result of a red pack draw started by DxGoodsCardCouponAndRedPackView. On success it
 * reports state 2 to the view's item listener and shows a toast, as the coupon exchange does. On
 * failure it opens the account verification page for code -415, and otherwise shows the returned
 * message in a toast, with a fallback when the message is empty. Both paths do nothing once the
 * view's host page is no longer alive.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.text.TextUtils;

import com.quanoto.base.service.account.BusinessAccount;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;

import router.RouterInitializer;
import app.util.ActivityStack;
import app.util.ToastUtils;

public class RedPackExchangeCallback implements CallbackHolder.Callback2<Void> {

    public final DxGoodsCardCouponAndRedPackView view;
    public final DxGoodsCardCouponAndRedPackInfo info;

    @Override
    public void onSuccess(Void data) {
        if (!ActivityStack.isActivityAlive(view.getContext())) return;
        // The toast is shown only while the view still holds a listener.
        if (view.holderWeakReference != null && view.holderWeakReference.get() != null) {
            view.holderWeakReference.get().updateCouponOrRedPackState(2);
            ToastUtils.showTextToast("\u9886\u53d6\u6210\u529f\u5566\uff01");
        }
    }

    @Override
    public void onFail(int errorCode, final String errorMsg) {
        if (!ActivityStack.isActivityAlive(view.getContext())) return;
        // -415: the account must be verified before the red pack can be exchanged
        if (-415 == errorCode) {
            // The verification page receives a BusinessAccount with its title, button text and
            // completion popup filled in. The page's result goes to an ActivityResultCallback
            // constructed with this callback.
            BusinessAccount account = new BusinessAccount();
            account.setTitle("");
            account.setBtnText("");
            BusinessAccount.VerifyResult completePopup = new BusinessAccount.VerifyResult();
            completePopup.setType(0);
            completePopup.setContent("");
            account.setCompletePopup(completePopup);
            RouterInitializer.createRouter(view.getContext()).page("activityBindVerifyingPage").putExtra("business_account", account).startForResult(new ActivityResultCallback(this));
        } else {
            final String errorMessage;
            if (!TextUtils.isEmpty(errorMsg)) {
                errorMessage = errorMsg;
            } else {
                errorMessage = "";
            }
            ToastUtils.showTextToast(errorMessage);
        }
    }

    /**
     * Keeps the view whose context and listener the results use, and the info for the red pack
     * that was drawn.
     */
    public RedPackExchangeCallback(DxGoodsCardCouponAndRedPackView view, DxGoodsCardCouponAndRedPackInfo info) {
        this.view = view;
        this.info = info;
    }
}
