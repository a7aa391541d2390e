package com.quanoto.modules.buy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.buy.model.InsuranceDataModel;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ColorDrawables;
import app.util.ToastUtils;

import router.RouterInitializer;

import insurance.InsuranceProcessor;

public class InsuranceView extends LinearLayout {
    private InsuranceDataModel mInsuranceDataModel;
    private InsuranceProcessor mInsuranceProcessor;

    public InsuranceView(Context context) {
        this(context, null);
    }

    /**
     * Full-width divider, 1 px high.
     */
    private void createLine() {
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        view.setBackgroundResource(R.color.ep);
        addView(view);
    }

    /**
     * A blank title adds nothing. The title is one line, ellipsized at the end, with a trailing
     * icon; tapping it opens the introduction page.
     */
    private void createTitle(String str) {
        if (!StringHelper.isBlank(str)) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            textView.setPadding(0, DensityUtils.scaleInt(13), 0, DensityUtils.scaleInt(13));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(16);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(0, (float) getContext().getResources().getDimensionPixelOffset(R.dimen.pb));
            textView.setTextColor(ColorDrawables.getColorRes(R.color.rb));
            textView.setMaxLines(1);
            textView.setText(str);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.a14), null);
            textView.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0f));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The model is read at click time, so it must be non-null then, and the goods
                    // id used is the one current at the tap.
                    RouterInitializer.createRouter(InsuranceView.this.getContext()).url(InsuranceView.this.getInsuranceIntroduceUrl(InsuranceView.this.mInsuranceDataModel.getGoodsId())).start();
                }
            });
            addView(textView);
        }
    }

    private String getInsuranceIntroduceUrl(long goodsId) {
        // The goods id is appended as a query value; 123 gives a URL ending in "goodsId=123".
        return "https://m-goods.shop.example/guaranteeInfo/serviceAddInfo.html?goodsId=" + goodsId;
    }

    private void handleSetDataClick(String str, InsuranceDataModel insuranceDataModel, GoodsDetailInsurance goodsDetailInsurance, GoodsDetailInsurance.GoodsDetailInsuranceValue goodsDetailInsuranceValue, int typeIndex, int valueIndex, View view) {
        if (!StringHelper.isNotEmpty(str)) {
            int type = goodsDetailInsurance.type;
            int id = goodsDetailInsuranceValue.id;
            getContext().hashCode();
            throw null;
        }
        ToastUtils.showTextToast(str);
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // Only the left side is padded; orientation 1 stacks the children vertically.
        setPadding(DensityUtils.scaleInt(10), 0, 0, 0);
        setOrientation(1);
    }

    public boolean setData(String str, InsuranceDataModel insuranceDataModel, InsuranceProcessor insuranceProcessor, int typeIndex, int valueIndex) {
        removeAllViews();
        setVisibility(8);
        return false;
    }

    public InsuranceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public InsuranceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }
}
