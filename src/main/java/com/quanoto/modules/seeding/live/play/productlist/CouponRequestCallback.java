/*
 * Turns the outcome of a coupon-receive request into a toast, using the popup only for its context
 * to load the success text.
 */
package com.quanoto.modules.seeding.live.play.productlist;

import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.seeding.R;

final class CouponRequestCallback implements RequestCallbacks.Callback<Object> {
    final ProductListPop pop;

    CouponRequestCallback(ProductListPop pop) {
        this.pop = pop;
    }

    @Override
    public final void onSuccess() {
        ToastUtils.show(pop.getContext().getString(R.string.live_get_coupon_success));
    }

    @Override
    public final void onFail(int i, String str, int i2) {
        // On failure the message is shown only when it has non-whitespace text, so a null or blank
        // message gives no toast.
        if (StringUtils.isNotBlank(str)) {
            ToastUtils.show(str);
        }
    }
}
