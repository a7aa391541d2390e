/*
 * Shows up to four personalized items in one horizontal row, with a separator view below it.
 * initView builds the row once from four equal-weight PersonalizeTopBottomWidget children, each
 * wired to report its fixed slot index to the item click listener. setData stores a display
 * position and the model, then fills the slots from the model's list, pads and colours the row,
 * and styles the separator. The listener is read when a click happens, so it can be set before or
 * after setData.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.model.spring.PersonalizeStyleFourModel;
import com.quanoto.modules.main.model.spring.PersonalizeSubmModel;

import java.util.List;

public class PersonalizeStyleFourWidget extends LinearLayout {

    private LinearLayout mContent;
    private PersonalizeTopBottomWidget mFirst;
    private PersonalizeTopBottomWidget mSecond;
    private PersonalizeTopBottomWidget mThird;
    private PersonalizeTopBottomWidget mFourth;
    private View mSeparator;

    private PersonalizeStyleFourModel mPersonalizeModel;

    private ItemClickListener mItemClickListener;

    /**
     * Passed with the value 3 to BannerStyleHelper.updateSeparator when the separator is styled.
     */
    private int mDisplayPosition;

    public PersonalizeStyleFourWidget(Context context) {
        super(context);
        initView();
    }

    public PersonalizeStyleFourWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonalizeStyleFourWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Zero width with weight 1 makes the four children share the row's width equally after their
     * right margins. The position is captured in the lambda, so a click reports the slot index,
     * which equals the list index the slot is given in updateView.
     */
    private PersonalizeTopBottomWidget buildPersonalizeView(int marginRight, int position) {
        PersonalizeTopBottomWidget personalizeTopBottomWidget = new PersonalizeTopBottomWidget(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(0, 0, marginRight, 0);
        personalizeTopBottomWidget.setLayoutParams(layoutParams);
        personalizeTopBottomWidget.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
        return personalizeTopBottomWidget;
    }

    private void initView() {
        removeAllViews();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(HORIZONTAL);
        // Right margin in raw pixels; the last item has none.
        int margin = 4;
        int lastMargin = 0;
        mFirst = buildPersonalizeView(margin, 0);
        mSecond = buildPersonalizeView(margin, 1);
        mThird = buildPersonalizeView(margin, 2);
        mFourth = buildPersonalizeView(lastMargin, 3);
        mContent.addView(mFirst);
        mContent.addView(mSecond);
        mContent.addView(mThird);
        mContent.addView(mFourth);

        // The row's height wraps its children, which use MATCH_PARENT as their own height.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(mContent, contentParams);
        mSeparator = new View(getContext());
        // The separator gets no styling here; BannerStyleHelper sets it up in updateView.
        addView(mSeparator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    private void updateView() {
        // Nothing changes when the model is null or its list is empty. A non-empty list is also
        // what makes get(0) below valid.
        if (mPersonalizeModel != null && !CollectionUtils.isEmpty(mPersonalizeModel.promotionImgsItemList)) {
            mContent.setBackgroundColor(ColorUtils.parseColor(mPersonalizeModel.backgroundColor, R.color.ef));
            // The model's distances are passed to setPadding as pixels, with no dp conversion.
            mContent.setPadding(mPersonalizeModel.leftRightDistance, mPersonalizeModel.topDistance, mPersonalizeModel.leftRightDistance, mPersonalizeModel.bottomDistance);
            // Each item image is 16% of the screen width, truncated, so a 1080px screen gives
            // 172px squares.
            int size = (int) (DensityUtils.getScreenWidth() * 0.16f);
            List<PersonalizeSubmModel> modelList = mPersonalizeModel.promotionImgsItemList;
            mFirst.setData(modelList.get(0), size, size);
            // Slots with no matching item in the list are skipped.
            if (modelList.size() >= 2) {
                mSecond.setData(modelList.get(1), size, size);
            }
            if (modelList.size() >= 3) {
                mThird.setData(modelList.get(2), size, size);
            }
            if (modelList.size() >= 4) {
                mFourth.setData(modelList.get(3), size, size);
            }
            BannerStyleHelper.updateSeparator(mSeparator, mDisplayPosition, 3);
        }
    }

    /**
     * The position is stored before updateView runs, because updateView reads it for the
     * separator.
     */
    public void setData(PersonalizeStyleFourModel model, int position) {
        mDisplayPosition = position;
        mPersonalizeModel = model;
        updateView();
    }

    /**
     * Replaces any earlier listener. A null listener makes the slot clicks do nothing.
     */
    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }
}
