/*
 * Handles the result of a follow or unfollow request for a brand card. On success it updates the
 * card's item flag, button icon and label, and sends a tracking event. The focus flag is captured
 * at construction, so the callback must be created before the request is sent, as
 * BrandRecommendView.onFollowClick does. A failure leaves the card unchanged.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import com.quanoto.R;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.service.BaseApi.ResultCallback;

import java.util.HashMap;
import java.util.Map;

class BrandFollowCallback implements ResultCallback<String> {

    final BrandRecommendView brandView;

    /**
     * Value of getIsFocus when the request was issued. 1 means the brand was followed and the
     * request unfollows it; any other value means the request follows it.
     */
    private final int focusAtRequest;

    BrandFollowCallback(BrandRecommendView brandView) {
        this.brandView = brandView;
        this.focusAtRequest = brandView.brandItem.getIsFocus();
    }

    /**
     * Nothing to roll back, since the card state only changes on success.
     */
    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onSuccess(String object) {
        // Applies the opposite of the flag's value when the request was made, which is the state
        // the request asked for, so repeated successes for the same state settle on that state.
        if (1 == this.focusAtRequest) {
            this.brandView.brandItem.setIsFocus(0);
            this.brandView.followButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.plus_hollow_icon, 0, 0);
            this.brandView.followButton.setText(R.string.add_attention_label);
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("目标品牌", Long.toString(brandView.brandItem.getId()));
            SessionState.trackEventIfMatched("首页","品牌推荐点击","取消关注",paramsMap,"首页",null);
        } else {
            this.brandView.brandItem.setIsFocus(1);
            this.brandView.followButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.have_focused_icon, 0, 0);
            this.brandView.followButton.setText(R.string.has_attention);
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("目标品牌", Long.toString(brandView.brandItem.getId()));
            SessionState.trackEventIfMatched("首页","品牌推荐点击","关注",paramsMap,"首页",null);
        }
    }
}
