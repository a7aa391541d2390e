/*
 * Builds one selectable row for an insurance or service option from an inflated layout: a tag, a
 * name, a price and a checkbox. setData fills the texts from a GoodsDetailInsuranceValue, while
 * setStatus separately sets visibility, text colour, checkbox state and clickability from the
 * Status enum. The two calls are independent, so a row needs both before it is fully drawn. The
 * status kept in the field is what getStatus reports back to callers.
 */
package com.quanoto.modules.cart.view;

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

public class InsuranceItemView extends LinearLayout {

    /** 服务标签 */
    private TextView mTagTv;
    /** 服务名称 */
    private TextView mNameTv;
    /** 服务价格 */
    private TextView mPriceTv;
    /** 服务选择 */
    private CheckBox mCheckBox;
    /**
     * 状态
     */
    private Status status;

    /**
     * Three display states, each handled in setStyleByStatus; only CANNOT_ENABLE hides the tag and
     * price and turns off clicks.
     */
    public enum  Status {
        CANNOT_ENABLE, //不可选
        SELECTED,      //已选择
        UNSELECTED     //未选中
    }


    public InsuranceItemView(Context context) {
        this(context, null);
    }

    public InsuranceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsuranceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default is only stored here; setStyleByStatus does not run, so colours and checkbox
        // keep the layout's own values until setStatus is called.
        status = Status.UNSELECTED;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.gl, this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row fills the parent's width and wraps
        // its content in height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setPadding(0, DensityUtils.dpToPx(12), DensityUtils.dpToPx(10), DensityUtils.dpToPx(12));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        mTagTv = (TextView) findViewById(R.id.cg5);
        mNameTv = (TextView) findViewById(R.id.cg3);
        mPriceTv = (TextView) findViewById(R.id.cg4);
        mCheckBox = (CheckBox) findViewById(R.id.cg0);
    }
    /**
     * A null model is ignored and the old texts stay. Type 1 shows the gift tag with no price; any
     * other type clears the tag and puts the price after a separator, e.g. price 29 shows " | 29".
     */
    public void setData(GoodsDetailInsurance.GoodsDetailInsuranceValue model) {
        if (model == null) {
            return;
        }
        if (model.type == 1) {
            mTagTv.setText("赠送 | ");
            mNameTv.setText(model.name);
            mPriceTv.setText("");
        } else {
            mTagTv.setText("");
            mNameTv.setText(model.name);
            mPriceTv.setText(" | " + model.price);
        }
    }
    public void setStatus(Status status){
        this.status = status;
        setStyleByStatus();
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Every case sets visibility, all three text colours, checkbox enabled and checked state, and
     * clickability, so moving between states leaves nothing from the previous one.
     */
    private void setStyleByStatus(){
        switch (status){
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
