/*
 * Shows an activity entry: clicking the view with id activities_content_layout opens activityUrl
 * and sends two tracking events through dotBuilder. The public fields are filled from outside, and
 * dotBuilder must be set before such a click because onClick uses it without a check.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.spring.statistics.BaseDotBuilder;

/**
 * 争当模块视图
 */
public class SkuZhengDanActivityView extends LinearLayout implements View.OnClickListener {

    public String activityType;
    public String activityUrl;
    public String activityTitle;

    public SkuZhengDanActivityView(Context context) {
        super(context, null);
    }

    public SkuZhengDanActivityView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SkuZhengDanActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(isInEditMode()) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Both events share dotBuilder.attributeMap. The layer event sees actionType "layer"; then
        // actionType is overwritten and position is added before the click event. The order of the
        // puts therefore matters, and all keys stay in the map afterwards.
        switch (v.getId()) {
            case R.id.activities_content_layout:
                ActivityUtils.openUrl(getContext(), activityUrl);
                dotBuilder.attributeMap.put("actionType", "layer");
                dotBuilder.attributeMap.put("isActivity", "1");
                dotBuilder.flowDotByLayer("buyLayer", false);

                dotBuilder.attributeMap.put("position", "activity");
                dotBuilder.attributeMap.put("actionType", "点击");
                dotBuilder.attributeMap.put("isActivity", "1");

                dotBuilder.clickDot("buyLayer");
                break;
            default:
                break;
        }
    }
    public BaseDotBuilder dotBuilder;
}
