/*
 * Shows a single discount or benefit text as a horizontal label on the product image. GoodsImgView
 * inflates it and only sets its text through setData.
 */
package com.quanoto.modules.main.csection.widget.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 商品图 标签 利益点
 */
public class BenefitPointView extends LinearLayout {

    TextView mTvGoodsDiscount;

    static {
        ReportUtil.addClassCallTime(608683183);
    }

    public BenefitPointView(Context context) {
        this(context, null);
    }

    public BenefitPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BenefitPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        initView();
    }

    private void initView() {
        // Inflates the label layout with this view as the parent, so its children become children
        // of this LinearLayout and the text view can be looked up right after.
        inflate(getContext(), R.layout.xj, this);
        setOrientation(HORIZONTAL);
        mTvGoodsDiscount = (TextView) findViewById(R.id.c76);
    }

    public void setData(String discountText) {
        mTvGoodsDiscount.setText(discountText);
    }

}
