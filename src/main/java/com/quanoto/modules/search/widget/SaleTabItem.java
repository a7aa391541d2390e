/*
 * Implements one tab of a promotion tab strip as a title view whose colour reflects the selected
 * or normal state. The tab strip calls setTabData to bind an activity scheme type and later
 * switches the tab between the two states. The divider found in the layout is hidden on inflation
 * and is not shown again anywhere in this class.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.flex.TabItem;
import com.quanoto.modules.search.model.ActivitySchemeTypeVo;

/**
 * 促销页tab
 */
public class SaleTabItem extends RelativeLayout implements TabItem<ActivitySchemeTypeVo> {
    /**
     * The scheme type bound by the last setTabData call, returned through getData; it stays null
     * until then.
     */
    private ActivitySchemeTypeVo mData;
    private TextView mTitle;
    private View      divider;

    public SaleTabItem(Context context) {
        super(context);
        initView();
    }

    public SaleTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SaleTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brand_sale_tab_item_layout, this, true);
        mTitle = (TextView) findViewById(R.id.sale_tab_title);
        divider = findViewById(R.id.sale_tab_divider);
        // The divider stays hidden in both normalStatus and selectedStatus, which only change the
        // title colour.
        divider.setVisibility(GONE);
    }

    @Override
    public ActivitySchemeTypeVo getData() {
        return mData;
    }

    @Override
    public void normalStatus() {
        // Both views must be found before the colour is changed; otherwise the call does nothing.
        if (mTitle != null && divider != null) {
            mTitle.setTextColor(getResources().getColor(R.color.black_333333));
        }
    }

    @Override
    public void selectedStatus() {
        if (mTitle != null && divider != null) {
            mTitle.setTextColor(getResources().getColor(R.color.clolor_e01a3b));
        }
    }

    @Override
    public void setTabData(ActivitySchemeTypeVo data) {
        // The data is stored only when the title view exists, so getData keeps returning null if
        // inflation failed. Concatenating with an empty string makes any description, including
        // null, displayable as text.
        if (mTitle != null) {
            mData = data;
            mTitle.setText(data.getDesc() + "");
        }
    }
}
