/*
 * Shows a size chart as a row of fixed-width columns, each with a small name above a divider and
 * the value below, built from the valid entries of a PropertyValues list. setData rebuilds the
 * columns, counts the valid entries and places the bottom arrow under the middle of the row.
 * getExpectWidth reports the width from that count, and setBottomArrowShift moves the arrow as the
 * chart scrolls horizontally. Any error while building or shifting is caught and passed to
 * ErrorReporter instead of being thrown.
 */
package com.quanoto.sku.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.quanoto.R;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.modules.sku.model.SubSkuPropertyValue;

import app.util.DensityUtils;
import app.util.StringHelper;

import java.util.List;

import app.log2.ErrorReporter;

import app.util2.ListUtils;

/**
 * 尺码规格表的数据模块
 */

public class SkuMeasurementChartView extends LinearLayout {

    private LinearLayout mSpinnerViewContainer; //尺码规格动态添加内容view容器
    private ImageView mBottomArrow;//箭头

    private PropertyValues mPropertyValues;
    private int mBottomArrowLeftMargin = 0;

    /**
     * Counts the entries with both a non-blank name and a non-blank value; it drives the expected
     * width and the arrow position.
     */
    private int mCorrectSubPropertyCount = 0;//有效绑定的尺码规格表个数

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

    public int getExpectWidth() {
        // Returns 0 when the last setData got null or empty data, since that path clears
        // mPropertyValues. Otherwise each valid column adds getItemWidth(), so three columns give
        // three times dpToPx(53).
        if (mPropertyValues != null) {
            return mCorrectSubPropertyCount * getItemWidth();
        }
        return 0;
    }

    private int getItemWidth() {
        return DensityUtils.dpToPx(53);
    }

    private boolean hasValidEntryAfter(List<SubSkuPropertyValue> list, int index) {
        // Scans only the entries after index and returns true at the first one that setData would
        // draw, using the same null and blank checks.
        for (int j = index + 1; j < list.size(); j++) {
            SubSkuPropertyValue value = list.get(j);
            if (value != null && !StringHelper.isBlank(value.subPropertyName) && !StringHelper.isBlank(value.subPropertyValue)) {
                return true;
            }
        }
        return false;
    }

    public void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.s_);
        setClickable(false);

        inflate(getContext(), R.layout.sku_measurement_chart_view, this);
        mSpinnerViewContainer = findViewById(R.id.id_sku_linearlayout);
        mBottomArrow = findViewById(R.id.id_bottom_arrow);
    }

    /**
     * 箭头动态位置挪移
     *
     * @param shiftValue 尺码规格表的水平滚动距离值 */
    public void setBottomArrowShift(int shiftValue) {
        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBottomArrow.getLayoutParams();
            // Subtracts from the current margin, so shifts add up across calls; the next
            // successful setData resets the margin.
            layoutParams.leftMargin -= shiftValue;
            mBottomArrow.setLayoutParams(layoutParams);
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

    public void setData(PropertyValues data) {
        // Null or empty data hides the view and clears mPropertyValues, but leaves the old columns
        // and count in place.
        if (data == null || ListUtils.isEmptyCollection(data.subSkuPropertyValueList)) {
            setVisibility(GONE);
            mPropertyValues = null;
            return;
        }

        // Reset before the loop so the count reflects only this call's entries.
        mCorrectSubPropertyCount = 0;//有效数字个数

        try {
            mPropertyValues = data;
            mSpinnerViewContainer.removeAllViews();//清除历史

            LinearLayout subPropertyLinearLayout;
            TextView thinTextView;//小文字
            TextView boldTextView;//大文字
            LinearLayout.LayoutParams layoutParams;
            List<SubSkuPropertyValue> subSkuPropertyValueList = data.subSkuPropertyValueList;

            for (int i = 0; i < subSkuPropertyValueList.size(); i++) {
                SubSkuPropertyValue subSkuPropertyValue = subSkuPropertyValueList.get(i);
                // An entry is drawn only if it is non-null and both its name and value are
                // non-blank; skipped entries get no column and no separator.
                if (subSkuPropertyValue == null || StringHelper.isBlank(subSkuPropertyValue.subPropertyName) || StringHelper.isBlank(subSkuPropertyValue.subPropertyValue)) {
                    //名字或者值空则跳过
                    continue;
                }

                mCorrectSubPropertyCount++;

                subPropertyLinearLayout = new LinearLayout(getContext());
                subPropertyLinearLayout.setOrientation(LinearLayout.VERTICAL);
                // Each column is getItemWidth() wide and 36dp tall: an 18dp name row, a half-dp
                // line, and a value row with weight 1 that takes the rest.
                layoutParams = new LinearLayout.LayoutParams(getItemWidth(), DensityUtils.dpToPx(36));
                subPropertyLinearLayout.setLayoutParams(layoutParams);

                thinTextView = new TextView(getContext());
                thinTextView.setText(subSkuPropertyValue.getSubPropertyName());
                thinTextView.setTextColor(0xffb3b3b3);
                thinTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                thinTextView.setGravity(Gravity.CENTER);
                thinTextView.setSingleLine(true);
                thinTextView.setEllipsize(TextUtils.TruncateAt.END);
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(18));
                thinTextView.setLayoutParams(layoutParams);
                subPropertyLinearLayout.addView(thinTextView);


                View lineView = new View(getContext());
                LinearLayoutCompat.LayoutParams lineViewLayoutParams = new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(0.5f));
                lineView.setLayoutParams(lineViewLayoutParams);
                lineView.setBackgroundColor(0xff656565);
                subPropertyLinearLayout.addView(lineView);

                boldTextView = new TextView(getContext());
                boldTextView.setTextColor(getResources().getColor(R.color.tv));
                boldTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                boldTextView.setGravity(Gravity.CENTER);
                boldTextView.setText(subSkuPropertyValue.getSubPropertyValue());
                boldTextView.setSingleLine(true);
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 1;
                boldTextView.setLayoutParams(layoutParams);
                subPropertyLinearLayout.addView(boldTextView);

                // The column is added before the separator check, so separators fall only between
                // columns. For entries A, then B with a blank value, then C, one separator goes
                // between A and C and none after C.
                mSpinnerViewContainer.addView(subPropertyLinearLayout);

                // A separator is added only when a later entry will also be drawn.
                if (hasValidEntryAfter(subSkuPropertyValueList, i)) {
                    //添加分割栏
                    View view = new View(getContext());
                    view.setBackgroundColor(0xff656565);
                    view.setLayoutParams(new LinearLayoutCompat.LayoutParams(1, LayoutParams.MATCH_PARENT));
                    mSpinnerViewContainer.addView(view);
                }
            }

            //修改箭头位置
            mBottomArrowLeftMargin = mCorrectSubPropertyCount * getItemWidth() / 2 - DensityUtils.dpToPx(4.5f);
            // The margin is half the columns' total width minus 4.5dp. If dpToPx(53) is 106 and
            // dpToPx(4.5f) is 9, three columns give 3*106/2 - 9 = 150 pixels, with integer
            // division truncating odd products.
            ViewGroup.MarginLayoutParams arrowLayoutParams = (ViewGroup.MarginLayoutParams) mBottomArrow.getLayoutParams();
            arrowLayoutParams.leftMargin = mBottomArrowLeftMargin;
            mBottomArrow.setLayoutParams(arrowLayoutParams);
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

}
