/*
 * Builds a horizontal strip of size cells, each with a sub-property name above its value, and
 * places an arrow under the middle of the strip. setData filters the entries and counts the kept
 * ones in mCorrectSubPropertyCount. It adds one 53 dp cell per kept entry, with a 1-pixel divider
 * between kept neighbours, and then sets the arrow margin. getExpectWidth reads that count back
 * for sizing. setBottomArrowShift adjusts the margin from wherever setData left it, so a shift
 * only holds if it is made after setData. initView runs in the constructor, so the container and
 * arrow exist before any data arrives.
 */
package com.quanoto.modules.buy.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.buy.model.PropertyValues;
import com.quanoto.modules.buy.model.SubSkuPropertyValue;

import java.util.List;

/**
 * 尺码图
 */
public class SkuMeasurementChartView extends LinearLayout {
    private PropertyValues mPropertyValues;
    private LinearLayout mSpinnerViewContainer;
    private ImageView mBottomArrow;
    private int mBottomArrowLeftMargin = 0;
    /**
     * The number of entries from the last setData that had a non-null value with a non-blank name
     * and value. It is the basis of both the width and the arrow math.
     */
    private int mCorrectSubPropertyCount = 0;

    public SkuMeasurementChartView(Context context) {
        this(context, null);
    }

    public SkuMeasurementChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuMeasurementChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every cell uses this single width, so the expected width and the arrow position stay
     * consistent with the cells actually built.
     */
    private int getItemWidth() {
        return DensityUtils.dp2px(53f);
    }

    /**
     * Uses the same test as setData. For example, with the list [A, null, B], index 0 returns true
     * because of B, so a divider follows A, while index 2 returns false, so no divider trails the
     * last cell.
     */
    private boolean hasValidEntryAfter(List<SubSkuPropertyValue> list, int index) {
        for (int j = index + 1; j < list.size(); ++j) {
            SubSkuPropertyValue value = list.get(j);
            if (value != null && !StringUtils.isBlank(value.subPropertyName) && !StringUtils.isBlank(value.subPropertyValue)) {
                return true;
            }
        }
        return false;
    }

    public int getExpectWidth() {
        // Counts cell widths only, without the dividers, so 3 cells give 159 dp. The null check
        // returns 0 after an empty setData, which leaves the old count in place.
        return mPropertyValues != null ? mCorrectSubPropertyCount * getItemWidth() : 0;
    }

    public void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.or);
        setClickable(false);
        inflate(getContext(), R.layout.aiu, this);
        mSpinnerViewContainer = (LinearLayout) findViewById(R.id.drb);
        mBottomArrow = (ImageView) findViewById(R.id.drc);
    }

    /**
     * Subtracts from the current left margin, so a positive shift moves the arrow left and
     * repeated calls add up. A failure such as non-margin layout params is logged, not thrown.
     */
    public void setBottomArrowShift(int shift) {
        try {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mBottomArrow.getLayoutParams();
            mlp.leftMargin = mlp.leftMargin - shift;
            mBottomArrow.setLayoutParams(mlp);
        } catch (Throwable tr) {
            LogUtils.logException(tr);
        }
    }

    public void setData(PropertyValues propertyValues) {
        // Hides the view and clears mPropertyValues, so getExpectWidth reports 0.
        if (propertyValues == null || CollectionUtils.isEmpty(propertyValues.subSkuPropertyValueList)) {
            setVisibility(View.GONE);
            mPropertyValues = null;
            return;
        }
        // Reset before the rebuild so the count describes only this list and does not add to an
        // earlier call.
        mCorrectSubPropertyCount = 0;
        try {
            mPropertyValues = propertyValues;
            // Drops the cells from any earlier call before new ones are added.
            mSpinnerViewContainer.removeAllViews();
            List<SubSkuPropertyValue> subSkuPropertyValueList = propertyValues.subSkuPropertyValueList;
            for (int i = 0; i < subSkuPropertyValueList.size(); ++i) {
                SubSkuPropertyValue subSkuPropertyValue = subSkuPropertyValueList.get(i);
                if (subSkuPropertyValue == null || StringUtils.isBlank(subSkuPropertyValue.subPropertyName) || StringUtils.isBlank(subSkuPropertyValue.subPropertyValue)) {
                    continue;
                }
                mCorrectSubPropertyCount++;
                LinearLayout skuView = new LinearLayout(getContext());
                skuView.setOrientation(VERTICAL);
                // Each cell is 53 by 36 dp: an 18 dp name row, a 0.5 dp line and the value taking
                // the rest.
                skuView.setLayoutParams(new LinearLayout.LayoutParams(getItemWidth(), DensityUtils.dp2px(36f)));

                TextView propertyTv = new TextView(getContext());
                propertyTv.setText(subSkuPropertyValue.getSubPropertyName());
                propertyTv.setTextColor(getResources().getColor(R.color.n_));
                propertyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                propertyTv.setGravity(Gravity.CENTER);
                propertyTv.setSingleLine(true);
                propertyTv.setEllipsize(TextUtils.TruncateAt.END);
                propertyTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(18f)));
                skuView.addView(propertyTv);

                View hLine = new View(getContext());
                ViewGroup.LayoutParams hLineParam = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(0.5f));
                hLine.setLayoutParams(hLineParam);
                hLine.setBackgroundColor(getResources().getColor(R.color.nb));
                skuView.addView(hLine);

                TextView valueTv = new TextView(getContext());
                valueTv.setTextColor(getResources().getColor(R.color.pl));
                valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                valueTv.setGravity(Gravity.CENTER);
                valueTv.setText(subSkuPropertyValue.getSubPropertyValue());
                valueTv.setSingleLine(true);
                // Height 0 with weight 1 lets the value fill whatever remains of the 36 dp cell
                // after the name row and line.
                LinearLayout.LayoutParams valueTvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                valueTvParam.weight = 1f;
                valueTv.setLayoutParams(valueTvParam);
                skuView.addView(valueTv);

                mSpinnerViewContainer.addView(skuView);

                // A divider is added only when a later entry will also be drawn.
                if (hasValidEntryAfter(subSkuPropertyValueList, i)) {
                    View vLine = new View(getContext());
                    vLine.setBackgroundColor(getResources().getColor(R.color.nb));
                    vLine.setLayoutParams(new LinearLayoutCompat.LayoutParams(1, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                    mSpinnerViewContainer.addView(vLine);
                }
            }
            // Half the total cell width minus 4.5 dp. For example, three cells give about 79.5 −
            // 4.5 = 75 dp, with integer division done in pixels.
            mBottomArrowLeftMargin = mCorrectSubPropertyCount * getItemWidth() / 2 - DensityUtils.dp2px(4.5f);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mBottomArrow.getLayoutParams();
            mlp.leftMargin = mBottomArrowLeftMargin;
            mBottomArrow.setLayoutParams(mlp);
        } catch (Throwable tr) {
            LogUtils.logException(tr);
        }
    }
}
