/*
 * Shows one insurance option as a horizontal row of tag, name, price and checkbox, inflated from a
 * layout. setData fills the texts from a GoodsDetailInsurance value. setStatus keeps a Status and
 * restyles visibility, colors, checkbox and clickability to match. The two calls are independent,
 * so callers apply both.
 */
package com.quanoto.sku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;

import app.util.ColorDrawables;
import app.util.DensityUtils;

/**
 * 保险服务的单个view
 */
public class InsuranceItemView extends LinearLayout {

    /**
     * The four child views are looked up once in initView and reused by setData and
     * setStyleByStatus.
     */
    private TextView mTagTv;
    private TextView mNameTv;
    private TextView mPriceTv;
    private CheckBox mCheckBox;

    public InsuranceItemView(Context context) {
        this(context, null);
    }

    public InsuranceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsuranceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout with this view as parent, so its rows become direct children before
        // the findViewById calls below.
        inflate(getContext(), R.layout.insurance_item_view, this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pads 12dp top and bottom and 10dp right, with no left padding.
        setPadding(0, DensityUtils.dpToPx(12), DensityUtils.dpToPx(10), DensityUtils.dpToPx(12));
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        mTagTv = findViewById(R.id.id_insurance_tag_tv);
        mNameTv = findViewById(R.id.id_insurance_name_tv);
        mPriceTv = findViewById(R.id.id_insurance_price_tv);
        mCheckBox = findViewById(R.id.id_insurance_checkbox);
    }

    public void setData(GoodsDetailInsurance.GoodsDetailInsuranceValue data) {
        if (data == null) {
            return;
        }

        // Type 1 shows the tag prefix and clears the price. Every other type clears the tag and
        // shows the price after a separator, so a price of 9.9 shows as " | 9.9".
        if (data.type == 1) {
            //赠送
            mTagTv.setText("赠送 | ");

            mNameTv.setText(data.name);
            mPriceTv.setText("");
        } else {
            mTagTv.setText("");
            mNameTv.setText(data.name);
            mPriceTv.setText(" | " + data.price);
        }
    }

    public enum Status {
        CANNOT_ENABLE,//不可购买
        SELECTED,//已选中
        UNSELECTED,//未选中
    }

    /**
     * Defaults to UNSELECTED, but the style for it is only applied once setStatus is called, so
     * until then the views keep the layout's look.
     */
    private Status status = Status.UNSELECTED;

    public void setStatus(Status status) {
        this.status = status;
        setStyleByStatus();
    }

    public Status getStatus() {
        return status;
    }

    private void setStyleByStatus() {
        // CANNOT_ENABLE hides the tag and price, tints all texts with color en, unchecks and
        // disables the checkbox and makes the row unclickable; SELECTED and UNSELECTED differ only
        // in the checked state.
        switch (status) {
            case CANNOT_ENABLE:
                mTagTv.setVisibility(GONE);
                mPriceTv.setVisibility(GONE);

                mTagTv.setTextColor(ColorDrawables.getColorRes(R.color.en));
                mNameTv.setTextColor(ColorDrawables.getColorRes(R.color.en));
                mPriceTv.setTextColor(ColorDrawables.getColorRes(R.color.en));

                mCheckBox.setEnabled(false);
                mCheckBox.setChecked(false);
                setClickable(false);
                break;
            case SELECTED:
                mTagTv.setVisibility(VISIBLE);
                mPriceTv.setVisibility(VISIBLE);

                mTagTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                mNameTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                mPriceTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));

                mCheckBox.setEnabled(true);
                mCheckBox.setChecked(true);
                setClickable(true);
                break;
            case UNSELECTED:
                mTagTv.setVisibility(VISIBLE);
                mPriceTv.setVisibility(VISIBLE);

                mTagTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                mNameTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));
                mPriceTv.setTextColor(ColorDrawables.getColorRes(R.color.rt));

                mCheckBox.setEnabled(true);
                mCheckBox.setChecked(false);
                setClickable(true);
                break;
        }
    }

}
