/*
 * Wraps a FlowLayout and an occupy view as one SKU row; SkuCascadeView adds value buttons through
 * addView and can hide the occupy view.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.common.widgets.FlowLayout;

public class SkuFlowContainerView extends LinearLayout {
    /*
        商品属性显示容器
     */
    private FlowLayout flowLayout;
    private View occupyView;

    public SkuFlowContainerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View flowContainerView = LayoutInflater.from(getContext()).inflate(R.layout.flow_layout_view, this);
        flowLayout = (FlowLayout) flowContainerView.findViewById(R.id.sku_property_container);
        occupyView = flowContainerView.findViewById(R.id.occupy_view);
    }

    /**
     * Only the one-argument overload is redirected into the flow layout; other addView overloads
     * still add straight to this container.
     */
    @Override
    public void addView(View child) {
        flowLayout.addView(child);
    }

    public View getOccupyView() {
        return occupyView;
    }
}
