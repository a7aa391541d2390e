/*
 * A LinearLayout that inflates a title text, a size-map text, a spacer view and a FlowLayout.
 * Single-argument addView calls are redirected into that FlowLayout. Getters expose the inner
 * views so callers can configure them.
 */
package com.quanoto.modules.buy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;

public class FlowLayoutView extends LinearLayout {
    private FlowLayout mSkuPropertyContainer;
    private View mOccupyView;
    private TextView mSkuPropertyNameTv;
    private TextView mSkuSizeMapTv;

    public FlowLayoutView(Context context) {
        super(context);
        initView();
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // With this as the root, inflate attaches the layout to this view and returns this view,
        // so the lookups below search its own tree.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.flow_layout_view, this);
        mSkuPropertyContainer = (FlowLayout) inflate.findViewById(R.id.sku_property_container);
        mSkuPropertyContainer.setIsHorizontalCenter(false);
        mOccupyView = inflate.findViewById(R.id.occupy_view);
        mSkuPropertyNameTv = (TextView) inflate.findViewById(R.id.sku_property_name_popup_tv);
        mSkuSizeMapTv = (TextView) inflate.findViewById(R.id.sku_size_map_tv);
    }

    /**
     * Only this overload is redirected; the other addView overloads still add directly to this
     * LinearLayout.
     */
    @Override
    public void addView(View child) {
        mSkuPropertyContainer.addView(child);
    }

    public View getOccupyView() {
        return mOccupyView;
    }

    public TextView getmSkuPropertyNameTv() {
        return mSkuPropertyNameTv;
    }

    public TextView getmSkuSizeMapTv() {
        return mSkuSizeMapTv;
    }

    // 设置标题文本
    public void setSkuPropertyNameText(String attrKey) {
        mSkuPropertyNameTv.setText(attrKey);
    }

    /**
     * Only the stored reference changes; the view in the layout stays, and the getter returns the
     * new one.
     */
    public void setmSkuSizeMapTv(TextView mSkuSizeMapTv) {
        this.mSkuSizeMapTv = mSkuSizeMapTv;
    }
}
