/*
 * Shows a cart promotion row with an optional type label, a rule line and an optional button text.
 * setData fills these from a CartActivityItem and adds query flags to the item's link. It records
 * an exposure and makes the row open the link, with tracking data, when tapped. The item must be
 * non-null because its getters are called directly.
 */
package com.quanoto.modules.cart.widget.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.model.CartActivityItem;
import com.quanoto.modules.track.SkipAction;

import app.util.ObjectUtils;

import router.RouterInitializer;

/**
 * @desc: 购物车活动模块
 */
public class CartActivityView extends LinearLayout {

    private TextView activityLabel;

    private TextView activityRule;

    private TextView cartActivityAction;

    private RelativeLayout activityLayout;

    public CartActivityView(Context context) {
        super(context);
        initView();
    }

    public CartActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CartActivityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Each constructor calls this once, inflating the layout into this view and keeping references
     * to the row and its text views.
     */
    public void initView() {
        View.inflate(getContext(), R.layout.c1, this);
        activityLayout = (RelativeLayout) findViewById(R.id.bl6);
        activityLabel = (TextView) findViewById(R.id.bl5);
        activityRule = (TextView) findViewById(R.id.bl7);
        cartActivityAction = (TextView) findViewById(R.id.bl4);
    }

    public void setData(final CartActivityItem item){
        if(TextUtils.isEmpty(item.getActivityTypeStr())){
            activityLabel.setVisibility(GONE);
        } else {
            activityLabel.setVisibility(VISIBLE);
            activityLabel.setText(item.getActivityTypeStr());
        }
        final String activityRuleStr = item.getCurrentRuleStrForApp();
        String shouldReachRuleStr = item.getNextRuleStrForApp();
        String activityButtonDesc = item.getActivityButtonDescForApp();
        String activityShowUrlApp = item.getActivityShowUrlApp();
        // Appends the flags with "&" if the link already has a query and with "?" otherwise. For
        // example, "promo" becomes "promo?showGiftModal&fromCart=1" and "promo?id=5" becomes
        // "promo?id=5&showGiftModal&fromCart=1". An empty link is left empty.
        if (!TextUtils.isEmpty(item.getActivityShowUrlApp())) {
            if (item.getActivityShowUrlApp().contains("?")) {
                activityShowUrlApp = activityShowUrlApp + "&showGiftModal&fromCart=1";
            } else {
                activityShowUrlApp = activityShowUrlApp + "?showGiftModal&fromCart=1";
            }
        }
        // A final copy is kept so the click lambda can read the finished link.
        final String clickUrl = activityShowUrlApp;
        // The current rule wins over the next rule to reach. If both are empty, the rule text is
        // cleared.
        if (!TextUtils.isEmpty(activityRuleStr)) {
            activityRule.setText(activityRuleStr);
        } else if (!TextUtils.isEmpty(shouldReachRuleStr)) {
            activityRule.setText(shouldReachRuleStr);
        } else {
            activityRule.setText("");
        }
        if(ObjectUtils.notEmpty(activityButtonDesc)){
            cartActivityAction.setVisibility(VISIBLE);
            cartActivityAction.setText(activityButtonDesc);
        } else {
            cartActivityAction.setVisibility(GONE);
        }

        // An exposure is recorded on every setData call, using the item's index and scm value.
        CartTrack.trackViewPositionScm(activityLayout, "whole_promotion",item.getActivityItemIndex(),item.getUtScm());
        // The listener is always set. With an empty link a tap does nothing, and no click is
        // tracked.
        activityLayout.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(clickUrl)){
                CartTrack.trackClickPositionScm(getContext(),"whole_promotion",item.getActivityItemIndex(),item.getUtScm());
                // The position falls back to a fixed label when there is no button text. The
                // location is the warehouse region key, or an empty string when the item has no
                // warehouse.
                RouterInitializer.createRouter(getContext()).url(clickUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                        .startBuild()
                        .buildZone("商品区域")
                        .buildNextType("h5Page")
                        .buildNextUrl(clickUrl)
                        .buildPosition(ObjectUtils.notEmpty(activityButtonDesc)? activityButtonDesc: "活动")
                        .buildLocation(ObjectUtils.notEmpty(item)&&ObjectUtils.notEmpty(item.getWareHouse())?item.getWareHouse().getRegionKey():"")
                        .buildUTBlock("whole_promotion").builderUTPosition(String.valueOf(item.getActivityItemIndex())).buildUTScm(item.getUtScm())
                        .commit())
                .start();
            }
        });

    }

}
