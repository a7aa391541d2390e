/*
 * Wraps one CircleTextView for a SKU option and keeps its style in step with two flags, outOfStock
 * and selected. The constructor builds the view in the unselected look. setOutOfStock either
 * disables and greys the view, or re-enables it and restores the look for the current selected
 * flag. setSelected records its flag but restyles the view only while the option is in stock.
 * Label, value, price, extra, position and skuId are data held next to the view, and setting them
 * never changes the view's text.
 */
package com.quanoto.meta.goodsdetail;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.quanoto.R;
import com.quanoto.common.widgets.CircleTextView;

/**
 * SKU属性标签管理类
 */
public class SkuPropertyButton {

    private CircleTextView button;

    //显示标签
    private String label;

    //索引
    private int position;

    //标识
    private String skuId;

    //是否缺货
    private boolean outOfStock = false;

    private String value;

    //当前的SKU属性是否选择
    private boolean selected = false;

    private String extra;

    private String price;//sku价格

    /**
     * Kept for the resource lookups that every style change performs.
     */
    private Context context;

    public SkuPropertyButton(Context context) {
        this.context = context;
        initButton();
    }

    /**
     * Runs from the constructor, so button is non-null before any setter uses it. The dimension is
     * read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a second time.
     */
    private void initButton() {
        button = new CircleTextView(context);
        button.setBackgroundResource(R.drawable.bg_sku_properties_unselected);
        button.setTextColor(context.getResources().getColor(R.color.text_normal));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_14px));
        button.setGravity(Gravity.CENTER);
    }

    public CircleTextView getButton() {
        return button;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
        // Because selected is kept while out of stock, calling setSelected(true), then
        // setOutOfStock(true), then setOutOfStock(false) ends with the white selected look, not
        // the unselected one.
        if (outOfStock) {
            //无库存
            button.setEnabled(false);
            button.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
            button.setBackgroundResource(R.drawable.bg_sku_properties_nostore_new);
        } else {
            button.setEnabled(true);
            if (selected) {
                //修改UI
                button.setTextColor(context.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.bg_sku_properties_selected);
            } else {
                //修改UI
                button.setTextColor(context.getResources().getColor(R.color.text_normal));
                button.setBackgroundResource(R.drawable.bg_sku_properties_unselected);
            }
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // The flag is stored before this return, so a later setOutOfStock(false) can still apply
        // it. Until then the grey no-stock look stays on the disabled view.
        if (outOfStock) {
            return;
        }
        if (selected) {
            //修改UI
            button.setTextColor(context.getResources().getColor(R.color.white));
            button.setBackgroundResource(R.drawable.bg_sku_properties_selected);
        } else {
            //修改UI
            button.setBackgroundResource(R.drawable.bg_sku_properties_unselected);
            button.setTextColor(context.getResources().getColor(R.color.text_normal));
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * Only stores the text; callers must put it on the view themselves.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPosition() {
        return position;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
