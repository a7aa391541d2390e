/*
 * Receives the account summary that MyQuanotoFragment.refreshUserInfo requests and pushes it into
 * the fragment and the shared stores. On success with a non-null result it records the coupon
 * count, cart size, phone number and unread-coupon flag, updates the cached name and photo, then
 * calls refreshViews and showHobbiesGuide in that order. On failure it only calls refreshViews,
 * which then uses the last known values.
 */
package com.quanoto.ui.quanoto;

import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.user.InitializationUserInfo;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.ui.login.UserInfoStore;

class UserInfoCallback implements BaseApi.ResultCallback<InitializationUserInfo> {

    final MyQuanotoFragment fragment;

    UserInfoCallback(MyQuanotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode, String failureInfo) {
        // The coupon count stays as it was, so the coupon text shows the previous value.
        fragment.refreshViews();
    }

    @Override
    public void onSuccess(InitializationUserInfo initInfo) {
        // A null result updates nothing and does not refresh the views.
        if (initInfo != null) {
            fragment.usableCouponCount = initInfo.getUsableCouponCount();
            // Cast to int before it is saved, so a value outside the int range would be truncated.
            int cartGoodsAmount = (int) initInfo.getCartGoodsNum();
            CartManager.saveCartAmount(cartGoodsAmount);
            String telephone = initInfo.getPhoneNum();
            SpUtils.setString(fragment.getActivity(), "user_telephone", telephone);

            boolean existUnreadCoupon = SpUtils.getBoolean(fragment.getActivity(),
                    "exist_unread_coupon", false);
            boolean hasUnreadCoupon = initInfo.getUnReadCouponCount() > 0;
            // Writes the preference only when the flag changes; refreshViews reads it for the
            // coupon dot.
            if (hasUnreadCoupon != existUnreadCoupon) {
                SpUtils.setBoolean(fragment.getActivity(), "exist_unread_coupon",
                        hasUnreadCoupon);
            }

            // Blank server values do not overwrite the cached name or photo, so the last known
            // ones remain.
            if (StringUtils.isNotBlank(initInfo.getNickName())) {
                UserInfoStore.userName = initInfo.getNickName();
            }

            if (StringUtils.isNotBlank(initInfo.getHeadImgUrl())) {
                UserInfoStore.photoUrl = initInfo.getHeadImgUrl();
            }

            // Refreshing first shows the new name and coupon state before the hobby guide may
            // start another activity.
            fragment.refreshViews();
            fragment.showHobbiesGuide(initInfo);
        }


    }
}
