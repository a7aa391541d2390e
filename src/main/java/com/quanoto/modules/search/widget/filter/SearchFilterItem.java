/*
 * A selectable option row with a main line, an optional second line and a mark icon. setData fills
 * the text, and setSelected switches background, text colors and icon together between the
 * selected and plain styles. getId is overridden to return the number given to setFieldId, so
 * callers of getId see that value instead of any id set with setId.
 */
package com.quanoto.modules.search.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.R;

public class SearchFilterItem extends LinearLayout {
    private ImageView mIconImage;
    private boolean mIsSelected;
    private int mFieldId;
    private TextView mTextLine1;
    private TextView mTextLine2;

    public SearchFilterItem(Context context) {
        super(context);
        init(context);
    }

    public SearchFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchFilterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.bza, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(DensityUtils.scaleInt(5), DensityUtils.scaleInt(6), DensityUtils.scaleInt(5), DensityUtils.scaleInt(7));
        setBackgroundResource(R.drawable.t8);
        this.mIconImage = (ImageView) findViewById(R.id.bnr);
        this.mTextLine1 = (TextView) findViewById(R.id.bns);
        this.mTextLine2 = (TextView) findViewById(R.id.bnt);
    }

    public void setFieldId(int fieldId) {
        this.mFieldId = fieldId;
    }

    public void setData(String text, String subText, boolean selected) {
        this.mTextLine1.setText(text);
        // Sub text that isEmptyChars counts as blank is cleared and the line is set to GONE, so
        // the row lays out with one line.
        if (!StringHelper.isEmptyChars(subText)) {
            this.mTextLine2.setVisibility(View.VISIBLE);
            this.mTextLine2.setText(subText);
        } else {
            this.mTextLine2.setText("");
            this.mTextLine2.setVisibility(View.GONE);
        }
        // This goes through the overridden setSelected, so the style always matches the flag.
        setSelected(selected);
    }

    @Override
    public int getId() {
        // Returns 0 until setFieldId has been called.
        return this.mFieldId;
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is never called, so View's own selected state and isSelected() do not
        // change; getSelected reads mIsSelected instead.
        this.mIsSelected = selected;
        if (this.mIsSelected) {
            setBackgroundResource(R.drawable.search_filter_item_img_1);
            this.mTextLine1.setTextColor(getResources().getColor(R.color.nf));
            this.mTextLine2.setTextColor(getResources().getColor(R.color.nf));
            this.mIconImage.setVisibility(View.VISIBLE);
            return;
        }
        setBackgroundResource(R.drawable.t8);
        this.mTextLine1.setTextColor(getResources().getColor(R.color.r7));
        this.mTextLine2.setTextColor(getResources().getColor(R.color.r7));
        this.mIconImage.setVisibility(View.GONE);
    }

    public boolean getSelected() {
        return this.mIsSelected;
    }

    public void setText(String text) {
        this.mTextLine1.setText(text);
    }

    public String getText() {
        // Returns only the first line; the second line is not included.
        return this.mTextLine1.getText().toString();
    }
}
