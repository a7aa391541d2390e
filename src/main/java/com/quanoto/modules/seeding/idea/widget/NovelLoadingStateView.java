/*
 * Rounded panel that shows one of several hint states selected by an integer type code. setType
 * first resets every element it touches to a baseline: panel not clickable, hint layout visible,
 * no extra padding or icon, default second-line color and second line shown. The switch then
 * changes only what the chosen type needs, so visible settings from an earlier call do not carry
 * over. getType returns the last code passed in.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.bradelor.shape.ShapeDrawable2;

import app.util.DensityUtils;

public class NovelLoadingStateView extends FrameLayout {
    private LinearLayout mNovelDetailStateLayout;
    private TextView mNovelDetailFirstLineHint;
    private TextView mNovelDetailTwoLineHint;

    private int mType;

    public NovelLoadingStateView(Context context) {
        super(context);
        init();
    }

    public NovelLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NovelLoadingStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.novel_loading_state_view, this);
        mNovelDetailStateLayout = (LinearLayout)findViewById(R.id.novel_detail_state_layout);
        mNovelDetailFirstLineHint = (TextView)findViewById(R.id.novel_detail_hint);
        mNovelDetailTwoLineHint = (TextView)findViewById(R.id.novel_detail_two_line_hint);

    }

    public void setType(int type) {
        setClickable(false);
        // Stored before the switch, so getType returns even an unrecognised code.
        mType = type;
        // A fresh drawable is built on each call, with a scaleInt(4) corner radius and the default
        // fill color.
        ShapeDrawable2 shapeDrawable = new ShapeDrawable2();
        shapeDrawable.setCornerRadius(DensityUtils.scaleInt(4));
        shapeDrawable.setSolidColor(ColorStateList.valueOf(0xFFF8F8F8));
        setBackground(shapeDrawable);

        mNovelDetailStateLayout.setVisibility(VISIBLE);
        mNovelDetailFirstLineHint.setPadding(0, 0, 0, 0);
        mNovelDetailTwoLineHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mNovelDetailTwoLineHint.setTextColor(getResources().getColor(R.color.rb));
        mNovelDetailTwoLineHint.setVisibility(VISIBLE);
        // Types 6, 4 and 2 show a single line with their own string; 1 and 3 show two lines; 5 and
        // any unlisted value hide the hint layout.
        switch (mType) {
            case 6:
                mNovelDetailFirstLineHint.setText(R.string.novel_loading_state_view_text_1);
                mNovelDetailTwoLineHint.setVisibility(GONE);
                break;
            case 4:
                mNovelDetailFirstLineHint.setText(R.string.novel_loading_state_view_text_3);
                mNovelDetailTwoLineHint.setVisibility(GONE);
                break;
            case 2:
                mNovelDetailFirstLineHint.setText(R.string.novel_loading_state_view_text_4);
                mNovelDetailTwoLineHint.setVisibility(GONE);
                break;
            // Type 1 is the only case that leaves the panel clickable; it also puts an icon to the
            // left of the second line, recolors that line and pads the first line by scaleInt(15)
            // at the bottom.
            case 1:
                mNovelDetailFirstLineHint.setText(R.string.novel_loading_state_view_text_5);
                mNovelDetailFirstLineHint.setPadding(0, 0, 0, DensityUtils.scaleInt(15));
                mNovelDetailTwoLineHint.setTextColor(getResources().getColor(R.color.r7));
                mNovelDetailTwoLineHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.novel_loading_state_view_img_1, 0, 0, 0);
                mNovelDetailTwoLineHint.setText(R.string.novel_loading_state_view_text_2);
                setClickable(true);
                break;
            case 5:
                // The same drawable object is refilled with another color and set again, so only
                // the background changes while the hints are hidden.
                shapeDrawable.setSolidColor(ColorStateList.valueOf(0xFFFFFFFF));
                setBackground(shapeDrawable);
                mNovelDetailStateLayout.setVisibility(GONE);
                break;
            case 3:
                mNovelDetailFirstLineHint.setPadding(0, 0, 0, DensityUtils.scaleInt(5));
                mNovelDetailFirstLineHint.setText(R.string.novel_loading_state_view_text_6);
                mNovelDetailTwoLineHint.setText(R.string.novel_loading_state_view_text_7);
                break;
            default:
                // Unknown types hide the hint layout
                mNovelDetailStateLayout.setVisibility(GONE);
                break;
            }
    }

    public int getType() {
        return mType;
    }
}
