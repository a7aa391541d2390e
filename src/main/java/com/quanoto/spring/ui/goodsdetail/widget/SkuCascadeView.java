/*
 * Builds a selection panel with one row per SKU property, each row a flow of round buttons for
 * that property's values, plus a confirm button. Each value button gets an SkuItemClickListener
 * and the confirm button gets an SkuConfirmClickListener; both reach back into this view's skuData
 * and selectListener. The constructor builds the rows first and then applies the default
 * selection. setmSkuSelectListener must be called before the confirm button or a type-1 value is
 * clicked, since the listeners call selectListener without a null check.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import app.util.DensityUtils;
import com.quanoto.common.widgets.CircleTextView;
import com.quanoto.meta.goodsdetail.SkuPropertyButton;
import com.quanoto.spring.service.GoodsSkuSelector;

import java.util.List;

public class SkuCascadeView extends LinearLayout {

    private LinearLayout skuContainer;

    SkuSelectListener selectListener;

    GoodsSkuSelector skuData;

    public SkuCascadeView(Context context, GoodsSkuSelector skuData) {
        super(context);
        this.skuData = skuData;
        setOrientation(VERTICAL);
        initView();
        applyDefaultSelection();
    }

    private void initView() {
        View popUpView = LayoutInflater.from(getContext()).inflate(R.layout.sku_cascade_layout, this);
        skuContainer = (LinearLayout) popUpView.findViewById(R.id.sku_cascade_container);

        //每一种属性加一行数据
        int dataSize = skuData.getPropertyValueMap().size();
        // The row count comes from the value map, but each name is read from getPropertyNames by
        // the same index, so that list must hold at least as many names, in row order.
        for (int i = 0; i < dataSize; i++) {
            String propertyName = skuData.getPropertyNames().get(i);
            List<SkuPropertyButton> valueList = skuData.getPropertyValueMap().get(propertyName);

            Logger.debug("skuBtnUnitList.size:" + valueList.size());

            SkuFlowContainerView flowContainerView = new SkuFlowContainerView(getContext());
            for (int j = 0; j < valueList.size(); j++) {
                SkuPropertyButton propertyButton = valueList.get(j);
                CircleTextView textView = propertyButton.getTextView();
                Logger.debug("SkuBtn.Value:" + propertyButton.getDisplayText() + "--position:" + i);
                String value = propertyButton.getDisplayText();
                // Values longer than three characters are cut to two characters plus an ellipsis,
                // so "Large" becomes "La..."; a three-character value stays whole.
                if (value.length() > 3) {
                    value = value.substring(0, 2) + "...";
                }
                textView.setText(value);
                textView.setMinWidth(DensityUtils.dpToPxInt(60));
                textView.setMinHeight(DensityUtils.dpToPxInt(60));
                textView.setOnClickListener(new SkuItemClickListener(this, propertyButton));
                flowContainerView.addView(textView);
            }

            //隐藏第一个属性的占位
            if (i == 0) {
                // Only the first row hides its occupy view; later rows keep it.
                flowContainerView.getOccupyView().setVisibility(View.GONE);
            }
            //添加这一行的所有玩意
            skuContainer.addView(flowContainerView);
        }
        //选择完成按钮
        TextView skuConfirmButton = (TextView) popUpView.findViewById(R.id.confirm_btn);
        skuConfirmButton.setOnClickListener(new SkuConfirmClickListener(this));
    }

    private void applyDefaultSelection() {
        // When no SKU has stock, every value button is marked default-selected;
        // markSingleOptionStock runs in either case.
        if (skuData.getTotalStock() == 0) { // 全部为无货
            for (SkuPropertyButton button : skuData.getPropertyValueItems()) {
                button.setDefaultSelected(true);
            }
        }
        skuData.markSingleOptionStock();
    }

    public LinearLayout getmSkuContainer() {
        return skuContainer;
    }

    public interface SkuSelectListener {

        void onSkuSelected(String value);

        void onSelectionCleared();
    }

    public void setmSkuSelectListener(SkuSelectListener listener) {
        this.selectListener = listener;
    }
}
