/*
 * Displays a floating advert image and handles taps on it. setFloatAdvertise loads the advert
 * image, then installs a click handler that records statistics according to the advert's location
 * and opens the advert's link URL in both cases. The handler captures the advert object passed in,
 * so later taps read that object's values at tap time.
 */
package com.quanoto.spring.ui.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.spring.helper.ImageUrlValidator;
import com.quanoto.spring.model.advertise.FloatAdvertise;
import com.quanoto.spring.statistics.BaseDotBuilder;

import java.util.HashMap;
import java.util.Map;

/** 悬浮广告的view
 */
public class FloatAdvertiseView extends QuanotoImageView {

    public FloatAdvertiseView(Context context) {
        this(context, null);
    }

    public FloatAdvertiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatAdvertiseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFloatAdvertise(final FloatAdvertise floatAdvertise) {
        // For a null advert or an empty image URL, nothing happens: no image is loaded and any
        // earlier click listener remains.
        if (floatAdvertise != null && !TextUtils.isEmpty(floatAdvertise.getAdImg())) {
            ImageLoader.loadUrl(ImageUrlValidator.validate(floatAdvertise.getAdImg()), this);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击跳转
                    String adLocation = floatAdvertise.getAdLocation();
                    // Only the exact location string right-bottom takes this branch. A null or
                    // empty location, or any other value, takes the else branch.
                    if (!TextUtils.isEmpty(adLocation) && adLocation.equals("right-bottom")) {
                        BaseDotBuilder clickBuilder = new BaseDotBuilder();
                        Map<String, String> urlMap = new HashMap<String, String>();
                        urlMap.put("actionType", "点击");
                        clickBuilder.attributeMap = urlMap;
                        // Records a click statistic whose attribute map carries actionType.
                        clickBuilder.clickDot("新人礼浮层");
                    } else {
                        Map<String, String> amMap = new HashMap<String, String>();
                        amMap.put("zone", "ad");
                        amMap.put("Structure", "悬浮");
                        BaseDotBuilder responseBuilder = new BaseDotBuilder();
                        responseBuilder.attributeMap = amMap;
                        // Other locations record a response statistic for the home page with zone
                        // and Structure attributes, then a separate tracked event whose label map
                        // holds the target URL.
                        responseBuilder.responseDot("homePage");

                        // 目标页 对应跳转的目标页
                        Map<String, String> labelMap = new HashMap<String, String>();
                        labelMap.put("目标url", floatAdvertise.getAdLinkUrl());
                        TrackUtils.trackEvent("首页", "广告", "浮层点击", labelMap);
                    }

                    // Runs after either branch, so statistics are recorded before navigation
                    // starts.
                    ActivityUtils.startActivityByUrl(getContext(), floatAdvertise.getAdLinkUrl());
                }
            });
        }
    }
}
