/*
 * Shows two product cells side by side in a white vertical container, followed by a separator
 * view. The constructors build a horizontal row of two PersonalizeLeftRightWidget cells once.
 * setData stores the model and display position; updateView then fills the cells from
 * promotionImgsItemList, applies the background and padding, and refreshes the separator. A click
 * on either cell reaches the registered ItemClickListener with index 0 or 1.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.model.spring.PersonalizeStyleTwoModel;

public class PersonalizeStyleTwoWidget extends LinearLayout {

    private PersonalizeStyleTwoModel mPersonalizeModel;
    private int mDisplayPosition;

    private LinearLayout mContent;
    private PersonalizeLeftRightWidget mLeft;
    private PersonalizeLeftRightWidget mRight;
    private View mSeparator;
    private ItemClickListener mItemClickListener;

    public PersonalizeStyleTwoWidget(Context context) {
        super(context);
        initView();
    }

    public PersonalizeStyleTwoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonalizeStyleTwoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Width 0 with weight 1 splits the row evenly between the two cells. The position is captured
     * per cell, and the listener is looked up only when a click happens, so it can be set at any
     * time.
     */
    private PersonalizeLeftRightWidget buildPersonalizeView(final int rightMargin, final int position) {
        final PersonalizeLeftRightWidget personalizeLeftRightWidget = new PersonalizeLeftRightWidget(getContext());
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(0, 0, rightMargin, 0);
        personalizeLeftRightWidget.setLayoutParams(params);
        personalizeLeftRightWidget.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        });
        return personalizeLeftRightWidget;
    }

    private void initView() {
        removeAllViews();
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // 构造基本展示视图
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        // The left cell's 4-pixel right margin forms the gap between the two cells.
        mLeft = buildPersonalizeView(4, 0);
        mRight = buildPersonalizeView(0, 1);

        mContent.addView(mLeft);
        mContent.addView(mRight);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 构造分隔线
        mSeparator = new View(getContext());
        addView(mSeparator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void updateView() {
        // With a null model or no items nothing is updated, including the separator, background
        // and padding.
        if (mPersonalizeModel == null || CollectionUtils.isEmpty(mPersonalizeModel.promotionImgsItemList)) {
            return;
        }
        // 显示左边的区域
        mLeft.setData(mPersonalizeModel.promotionImgsItemList.get(0));
        // 显示右边区域
        if (2 <= mPersonalizeModel.promotionImgsItemList.size()) {
            mRight.setData(mPersonalizeModel.promotionImgsItemList.get(1));
            mRight.setVisibility(View.VISIBLE);
        } else {
            mRight.setVisibility(View.INVISIBLE);
        }
        // 更新背景色和内边距
        mContent.setBackgroundColor(ColorUtils.parseColor(mPersonalizeModel.backgroundColor, R.color.ef));
        // Left and right padding both come from leftRightDistance.
        mContent.setPadding(
                mPersonalizeModel.leftRightDistance,
                mPersonalizeModel.topDistance,
                mPersonalizeModel.leftRightDistance,
                mPersonalizeModel.bottomDistance);
        // 设置分隔线
        BannerStyleHelper.updateSeparator(mSeparator, mDisplayPosition, mPersonalizeModel.getStyleType());
    }

    /**
     * 设置数据
     * @param model 模块数据
     * @param position 展示位置
     */
    public void setData(PersonalizeStyleTwoModel model, int position) {
        mPersonalizeModel = model;
        mDisplayPosition = position;
        updateView();
    }

    /**
     * 设置点击事件
     * @param listener 点击事件
     */
    public void setItemClickListener(ItemClickListener listener) {
        // Only stores the listener; the cell click handlers read it when tapped.
        mItemClickListener = listener;
    }
}
