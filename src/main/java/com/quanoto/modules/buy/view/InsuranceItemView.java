package com.quanoto.modules.buy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;

import app.util.DensityUtils;
import app.util.ColorDrawables;
import android.view.View;
import android.view.Gravity;

/**
 * One insurance option row with tag, name, price and checkbox; its look follows Status.
 */
public class InsuranceItemView extends LinearLayout {
    private CheckBox mCheckBox;
    private TextView mNameTv;
    private TextView mPriceTv;
    private Status status;
    private TextView mTagTv;

    public enum Status {
        CANNOT_ENABLE,
        SELECTED,
        UNSELECTED
    }

    public InsuranceItemView(Context context) {
        this(context, null);
    }

    /**
     * Only the three-argument constructor calls this; the other two delegate to it, so inflation
     * happens once. Status starts UNSELECTED, but its style is applied only by setStatus.
     */
    private void initView() {
        Status defaultStatus = Status.UNSELECTED;
        this.status = defaultStatus;
        inflate(getContext(), R.layout.a4_, this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; gravity 16 centres vertically and
        // orientation 0 is horizontal.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        setPadding(0, DensityUtils.dpToPx(12.0f), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(12.0f));
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        this.mTagTv = (TextView) findViewById(R.id.cwj);
        this.mNameTv = (TextView) findViewById(R.id.cwh);
        this.mPriceTv = (TextView) findViewById(R.id.cwi);
        this.mCheckBox = (CheckBox) findViewById(R.id.cwe);
    }

    private void setStyleByStatus() {
        switch (this.status) {
            case CANNOT_ENABLE:
                // 8 is GONE: an unavailable row hides its tag and price and can be neither checked
                // nor clicked.
                this.mTagTv.setVisibility(View.GONE);
                this.mPriceTv.setVisibility(View.GONE);
                this.mTagTv.setTextColor(ColorDrawables.getColorRes(R.color.en));
                this.mNameTv.setTextColor(ColorDrawables.getColorRes(R.color.en));
                this.mPriceTv.setTextColor(ColorDrawables.getColorRes(R.color.en));
                this.mCheckBox.setEnabled(false);
                this.mCheckBox.setChecked(false);
                setClickable(false);
                break;
            case SELECTED:
                // 0 is VISIBLE; the selected and unselected styles differ only in the checkbox
                // state.
                this.mTagTv.setVisibility(View.VISIBLE);
                this.mPriceTv.setVisibility(View.VISIBLE);
                this.mTagTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                this.mNameTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                this.mPriceTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                this.mCheckBox.setEnabled(true);
                this.mCheckBox.setChecked(true);
                setClickable(true);
                break;
            case UNSELECTED:
                this.mTagTv.setVisibility(View.VISIBLE);
                this.mPriceTv.setVisibility(View.VISIBLE);
                this.mTagTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                this.mNameTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                this.mPriceTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                this.mCheckBox.setEnabled(true);
                this.mCheckBox.setChecked(false);
                setClickable(true);
                break;
            default:
                break;
        }
    }

    public void setData(GoodsDetailInsurance.GoodsDetailInsuranceValue goodsDetailInsuranceValue) {
        if (goodsDetailInsuranceValue != null) {
            // Type 1 shows a fixed tag and no price. Other types show no tag and the price after "
            // | ", e.g. price 9 gives " | 9".
            if (goodsDetailInsuranceValue.type == 1) {
                this.mTagTv.setText("\u8d60\u9001 | ");
                this.mNameTv.setText(goodsDetailInsuranceValue.name);
                this.mPriceTv.setText("");
                return;
            }
            this.mTagTv.setText("");
            this.mNameTv.setText(goodsDetailInsuranceValue.name);
            this.mPriceTv.setText(" | " + goodsDetailInsuranceValue.price);
        }
    }

    /**
     * The style is re-applied on every call, even when the status is unchanged. setData touches
     * only text, so the two calls can run in either order.
     */
    public void setStatus(Status status) {
        this.status = status;
        setStyleByStatus();
    }

    public InsuranceItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public InsuranceItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    public Status getStatus() {
        return this.status;
    }
}
