/*
 * Renders one tab of a TabItem strip for an ActivitySchemeTypeVo. Each constructor inflates the
 * title-and-divider layout into this view, and the divider is hidden and stays hidden.
 * normalStatus and selectedStatus only switch the title between two color resources, while
 * setTabData shows the item's description and keeps the item for getData.
 */
package com.quanoto.modules.brands.branddetail.ui.sale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.flex.TabItem;
import com.quanoto.modules.search.model.ActivitySchemeTypeVo;

public class SaleTabItem extends RelativeLayout implements TabItem<ActivitySchemeTypeVo> {

    private TextView mTitle;
    private View divider;
    private ActivitySchemeTypeVo mData;

    public SaleTabItem(Context context) {
        super(context);
        initView();
    }

    public SaleTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SaleTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // RelativeLayout, so findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.brand_sale_tab_item, this, true);
        mTitle = (TextView) findViewById(R.id.title);
        divider = findViewById(R.id.divider);
        divider.setVisibility(View.GONE);
    }

    @Override
    public void normalStatus() {
        if (mTitle == null || divider == null) {
            return;
        }
        mTitle.setTextColor(getResources().getColor(com.quanoto.R.color.ch));
    }

    @Override
    public void selectedStatus() {
        if (mTitle == null || divider == null) {
            return;
        }
        mTitle.setTextColor(getResources().getColor(com.quanoto.R.color.dj));

    }

    @Override
    public void setTabData(ActivitySchemeTypeVo data) {
        if (mTitle == null) {
            return;
        }

        mData = data;
        // Appending an empty string turns the description into text, so a null description shows
        // as the word null; mData is stored only when the title view exists.
        mTitle.setText(data.getDesc() + "");
    }

    @Override
    public ActivitySchemeTypeVo getData() {
        return mData;
    }
}
