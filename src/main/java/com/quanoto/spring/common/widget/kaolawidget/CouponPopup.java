/*
 * Full-screen popup showing one activity coupon's image, name, condition, usable range and
 * validity, with buttons to close it or claim the coupon. The constructor inflates the layout and
 * fills it once through bindViews, and onClick routes the two buttons. Claiming needs login. A
 * logged-out user is sent to the login screen and the popup closes. Otherwise the claim goes
 * through CouponApi, and CouponClaimCallback shows the result.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.service.CouponApi;
import com.quanoto.spring.model.activity.ActivityCouponItem;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CouponPopup extends PopupWindow implements View.OnClickListener {

    private ActivityCouponItem coupon;

    /**
     * Passed unchanged as the first argument of the claim request.
     */
    private String source;

    /**
     * Package-visible so CouponClaimCallback can show its toast.
     */
    Context context;

    public CouponPopup(Context context, ActivityCouponItem coupon, String source) {
        super(context);
        this.context = context;
        this.coupon = coupon;
        this.source = source;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_get_coupon, null, false);
        bindViews(view);
        this.setFocusable(true);
        // Outside touches do not dismiss the popup; the close image dismisses it explicitly.
        this.setOutsideTouchable(false);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);

        // Fully transparent background, so only the inflated layout appears over the screen.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }

    private void bindViews(View view) {
        ImageView closeImage = (ImageView) view.findViewById(R.id.close_image);
        QuanotoImageView couponImage = (QuanotoImageView) view.findViewById(R.id.coupon_image);
        TextView conditionText = (TextView) view.findViewById(R.id.coupon_match_condition);
        TextView nameText = (TextView) view.findViewById(R.id.coupon_name);
        TextView dateText = (TextView) view.findViewById(R.id.coupon_expire_time);
        TextView scopeText = (TextView) view.findViewById(R.id.coupon_usable_range);
        // Lets a long scope text scroll inside its view.
        scopeText.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView getCouponNowButton = (TextView) view.findViewById(R.id.get_coupon_now);

        closeImage.setOnClickListener(this);
        getCouponNowButton.setOnClickListener(this);

        conditionText.setText(coupon.getCondition());
        nameText.setText(coupon.getName());
        scopeText.setText(String.format(context.getResources().getString(R.string.coupon_condition_format),
                coupon.getScope()));

        int afterDays = coupon.getAfterDays();
        // A positive afterDays shows a relative window, for example 7 put into the after-days
        // string. Zero or negative falls back to the absolute start and end dates.
        if (afterDays > 0) {
            dateText.setText(String.format(context.getResources().getString(R.string.coupon_after_days_range),
                    afterDays));
        } else {
            // The pattern drops leading zeros, so month 3, day 5 prints as .3.5 after the year.
            DateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");
            String startTime = dateFormat.format(coupon.getStartTime());
            String endTime = dateFormat.format(coupon.getEndTime());
            dateText.setText(String.format(context.getResources().getString(R.string.coupon_range), startTime, endTime));
        }

        QuanotoImageLoader.displayThumbnail(coupon.getImgUrl(), 90, 90, false, couponImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                dismiss();
                break;
            case R.id.get_coupon_now:
                claimCoupon();
                break;
            default:
                break;
        }
    }

    private void claimCoupon() {
        // When logged out it opens login and closes the popup, so the popup must be shown again to
        // claim after logging in.
        if (!UserInfoStore.isLoggedIn(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            this.dismiss();
        } else {
            CouponApi api = new CouponApi();
            // source, module item id and coupon scheme id together name the claim, and the popup
            // stays open while the request runs.
            api.receiveActivityCoupon(source, coupon.getModuleItemId(), coupon.getCouponSchemeId(), new CouponClaimCallback(this));
        }
    }
}
