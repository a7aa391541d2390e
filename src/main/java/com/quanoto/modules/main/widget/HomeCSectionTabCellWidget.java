/*
 * Renders one tab cell of the channel tab bar: an icon chosen by tab type, a title, a sell-point
 * description and an indicator. setData stores the tab model and refreshes the icon, texts and
 * selection. setTabSelected alone updates the selected state of the cell, its texts and its icon,
 * and shows the indicator only when the cell is selected. onMeasure matches the indicator's width
 * to the description's.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.main.model.spring.HomeCSectionTabModel;

/**
 * C区 首页频道页 一个分类 widget
 *
 */
public class HomeCSectionTabCellWidget extends LinearLayout {
    private ImageView mIconImage;
    private TextView mTitleTxt;
    private TextView mDescriptionTxt;
    private View mIndicator;
    private HomeCSectionTabModel.TabModel mTabModel;

    public HomeCSectionTabCellWidget(Context context) {
        super(context);
        initView();
    }

    public HomeCSectionTabCellWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCSectionTabCellWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void bindView() {
        mTitleTxt = (TextView) findViewById(R.id.bz5);
        mDescriptionTxt = (TextView) findViewById(R.id.bz6);
        mIconImage = (ImageView) findViewById(R.id.bz4);
        mIndicator = findViewById(R.id.bz7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured first so the indicator can follow the description's
        // measured width from this pass. EXACTLY pins the indicator to that width and keeps
        // its own measured height.
        mDescriptionTxt.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a description measured at 200px gets an indicator exactly 200px wide.
        int w = mDescriptionTxt.getMeasuredWidth();
        int mesureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        mIndicator.measure(mesureSpec, MeasureSpec.makeMeasureSpec(mIndicator.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    private void initView() {
        // Clears any existing children so the cell holds only the inflated layout. bindView must
        // follow the inflate so its lookups find the new views.
        removeAllViews();
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.yd, this);
        bindView();
    }

    private void updateIconImage() {
        // Types 2 and 3 each have their own icon; every other type keeps the default.
        int resid = R.drawable.pj;//default
        switch (mTabModel.type) {
            case 2:
                resid = R.drawable.pm;
                break;
            case 3:
                resid = R.drawable.pl;
                break;
            default:
                break;
        }
        mIconImage.setImageResource(resid);
    }

    private void updateView(boolean select) {
        // A null model leaves the views and the selection state unchanged.
        if (mTabModel != null) {
            updateIconImage();
            // A null title or sell point is shown as empty text.
            mTitleTxt.setText(mTabModel.title != null ? mTabModel.title : "");
            mDescriptionTxt.setText(mTabModel.sellPoint != null ? mTabModel.sellPoint : "");
            setTabSelected(select);
        }
    }

    public void setData(HomeCSectionTabModel.TabModel tabModel, boolean select) {
        mTabModel = tabModel;
        updateView(select);
    }

    public void setTabSelected(boolean select) {
        super.setSelected(select);
        mTitleTxt.setSelected(select);
        mDescriptionTxt.setSelected(select);
        mIconImage.setSelected(select);
        // INVISIBLE keeps the indicator's space, so the cell keeps the same height whether or not
        // it is selected.
        mIndicator.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
    }

}
