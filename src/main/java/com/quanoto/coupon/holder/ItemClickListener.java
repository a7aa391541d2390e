/*
 * Handles a click on a red-packet coupon card. A logged-in user redeems at once. Otherwise a login
 * flow starts, and LoginResultListener redeems after it returns if the user is then logged in.
 */
package com.quanoto.coupon.holder;

import android.view.View;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.search.model.DropCouponDetail;

public class ItemClickListener implements View.OnClickListener {

    public final CouponRedPacketMsgHolder holder;
    public final DropCouponDetail detail;// 优惠券
    public final CommAdapterHost adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            holder.exchangeCoupon(detail, adapter);
        } else {
            // The item position doubles as the request code, and LoginResultListener compares
            // against it to accept only its own result.
            ServiceRegistry.getService(AccountService.class).startAccountAction(holder.getContext(), null, position, new LoginResultListener(this));
        }
    }

    public ItemClickListener(CouponRedPacketMsgHolder holder, DropCouponDetail detail, CommAdapterHost adapter, int position) {
        this.holder = holder;
        this.detail = detail;
        this.adapter = adapter;
        this.position = position;
    }
}
