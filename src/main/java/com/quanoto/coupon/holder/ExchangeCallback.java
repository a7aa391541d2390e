/*
 * Handles the response to a coupon redeem request started by CouponRedPacketMsgHolder. On success
 * it shows a toast and sends message 1 through the holder. An error code of -44 opens the
 * phone-binding page, and BindResultListener retries the exchange when binding succeeds. Any other
 * error shows the server message and sends message 0 carrying the position.
 */
package com.quanoto.coupon.holder;

import android.os.Message;

import com.quanoto.base.service.account.BusinessAccount;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.search.model.DropCouponDetail;

import app.util.ToastUtils;

import router.RouterInitializer;

public class ExchangeCallback implements QuanotoRequestEngine.ResponseCallback<CouponExchange> {
    public final CouponRedPacketMsgHolder holder;
    public final CommAdapterHost adapter;
    public final DropCouponDetail detail;

    @Override
    public void onError(int errorCode, String errorMessage, Object otherData) {
        // A null otherData becomes position 0; otherwise it must be an Integer, or the cast
        // throws.
        int position = otherData == null ? 0 : (int) otherData;
        // This code leads to the bind-phone flow instead of a toast. The page's title, button text
        // and completion popup are set up through BusinessAccount.
        if (errorCode == -44) {
            BusinessAccount businessAccount = new BusinessAccount();
            businessAccount.setTitle("绑定手机号领取优惠券");
            businessAccount.setBtnText("立即绑定");
            BusinessAccount.VerifyResult verifyResult = new BusinessAccount.VerifyResult();
            verifyResult.setType(0);
            verifyResult.setContent("绑定成功");
            businessAccount.setCompletePopup(verifyResult);
            // BindResultListener receives this callback, so the retry reuses the same holder,
            // adapter and coupon.
            RouterInitializer.createRouter(holder.itemView.getContext()).setDestination("activityBindVerifyingPage").putExtra("business_account", businessAccount).startForResult(new BindResultListener(this));
        } else {
            // A null message skips the toast, but message 0 with the position is still sent.
            if (errorMessage != null) {
                ToastUtils.showTextToast(errorMessage);
            }
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = position;
            holder.sendMessage(adapter, msg);
        }
    }

    @Override
    public void onSuccess2(CouponExchange data) {
        ToastUtils.showTextToast("领取成功！");
        holder.sendMessage(adapter, 1);
    }

    public ExchangeCallback(CouponRedPacketMsgHolder holder, CommAdapterHost adapter, DropCouponDetail detail) {
        this.holder = holder;
        this.adapter = adapter;
        this.detail = detail;
    }
}
