/*
 * Redeems a coupon code taken from a coupon link without opening any screen. resolve extracts the
 * code and redeems it at once when logged in. Otherwise it starts login with request code 200 and
 * redeems from the anonymous result listener once login succeeds. exchangeCoupon records a
 * tracking action, calls CouponApi and reports the outcome only through toasts. resolve always
 * returns EmptyIntent.INSTANCE, including when no code is found.
 */
package com.quanoto.center.router.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.StringHelper;
import app.util.ToastUtils;

import app.activity2.ActivityResultListener;

import app.coupon2.CouponApi;

/**
 * 领券跳转
 *
 */
class GetCouponParser implements RouterParser {

    public GetCouponParser() {}

    @Override
    public boolean accepts(Uri uri) {
        String path = uri.getPath();
        // The emptiness check comes first, so a null path returns false instead of reaching
        // startsWith.
        return StringHelper.isNotEmpty(path) && path.startsWith("/app/coupon/");
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("GetCouponParser").commit());
        // The pattern runs over the whole uri string, not just the path. If the extracted code is
        // blank, both redemption and login are skipped.
        final String couponCode = StringHelper.extractByPattern(uri.toString(), "\\w+");
        //需要判断是否登录
        if (!StringHelper.isBlank(couponCode)) {
            // Login is checked at resolve time. When logged out, redemption waits for the account
            // flow's result.
            if (ServiceRegistry.getService(AccountService.class)
                    .isLogin()) {
                exchangeCoupon(context, couponCode);
            } else {
                ServiceRegistry.getService(AccountService.class)
                        .startAccountAction(context, null, 200, new ActivityResultListener() {
                            @Override
                            public void onActivityResult(int ri, int r, Intent data) {
                                // Both the request code and RESULT_OK must match, and the login
                                // state is checked again before redeeming.
                                if (ri == 200 && r == Activity.RESULT_OK) {
                                    if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                                        exchangeCoupon(context, couponCode);
                                    }
                                }
                            }
                        });

            }
        }
        return EmptyIntent.INSTANCE;
    }

    public final void exchangeCoupon(final Context context, String couponCode) {
        if (StringHelper.isBlank(couponCode)) {
            ToastUtils.showTextToast("兑换码为空");
        } else {
            new ExchangeCouponJson().setRedeemCode(couponCode);
            TrackHelper.trackAction(context, new MonitorAction().startBuild().
                    buildID("coupon")
                    .buildNextId("exchangeCoupon").
                            buildPosition("WebViewGetCoupon")
                    .buildZone("WebViewHelper.getCoupon" + ":" + "85")
                    .buildContent("h5兑换优惠券：" + couponCode).commit());

            // Each call sends its own redemption request. The callbacks only show toasts and
            // change no state here.
            CouponApi.redeemCouponWithLocAndBenefit(couponCode, 38, 0, new QuanotoRequestEngine.ResponseCallback<CouponExchange>() {

                @Override
                public void onSuccess2(CouponExchange couponExchange) {
                    // A null response and hasSuccess false both count as a failed claim.
                    if (couponExchange != null && couponExchange.hasSuccess) {
                        ToastUtils.showTextToast("恭喜，领取成功！");
                    } else {
                        ToastUtils.showTextToast("领取失败");
                    }
                }

                @Override
                public void onError(int code, String msg, Object exData) {
                    // Negative codes show the message that came with the error. Zero and positive
                    // codes show the generic service error string from resources.
                    if (code < 0) {
                        ToastUtils.showTextToast(msg);
                    } else {
                        ToastUtils.showTextToast(context.getResources().getString(R.string.service_error));
                    }
                }
            });
        }
    }

}
