/*
 * Hosts a CouponView452 inside a titled bottom sheet and exposes it through the
 * CouponDialogController interface. initContentView builds the view and adds it to
 * contentContainer. Until that has run, the data methods do nothing and getSelectedCoupons returns
 * null. applyCoupon only pushes data, while confirmCoupon also restores couponModel.initStatus and
 * installs the selection consumer.
 */
package com.quanoto.coupon.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.coupon.model.CouponModelNew;

import app.coupon.dialog.CouponDialogController;
import app.coupon.dialog.JsonArrayConsumer;

import app.util.DialogUtils;

import fragment.TrackablePage;

import dialog.BaseDialog;
import dialog.TitledSheetDialog;

/**
 * 列表
 */

public class CouponJsonContainer extends TitledSheetDialog implements CouponDialogController {

    public CouponView452 couponView452;

    public CouponJsonContainer(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initContentView(View view) {
        // The host context is handed to the view and later cast to TrackablePage in applyCoupon
        // and confirmCoupon, so the sheet must be opened from such a page.
        this.couponView452 = new CouponView452(hostContext);
        couponView452.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        contentContainer.addView(couponView452);
    }

    @Override
    public void applyCoupon(JSONObject couponJson, JSONObject recommendCoupon, CouponModelNew couponModel) {
        if (couponView452 != null) {
            couponView452.setData((TrackablePage) hostContext, couponJson,
                    recommendCoupon, couponModel);
        }
    }

    @Override
    public JSONArray getSelectedCoupons() {
        return couponView452 == null ? null : couponView452.getCacheInitStatus();
    }

    @Override
    public void confirmCoupon(JSONObject couponJson, JSONObject recommendCoupon, CouponModelNew couponModel, JsonArrayConsumer consumer) {
        if (couponView452 != null) {
            couponView452.setData((TrackablePage) hostContext, couponJson,
                    recommendCoupon, couponModel);
            // couponModel is dereferenced here, so unlike the setData arguments it must be
            // non-null whenever the view exists.
            couponView452.setCacheInitStatus(couponModel.initStatus);
            couponView452.setmCouponSelectCallback(consumer);
        }
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        // The chosen position closes the sheet as its result code; the dismiss listener gets it.
        dismissWithResult(selectedPosition);
    }

    public static void notifyDismiss(CouponDialogController.DismissListener listener, int position) {
        // A null controller listener is tolerated, and the dismissal position is then simply
        // dropped.
        if (listener != null) {
            listener.onDismiss(position);
        }
    }

    @Override
    public void refresh() {
        // Re-shows the dialog through DialogUtils.showSafely without rebuilding or re-binding
        // content, so the view keeps the last data set.
        DialogUtils.showSafely(this);
    }

    @Override
    public void setDismissListener(CouponDialogController.DismissListener dismissListener) {
        // The controller listener is wrapped in a BaseDialog listener lambda, so each position the
        // base dialog reports is forwarded through notifyDismiss.
        super.setDismissListener((BaseDialog.DismissListener) p -> notifyDismiss(dismissListener, p));
    }
}
