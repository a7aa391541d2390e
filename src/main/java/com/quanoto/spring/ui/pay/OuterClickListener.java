/*
 * Handles a tap outside the pay sheet: it reports a page dot, sends message 9901/11, exits the pay
 * flow and sends an outer click dot.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.base.util.ObjectUtils;

final class OuterClickListener implements View.OnClickListener {

    final PayPopWindowActivity activity;

    OuterClickListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reportPageDot("浮层外部");
        PayPopWindowActivity.sendQuanotoMessage(9901, 11);
        // Exit runs before the click dot is built, so the dot below reads the activity's state
        // after exitPay.
        activity.exitPay();
        // The outer dot is sent only while position is empty in the shared attribute map, and it
        // then sets position, so a second tap does not resend it.
        if (ObjectUtils.isEmpty(activity.dotBuilder.attributeMap.get("position"))) {
            activity.dotBuilder.attributeMap.put("position", "outer");
            activity.dotBuilder.attributeMap.put("actionType", "点击");
            // Structure is added only at payStage 1 and when paySuccessView has a version.
            if (activity.payStage == 1 && ObjectUtils.isNotEmpty(activity.paySuccessView.getVersion())) {
                activity.dotBuilder.attributeMap.put("Structure", activity.paySuccessView.getVersion());
            }
            activity.dotBuilder.clickDot(activity.getPageName());
        }
    }
}
