/*
 * Shows a horizontally scrolling row of radio buttons, one per supported sort type in the data
 * passed to setData, and keeps track of which one is selected. setData copies the list, picks the
 * type to select through initType, rebuilds the buttons with ids equal to their list index, and
 * checks that index. The group then calls onCheckedChanged, which records the selection, bolds the
 * chosen label, notifies the listener when the type changed and scrolls the button into view. The
 * selection fields survive rebuilds, so a later setData reselects the same type if it is still in
 * the list.
 */
package com.quanoto.modules.seeding.search.result.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanoto.R;
import com.quanoto.modules.seeding.search.result.model.SeedingSearchResultData;
import com.quanoto.modules.seeding.search.result.model.SupportedCheckboxItem;

import app.util.DensityUtils;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SeedingSearchFilterBar extends HorizontalScrollView implements RadioGroup.OnCheckedChangeListener {

    private List<SupportedCheckboxItem> mSupportedCheckboxList = new ArrayList<>();

    private RadioGroup mRadioGroup;

    private Paint mPaint;

    /**
     * Integer.MIN_VALUE + 1 in both mSelectType and mOptType marks that nothing has been selected
     * yet, and initType tests for exactly this pair.
     */
    private int mSelectType = Integer.MIN_VALUE + 1;
    private int mOptType = Integer.MIN_VALUE + 1;
    private String mSelectName = "";

    public SeedingSearchFilterBar(Context context) {
        super(context);
        init();
    }

    public SeedingSearchFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingSearchFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRadioGroup = new RadioGroup(getContext());
        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        mRadioGroup.setOnCheckedChangeListener(this);
        addView(mRadioGroup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * 选中type
     */
    private void initType(boolean isChoose) {
        // With isChoose true, the last item whose opt type is 2 wins, and if no item has it the
        // previous selection is kept. Otherwise the first item is taken only when nothing was
        // selected before, so an existing selection survives. The get(0) call relies on setData
        // having already rejected an empty list.
        if (isChoose) {
            for (int i = 0; i < mSupportedCheckboxList.size(); i++) {
                if (2 == mSupportedCheckboxList.get(i).getOptType()) {
                    mSelectType = mSupportedCheckboxList.get(i).getType();
                    mOptType = mSupportedCheckboxList.get(i).getOptType();
                    mSelectName = mSupportedCheckboxList.get(i).getName();
                }
            }
        } else {
            if (mSelectType == Integer.MIN_VALUE + 1 && mOptType == Integer.MIN_VALUE + 1) {
                mSelectType = mSupportedCheckboxList.get(0).getType();
                mOptType = mSupportedCheckboxList.get(0).getOptType();
                mSelectName = mSupportedCheckboxList.get(0).getName();
            }
        }
    }

    /**
     * Scrolls so the button's left edge sits 15 scaled pixels from the visible left edge. A
     * position at or beyond the child count is ignored.
     */
    private void scrollToCenter(int position) {
        if (mRadioGroup.getChildCount() <= position) {
            return;
        }
        RadioButton check = (RadioButton) mRadioGroup.getChildAt(position);
        int scrollX = check.getLeft() - DensityUtils.scaleInt(15);
        smoothScrollTo(scrollX, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Draws a 2-pixel divider along the bottom edge, on top of the children, as long as the
        // measured content width rather than the visible width.
        mPaint.setStrokeWidth(2);
        mPaint.setColor(getResources().getColor(R.color.ii));
        canvas.drawLine(0, getHeight(), mRadioGroup.getMeasuredWidth(), getHeight(), mPaint);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, final int checkedId) {
        // Skips events fired while the buttons and the list are out of step, because checkedId is
        // used as a list index below.
        if (group.getChildCount() != mSupportedCheckboxList.size()) {
            return;
        }
        for (int i = 0; i < mSupportedCheckboxList.size(); i++) {
            SupportedCheckboxItem item = mSupportedCheckboxList.get(i);

            // Button ids equal list indexes (set in setData), so checkedId is matched against i.
            // The id of -1 sent by clearCheck matches nothing and only unbolds every label.
            if (i == checkedId) {
                // Only a change of type is reported: the rebuild in setData checks the current
                // type again.
                boolean changed = item.getType() != mSelectType || item.getOptType() != mOptType;
                mSelectType = item.getType();
                mOptType = item.getOptType();
                mSelectName = item.getName();

                ((RadioButton) group.getChildAt(i)).getPaint().setFakeBoldText(true);
                if (changed && mOnTypeSelectedListener != null) {
                    mOnTypeSelectedListener.onTypeSelected(item);
                }
                // Posted so the scroll reads the button's position after the current event, which
                // matters right after setData has added new buttons.
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToCenter(checkedId);
                    }
                });
            } else {
                ((RadioButton) group.getChildAt(i)).getPaint().setFakeBoldText(false);
            }
        }
    }

    public String getSelectName() {
        return mSelectName;
    }

    public void setData(SeedingSearchResultData data, boolean optType, boolean isChoose) {

        // If any check fails, the previous buttons and selection are left untouched.
        if (!optType || data == null || ListUtils.isEmptyCollection(data.getSupportedSortType())) {
            return;
        }

        mSupportedCheckboxList.clear();
        mSupportedCheckboxList.addAll(data.getSupportedSortType());
        int seleted = 0;
        // Must run after the list is refilled, because initType reads it.
        initType(isChoose);
        mRadioGroup.removeAllViews();
        for (int i = 0; i < mSupportedCheckboxList.size(); i++) {
            SupportedCheckboxItem item = mSupportedCheckboxList.get(i);
            RadioButton button = (RadioButton) View.inflate(getContext(), item.getItemType(), null);
            button.setText(item.getName());
            button.setId(i);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Outer edges get 15 scaled pixels, and each pair of neighbours gets a 15dp gap from
            // two 7.5dp margins. With three items the layout is 15 | A 7.5 | 7.5 B 7.5 | 7.5 C |
            // 15. A single item takes only the first branch and ends with a 7.5dp right margin.
            if (i == 0) {
                params.leftMargin = DensityUtils.scaleInt(15);
                params.rightMargin = (int) DensityUtils.dpToPxRaw(getContext(), 7.5f);
            } else if (i == mSupportedCheckboxList.size() - 1) {
                params.leftMargin = (int) DensityUtils.dpToPxRaw(getContext(), 7.5f);
                params.rightMargin = DensityUtils.scaleInt(15);
            } else {
                params.leftMargin = (int) DensityUtils.dpToPxRaw(getContext(), 7.5f);
                params.rightMargin = (int) DensityUtils.dpToPxRaw(getContext(), 7.5f);
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            mRadioGroup.addView(button, params);
            // If several items match, the last matching index wins. With no match, the first
            // button is checked.
            if (item.getType() == mSelectType && item.getOptType() == mOptType) {
                seleted = i;
            }
        }
        // Clearing first makes check fire onCheckedChanged even when the index equals the
        // previously checked one, so the new buttons still get bolded and scrolled.
        mRadioGroup.clearCheck();
        mRadioGroup.check(seleted);
    }

    OnTypeSelectedListener mOnTypeSelectedListener;

    /**
     * Only one listener is held, and onCheckedChanged calls it only when the type or opt type
     * differs from the previous selection.
     */
    public void setOnTypeSelectedListener(OnTypeSelectedListener l) {
        mOnTypeSelectedListener = l;
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(SupportedCheckboxItem item);
    }
}
