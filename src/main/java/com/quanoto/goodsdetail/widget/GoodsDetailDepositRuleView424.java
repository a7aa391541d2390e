/*
 * A pre-sale deposit rules row. setData shows processDescription from GoodsDetail.depositPreSale
 * and, when a ruleLink exists, shows an arrow and routes taps to that link through the router. A
 * missing GoodsDetail or missing deposit data hides the row. The overridden setVisibility sets the
 * height to 0 when GONE and to wrap_content otherwise.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

/**
 * 宝贝详情的预售规则页面
 */
public class GoodsDetailDepositRuleView424 extends LinearLayout {
    private View mArrow;
    private TextView mDepositProcessDesc;

    public GoodsDetailDepositRuleView424(Context context) {
        this(context, null);
    }

    public GoodsDetailDepositRuleView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDepositRuleView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.goodsdetail_deposit_rule_view_424, this);
        // setVisibility reads these params without a null check, so they must be set here, before
        // any setData call.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));

        mArrow = findViewById(R.id.arrow);
        mDepositProcessDesc = (TextView) findViewById(R.id.deposit_process_desc);
    }

    public void setData(final GoodsDetail goodsDetail) {
        // Horizontal padding is 10 scaled units and vertical padding is 0; it is applied before
        // the null checks, so it is set even when the row is hidden.
        setPadding(DensityUtils.scaleInt(10), DensityUtils.scaleInt(0), DensityUtils.scaleInt(10), 0);
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }

        DepositPreSale depositPreSale = goodsDetail.depositPreSale;
        if (depositPreSale == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        if (StringHelper.isNotEmpty(depositPreSale.ruleLink)) {
            mArrow.setVisibility(VISIBLE);
            // The lambda captures this call's depositPreSale. The else branch clears the listener,
            // so a later setData without a link leaves the row untappable.
            setOnClickListener(v -> {
                RouterInitializer.createRouter(getContext())
                    .url(depositPreSale.ruleLink)
                    .start();
            });
        } else {
            mArrow.setVisibility(GONE);
            setOnClickListener(null);
        }

        // 设置文本内容
        mDepositProcessDesc.setText(depositPreSale.processDescription);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The height goes to 0 when hidden and back to wrap_content otherwise, so a hidden row
        // takes no space.
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
