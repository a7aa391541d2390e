/*
 * Shows a goods item's coupon rules as a wrapping row of red text labels; tapping the activities
 * container opens the coupon screen for that goods id. The constructor copies the rule strings and
 * id from the goods object before initView builds one TextView per rule.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import app.util.DensityUtils;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.coupon.util.CouponUtils;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.List;

/**
 * 商品详情的优惠券view
 */
public class GoodsDetailCouponView extends LinearLayout implements View.OnClickListener {

    private List<String> couponRules;
    private String mGoodsId;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    public GoodsDetailCouponView(Context context, SpringGoods goods) {
        super(context);
        // Must be assigned before initView, which loops over this list.
        couponRules = goods.getCouponStr();
        // Concatenation with "" turns the id into the String that CouponUtils.launch receives.
        mGoodsId = "" + goods.getGoodsId();
        initView();
    }

    /**
     * Inflates the layout into this view, so view is this container; rules keep their list order
     * in the flow layout.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_coupon_view, this);
        LinearLayout activitiesContainer = (LinearLayout) view.findViewById(R.id.activities_content_layout);
        FlowHorizontalLayout layout = (FlowHorizontalLayout) view.findViewById(R.id.coupon_rules_container);
        for (int i = 0; i < couponRules.size(); i++) {
            TextView couponTextView = new TextView(getContext());
            couponTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_14px));
            couponTextView.setText(couponRules.get(i));
            couponTextView.setTextColor(getResources().getColor(R.color.text_color_e31436));
            // No left padding and 7dp on the right spaces labels apart while keeping the first one
            // flush with the edge.
            couponTextView.setPadding(0, DensityUtils.dpToPx(2), DensityUtils.dpToPx(7), DensityUtils.dpToPx(2));
            couponTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            couponTextView.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(couponTextView);
        }
        TextView promotionsTv = (TextView) view.findViewById(R.id.goto_activity_iv);
        // The activity entry indicator is always made visible, even when there are no rules.
        promotionsTv.setVisibility(VISIBLE);
        activitiesContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only taps on the activities container are acted on; any other id falls through.
        switch (view.getId()) {
            case R.id.activities_content_layout:
                CouponUtils.launch(getContext(), mGoodsId);
                break;
            default:
                break;
        }
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder builder) {
        mGoodsDetailDotBuilder = builder;
    }
}
