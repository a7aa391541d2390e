/*
 * Shows a promotion's rule text and, when the promotion has a URL, opens that URL on tap and logs
 * the visit. Content arrives only through setData, which stores the text and URL, creates a fresh
 * dot builder and then inflates the layout. The constructors inflate nothing, so the view stays
 * empty until setData runs.
 */
package com.quanoto.modules.buy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.sku.model.GoodsFloat;
import com.quanoto.modules.statistics.BaseDotBuilder;
import router.RouterInitializer;

public class SkuZhengDanActivityView extends LinearLayout implements View.OnClickListener {
    private String mActivityShowUrl;
    private BaseDotBuilder mZhengDanActivityDotBuilder;
    private String mGoodsId;
    private String zhengdanRules;

    public SkuZhengDanActivityView(Context context) {
        this(context, null);
    }

    public SkuZhengDanActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuZhengDanActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
    }

    private void initView() {
        final View promotionZhengdanView = LayoutInflater.from(getContext()).inflate(R.layout.direct_preferential_activity_view, this);
        RelativeLayout mActivitiesContentLayout = (RelativeLayout) promotionZhengdanView.findViewById(R.id.activities_content_layout);
        TextView mActivitiesRulesContent = (TextView) promotionZhengdanView.findViewById(R.id.activities_rules_content);
        mActivitiesRulesContent.setText(zhengdanRules);
        // The content area is clickable only when the URL has text.
        if (StringUtils.hasText(mActivityShowUrl)) {
            mActivitiesContentLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activities_content_layout:
                // Opens the promotion URL and logs a layer flow dot. The same attribute map is
                // then reused for a click dot, with position added and actionType overwritten.
                RouterInitializer.createRouter(getContext()).withUrl(mActivityShowUrl).start();
                mZhengDanActivityDotBuilder.attributeMap.put("actionType", "layer");
                mZhengDanActivityDotBuilder.attributeMap.put("isActivity", 1 + "");
                mZhengDanActivityDotBuilder.flowDotByLayer("buyLayer", false);

                mZhengDanActivityDotBuilder.attributeMap.put("position", "activity");
                mZhengDanActivityDotBuilder.attributeMap.put("actionType", "点击");
                mZhengDanActivityDotBuilder.attributeMap.put("isActivity", 1 + "");
                mZhengDanActivityDotBuilder.clickDot("buyLayer");
                break;
            default:
                break;
        }
    }

    public void setData(final GoodsFloat.GoodsFloatPromotion mZhengdanActivity, String goodsId) {
        // The fields are assigned before initView, which reads the rule text and the URL.
        zhengdanRules = mZhengdanActivity.content;
        mActivityShowUrl = mZhengdanActivity.url;
        mGoodsId = goodsId;

        mZhengDanActivityDotBuilder = new BaseDotBuilder();
        initView();
    }
}
