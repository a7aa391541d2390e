package com.quanoto.base.service.coupon;

import android.content.Context;

import com.quanoto.modules.coupon.model.AllowanceInfo;

import account.BaseView;

/**
 * The coupon page of a goods, as the goods detail's coupon row opens it: the goods' coupons and
 * allowance, and a listener told of what the user did there (a coupon taken, ...), so that the row
 * can refresh the page.
 */
public interface CouponService extends BaseView {
    void openCouponPage(Context context, String goodsId, AllowanceInfo allowanceInfo, CouponPageListener listener);

    /** Told with the kind of event that happened on the coupon page. */
    interface CouponPageListener {
        void onEvent(int eventType);
    }
}
