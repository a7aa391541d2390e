/*
 * Shows a promotion description on the image, with an optional label at the lower right. setData
 * sets the description and shows or hides the right-hand label. It also changes the description's
 * right padding so its text does not run under that label.
 */
package com.quanoto.modules.main.csection.widget.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.main.csection.widget.goodsview.model.PromotionViewModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PromotionView extends FrameLayout {

    private TextView mTvPromotionMsg;
    private TextView mTvAfterCouponPrice;

    /**
     * Converted to pixels once, when the view is constructed, and reused on every setData.
     */
    private int mPadding6dp = DensityUtils.dpToPxFloat(6);
    private int mPadding50dp = DensityUtils.dpToPxFloat(50);

    static {
        ReportUtil.addClassCallTime(1268282455);
    }

    public PromotionView(Context context) {
        this(context, null);
    }

    public PromotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.xl, this);
        mTvPromotionMsg = (TextView) findViewById(R.id.c77);
        mTvAfterCouponPrice = (TextView) findViewById(R.id.c78);
    }

    /**
     * The model must be non-null, because its fields are read straight away without a check.
     */
    public void setData(PromotionViewModel viewModel) {
        //位置显示文字
        mTvPromotionMsg.setText(viewModel.description);
        //右侧显示优惠券
        if (StringUtils.isNotBlank(viewModel.lowerRightCornerLabel)) {
            mTvAfterCouponPrice.setVisibility(VISIBLE);
            mTvAfterCouponPrice.setText(viewModel.lowerRightCornerLabel);
            // A 50dp right padding keeps the description clear of the visible right-hand label.
            // When there is no label, both sides get 6dp.
            mTvPromotionMsg.setPadding(mPadding6dp, 0, mPadding50dp, 0);
        } else {
            mTvAfterCouponPrice.setVisibility(GONE);
            mTvPromotionMsg.setPadding(mPadding6dp, 0, mPadding6dp, 0);
        }
    }

}
