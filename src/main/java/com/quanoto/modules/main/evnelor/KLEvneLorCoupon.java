/*
 * Image popup layer that, when its image is tapped, logs a click, shows a loading view and posts
 * the stored redeem code to the gateway's coupon redeem endpoint. parseParam must run before a
 * tap, because it fills the redeem code, benefit type, image, link and tracking fields that the
 * click path reads. On success or failure, the callback opens the link when it is not empty,
 * passing the same spm and scm as a skip action, and then closes the layer. On success it also
 * shows any toast text the server returned; on failure it shows a fixed resource toast.
 */
package com.quanoto.modules.main.evnelor;

import android.content.Context;
import android.view.View;

import com.quanoto.klpoplayer.layer.KLEvneLorImg;
import com.quanoto.modules.main.model.advertise.CouponModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.StringHelper;
import app.util.ToastUtils;

import router.RouterInitializer;

import java.util.HashMap;
import java.util.Map;

import app.json.TimedJson;

import org.json.JSONObject;

/**
 * Image popup that redeems a coupon when tapped. Display and tracking fields are inherited from
 * KLEvneLorImg and are filled in parseParam.
 */
public class KLEvneLorCoupon extends KLEvneLorImg {

    public static final String TAG = "KLEvneLorCoupon";
    /**
     * Redeem code and benefit type come from parseParam and go unchanged into the request's
     * redeemCode and benefitType body values; optString leaves them empty rather than null when
     * the keys are missing.
     */
    private String mRedeemCode;
    private String benefitType;

    public KLEvneLorCoupon(Context context) {
        super(context);
    }

    @Override
    public void onImgClick() {
        // Click tracking fires before the request, so the tap is logged even if the redeem call
        // later fails.
        TrackHelper.trackAction(getContext(), new UTClickAction().
                startBuild().
                buildUTSpm(utSpm).
                buildUTScm(utScm).commit());

        // mLoadingView is inherited and may be null, hence the check; this method never hides it
        // again, and each callback ends in close() instead.
        if (mLoadingView != null) {
            mLoadingView.setLoadingTransLate();
            mLoadingView.setVisibility(View.VISIBLE);
        }

        // The body carries three fields: the stored redeem code, a fixed loc value and the benefit
        // type.
        RequestBuilder<CouponModel> requestBuilder = new RequestBuilder<CouponModel>();
        requestBuilder.setDomain(ApiHosts.getGatewayHost());
        requestBuilder.setMethod("/gw/user/coupon/redeemCoupon");
        Map<String, String> params = new HashMap<>();
        params.put("redeemCode", mRedeemCode);
        params.put("loc", "45");
        params.put("benefitType", benefitType);
        requestBuilder.setBody(params);
        // The parser turns the raw JSON into a CouponModel through TimedJson, and
        // onSuccessWithFlag receives the result.
        requestBuilder.setParser(new JsonResponseParser<CouponModel>() {
            @Override
            public CouponModel onSimpleParse(String jsonData) {
                return TimedJson.parseBean(jsonData, CouponModel.class);
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<CouponModel>() {
            @Override
            public void onErrorWithFlag(int errCode, String errMsg, Object reserve, boolean reLogin) {
                // The same fixed string resource is toasted for every error; errCode, errMsg and
                // reLogin are not consulted, and navigation and close still follow.
                ToastUtils.showResToast(2131821071);
                if (StringHelper.isNotEmpty(mLink)) {
                    RouterInitializer.createRouter(getContext()).url(mLink)
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTSpm(utSpm).buildUTScm(utScm).commit())
                            .start();
                }
                close();
            }

            @Override
            public void onSuccessWithFlag(CouponModel couponModel, boolean reLogin) {
                // A null model, a missing messageAlert or an empty toast only skips the toast;
                // navigation and close still run.
                if (couponModel != null) {
                    if (couponModel.messageAlert != null && StringHelper.isNotEmpty(couponModel.messageAlert.toast)) {
                        ToastUtils.showTextToast(couponModel.messageAlert.toast);
                    }
                }
                if (StringHelper.isNotEmpty(mLink)) {
                    RouterInitializer.createRouter(getContext()).url(mLink)
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTSpm(utSpm).buildUTScm(utScm).commit())
                            .start();
                }
                close();

            }


        });
        new QuanotoRequestEngine().post(requestBuilder);
    }

    @Override
    public void parseParam(JSONObject param) {
        // Reads the popup's JSON; each key missing from param becomes an empty string through
        // optString, so an absent linkUrl means no navigation after redeeming.
        mUrl = param.optString("imageUrl");
        mLink = param.optString("linkUrl");
        mRedeemCode = param.optString("redeemCode");
        benefitType = param.optString("benefitType");
        //复用klpoplayerimage,在外部的窗口及ut得在parse中处理
        utSpm = param.optString("utSpm");
        utScm = param.optString("utScm");
    }
}
