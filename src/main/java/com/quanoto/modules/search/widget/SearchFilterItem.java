/*
 * A horizontal filter chip that inflates a layout holding an icon and two text lines. setData
 * fills the lines and then applies the selection state. setSelected switches the background, both
 * text colors and the icon's visibility together. getId reports a field id supplied through
 * setFieldId rather than the usual view id.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;

public class SearchFilterItem extends LinearLayout {

    private TextView mTextLine1;
    private TextView mTextLine2;

    private ImageView mIconImage;

    private boolean mIsSelected;
    private int mFieldId;

    public SearchFilterItem(Context context) {
        super(context);
        init(context);
    }

    public SearchFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchFilterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this. Inflating into this view must come before the findViewById
     * lookups, or those lookups find nothing. The starting background is the same one the
     * unselected branch of setSelected uses.
     */
    private void init(Context context) {
        inflate(context, R.layout.acw, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(6),
                DensityUtils.dpToPx(5), DensityUtils.dpToPx(7));
        setBackgroundResource(R.drawable.vk);
        mIconImage = (ImageView) findViewById(R.id.dbs);
        mTextLine1 = (TextView) findViewById(R.id.dbt);
        mTextLine2 = (TextView) findViewById(R.id.dbu);
    }

    /**
     * Returns the value from setFieldId, which is 0 until that is called. A value passed to setId
     * is never returned here.
     */
    @Override
    public int getId() {
        return mFieldId;
    }

    public boolean getSelected() {
        return mIsSelected;
    }

    /**
     * Reads only the first line; the second line is ignored.
     */
    public String getText() {
        return mTextLine1.getText().toString();
    }

    public void setData(String text, String text2, boolean selected) {
        mTextLine1.setText(text);
        // An empty text2 clears and hides the second line.
        if (!StringUtils.isEmpty(text2)) {
            mTextLine2.setVisibility(VISIBLE);
            mTextLine2.setText(text2);
        } else {
            mTextLine2.setText("");
            mTextLine2.setVisibility(GONE);
        }
        setSelected(selected);
    }

    public void setFieldId(int value) {
        mFieldId = value;
    }

    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
        if (selected) {
            this.setBackgroundResource(R.drawable.xg);
            this.mTextLine1.setTextColor(this.getResources().getColor(R.color.m2));
            this.mTextLine2.setTextColor(this.getResources().getColor(R.color.m2));
            mIconImage.setVisibility(VISIBLE);
        } else {
            this.setBackgroundResource(R.drawable.vk);
            this.mTextLine1.setTextColor(this.getResources().getColor(R.color.nv));
            this.mTextLine2.setTextColor(this.getResources().getColor(R.color.nv));
            mIconImage.setVisibility(GONE);
        }
    }

    /**
     * Changes only the first line, leaving the second line and the selection state as they were.
     */
    public void setText(String text) {
        mTextLine1.setText(text);
    }
}
