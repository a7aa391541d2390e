/*
 * Shows a CouponView in a titled bottom sheet and fills the title and list from a CouponModel.
 * initContentView must run before bindCoupons for the list to be bound; otherwise only the title
 * changes.
 */
package com.quanoto.coupon.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.coupon.model.CouponModel;

import app.util.ObjectUtils;
import app.util.StringHelper;

import fragment.TrackablePage;

import dialog.TitledSheetDialog;

/**
 * 列表
 */

public class CouponListContainer extends TitledSheetDialog {

    public CouponView couponView;

    public CouponListContainer(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initContentView(View view) {
        this.couponView = new CouponView(hostContext);
        couponView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        contentContainer.addView(couponView);
    }

    public void bindCoupons(CouponModel couponModel, CouponView.CouponSelectCallback callback) {
        // The title is reset from the resource on each call, so repeated binds do not pile up
        // appended descriptions.
        titleView.setText(getContext().getString(R.string.ku));
        if (ObjectUtils.notEmpty(couponModel) && ObjectUtils.notEmpty(couponModel.getCouponUseDesc())) {
            // The use description is appended after the base title in color R.color.rc at size 13.
            titleView.append(StringHelper.buildColoredText(getContext(), couponModel.getCouponUseDesc(), R.color.rc, 13));
        }
        if (couponView != null && couponModel != null) {
            // Passes the available list, the unavailable list, the suitable view list and both
            // section titles in one call, and the callback is attached after the data.
            couponView.setDate(
                (TrackablePage) hostContext, couponModel.getCouponList(),
                couponModel.getUnavailableCouponList(), couponModel.suitableCouponViewList,
                couponModel.availableCouponTitle, couponModel.unavailableCouponTitle);
            couponView.setmCouponSelectCallback(callback);
        }
    }
}
