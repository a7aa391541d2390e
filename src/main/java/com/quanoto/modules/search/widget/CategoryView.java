/*
 * Builds a two-column grid of category filters, with an optional bold title above it. Selection
 * state lives with the CategorySelectListener: setData asks isSelected for each filter to color
 * its cell, and a click asks again, then reports onSelected or onDeselected and restyles only that
 * cell. Each setData call rebuilds every row, so the grid always reflects the listener as it was
 * at that moment.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.quanoto.R;
import com.quanoto.modules.search.model.Field;

import java.util.List;

public class CategoryView extends LinearLayout {
    private TextView mTitleView;

    private int mTextColorBlack;
    private int mTextColorRed;
    private Drawable mSelectedDrawable;
    /**
     * Replaced on every setData; when null no filter shows as selected and every click styles its
     * cell as selected.
     */
    private CategorySelectListener mListener;

    private LayoutInflater mInflater;

    public CategoryView(Context context) {
        super(context);
        init();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The title TextView is made once and re-added by setData rather than inflated each time.
     */
    private void init() {
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(getContext());
        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(getResources().getColor(R.color.r7));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.getPaint().setFakeBoldText(true);

        mTextColorBlack = getResources().getColor(R.color.r7);
        mTextColorRed = getResources().getColor(R.color.nf);

        mSelectedDrawable = getResources().getDrawable(R.drawable.a98);
        // Bounds are set here because setCompoundDrawables, used for the check mark, draws a
        // drawable with its bounds as given rather than its intrinsic size.
        mSelectedDrawable.setBounds(0, 0, mSelectedDrawable.getMinimumWidth(), mSelectedDrawable.getMinimumHeight());
    }

    public void setData(Field field, boolean isExpanded, CategorySelectListener listener) {
        mListener = listener;
        // Clears the old rows and the title first; re-adding the title while it still has this
        // view as parent would throw.
        removeAllViews();
        // A null field or an empty or null filter list leaves the view empty.
        if (field == null || field.getCategoryFilterList() == null || field.getCategoryFilterList().size() <= 0) {
            return;
        }
        List<Field> filters = field.getCategoryFilterList();
        // When expanded the title is hidden and not added, so the rows start at the top.
        if (isExpanded) {
            mTitleView.setVisibility(GONE);
        } else {
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(field.getName());
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(mTitleView, titleParams);
            mTitleView.setPadding(0, DensityUtils.scaleInt(20), 0, 0);
        }
        // Two filters per row
        int size = filters.size();
        // Rounds up so an odd count gets a last row with one cell, e.g. 5 filters give 2 + 1 = 3
        // rows.
        int rowCount = size / 2 + size % 2;
        for (int i = 0; i < rowCount; i++) {
            View row = mInflater.inflate(R.layout.xy, null);
            TextView categoryName1 = (TextView) row.findViewById(R.id.adz);
            TextView categoryName2 = (TextView) row.findViewById(R.id.ae1);
            View selectedBg1 = row.findViewById(R.id.ady);
            View selectedBg2 = row.findViewById(R.id.ae0);
            // Row i holds filters 2i and 2i + 1.
            Field filter = filters.get(i * 2);
            categoryName1.setText(filter.getName());
            if (mListener != null && mListener.isSelected(filter.getId())) {
                categoryName1.setTextColor(mTextColorRed);
                categoryName1.setCompoundDrawables(null, null, mSelectedDrawable, null);
                selectedBg1.setVisibility(VISIBLE);
            } else {
                categoryName1.setTextColor(mTextColorBlack);
                categoryName1.setCompoundDrawables(null, null, null, null);
                selectedBg1.setVisibility(INVISIBLE);
            }
            setClickListener(filter, categoryName1, selectedBg1);

            if (filters.size() > i * 2 + 1) {
                row.findViewById(R.id.adx).setVisibility(VISIBLE);
                filter = filters.get(i * 2 + 1);
                categoryName2.setText(filter.getName());
                if (mListener != null && mListener.isSelected(filter.getId())) {
                    categoryName2.setTextColor(mTextColorRed);
                    categoryName2.setCompoundDrawables(null, null, mSelectedDrawable, null);
                    selectedBg2.setVisibility(VISIBLE);
                } else {
                    categoryName2.setTextColor(mTextColorBlack);
                    categoryName2.setCompoundDrawables(null, null, null, null);
                    selectedBg2.setVisibility(INVISIBLE);
                }
                setClickListener(filter, categoryName2, selectedBg2);
            } else {
                // INVISIBLE rather than GONE keeps the empty second cell's space, so a lone first
                // cell keeps the width of a full column.
                row.findViewById(R.id.adx).setVisibility(INVISIBLE);
            }
            addView(row);
        }
    }

    // Toggles the selection state of a filter on click
    private void setClickListener(final Field field, final TextView textView, final View selectedBg) {
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is read from the listener at click time, not cached, so changes made
                // elsewhere decide whether this click selects or deselects.
                if (mListener != null && mListener.isSelected(field.getId())) {
                    mListener.onDeselected(field);
                    textView.setTextColor(mTextColorBlack);
                    textView.setCompoundDrawables(null, null, null, null);
                    selectedBg.setVisibility(INVISIBLE);
                } else {
                    if (mListener != null) {
                        mListener.onSelected(field);
                    }
                    textView.setTextColor(mTextColorRed);
                    textView.setCompoundDrawables(null, null, mSelectedDrawable, null);
                    selectedBg.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Callbacks from CategoryView; isSelected is keyed by the filter id.
     */
    public interface CategorySelectListener {
        boolean isSelected(int fieldId);

        void onSelected(Field filter);

        void onDeselected(Field filter);
    }

}
