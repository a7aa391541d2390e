/*
 * A single-line SKU option button whose text color, background and clickability follow one of five
 * Status values set through setStatus.
 */
package com.quanoto.sku.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanoto.R;

import app.util.DensityUtils;

/**
 * 经典款式的sku按钮item
 */

public class SkuBtnView extends AppCompatTextView {

    /**
     * Kept from the constructor for the color lookups in setStyleByStatus.
     */
    private Context mContext;

    /**
     * Only a Context constructor exists, so the button can be built in code but not inflated from
     * XML layouts.
     */
    public SkuBtnView(Context context) {
        super(context);

        mContext = context;
        // Text is 14dp; the padding and the fixed height of 28 go through scaleInt, while the
        // width wraps the text.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setPadding(DensityUtils.scaleInt(20), DensityUtils.scaleInt(5), DensityUtils.scaleInt(20), DensityUtils.scaleInt(5));
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine(true);


        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.scaleInt(28));
        setLayoutParams(layoutParams);
    }

    public enum Status {
        HAS_STORE_SELECTED,//有货，已选中
        HAS_STORE_UNSELECTED,//有货，未选中
        NO_STORE_SELECTED,//无货，已选中
        NO_STORE_UNSELECTED,//无货，未选中
        NO_SECTION,//选项不搭配
    }

    /**
     * Defaults to HAS_STORE_UNSELECTED, but no style is applied until the first setStatus, so a
     * new button keeps the default TextView look.
     */
    private Status status = Status.HAS_STORE_UNSELECTED;

    public void setStatus(Status status) {
        this.status = status;
        setStyleByStatus();
    }

    public Status getStatus() {
        return status;
    }

    private void setStyleByStatus() {
        // Each case sets a text color resource and a background drawable. Both no-stock states
        // stay clickable, so only NO_SECTION makes the button unclickable, and moving to any other
        // status makes it clickable again.
        switch (status) {
            case HAS_STORE_SELECTED:
                setTextColor(mContext.getResources().getColor(R.color.tv));
                setBackgroundResource(R.drawable.sku_btn_view_img_4);
                setClickable(true);
                break;
            case HAS_STORE_UNSELECTED:
                setTextColor(mContext.getResources().getColor(R.color.r7));
                setBackgroundResource(R.drawable.sku_btn_view_img_5);
                setClickable(true);
                break;
            case NO_STORE_SELECTED:
                setTextColor(mContext.getResources().getColor(R.color.nl));
                setBackgroundResource(R.drawable.sku_btn_view_img_3);
                setClickable(true);
                break;
            case NO_STORE_UNSELECTED:
                setTextColor(mContext.getResources().getColor(R.color.rb));
                setBackgroundResource(R.drawable.sku_btn_view_img_2);
                setClickable(true);
                break;
            case NO_SECTION:
                setTextColor(mContext.getResources().getColor(R.color.o7));
                setBackgroundResource(R.drawable.sku_btn_view_img_1);
                setClickable(false);
                break;
        }
    }
}
