/*
 * Shows up to three product cells side by side in a white vertical container, followed by a
 * separator view. The constructors build a horizontal row of three PersonalizeTopBottomWidget
 * cells once. setData then stores the model and display position and pushes the first entries of
 * promotionImgsItemList into the cells, using a square image size derived from the screen width. A
 * click on a cell goes to the registered ItemClickListener with that cell's index.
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
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.model.spring.PersonalizeStyleThreeModel;
import com.quanoto.modules.main.model.spring.PersonalizeSubmModel;

import java.util.List;

public class PersonalizeStyleThreeWidget extends LinearLayout {

    private PersonalizeStyleThreeModel mPersonalizeModel;
    private int mDisplayPosition;

    private LinearLayout mContent;
    private PersonalizeTopBottomWidget mLeft;
    private PersonalizeTopBottomWidget mMiddle;
    private PersonalizeTopBottomWidget mRight;
    private View mSeparator;
    private ItemClickListener mItemClickListener;

    public PersonalizeStyleThreeWidget(Context context) {
        super(context);
        initView();
    }

    public PersonalizeStyleThreeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonalizeStyleThreeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each cell gets width 0 and weight 1, so the cells share the row's width equally. The
     * position is captured per cell, and the listener field is read only when a click happens, so
     * a listener set later still works and a null listener means clicks are ignored.
     */
    private PersonalizeTopBottomWidget buildPersonalizeView(final int rightMargin, final int position) {
        PersonalizeTopBottomWidget personalizeTopBottomWidget = new PersonalizeTopBottomWidget(getContext());
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(0, 0, rightMargin, 0);
        personalizeTopBottomWidget.setLayoutParams(params);
        personalizeTopBottomWidget.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        });
        return personalizeTopBottomWidget;
    }

    private void initView() {
        removeAllViews();
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // 构造基本展示视图
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        // Only the left and middle cells get a 4-pixel right margin, so the gaps sit between cells
        // and not after the last one.
        mLeft = buildPersonalizeView(4, 0);
        mMiddle = buildPersonalizeView(4, 1);
        mRight = buildPersonalizeView(0, 2);

        mContent.addView(mLeft);
        mContent.addView(mMiddle);
        mContent.addView(mRight);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 构建分割线
        mSeparator = new View(getContext());
        addView(mSeparator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void updateView() {
        // A null model or an empty item list skips the whole update, leaving whatever the cells
        // showed before.
        if (mPersonalizeModel == null || CollectionUtils.isEmpty(mPersonalizeModel.promotionImgsItemList)) {
            return;
        }
        // 更新背景色和内边距
        mContent.setBackgroundColor(ColorUtils.parseColor(mPersonalizeModel.backgroundColor, R.color.ef));
        // leftRightDistance is used for both horizontal sides.
        mContent.setPadding(
                mPersonalizeModel.leftRightDistance,
                mPersonalizeModel.topDistance,
                mPersonalizeModel.leftRightDistance,
                mPersonalizeModel.bottomDistance);
        // 计算图片大小
        int imgWidthHeight = (int) (DensityUtils.getScreenWidth() * 0.18666667f);
        // 填充数据
        List<PersonalizeSubmModel> data = mPersonalizeModel.promotionImgsItemList;
        // The list is non-empty here, so index 0 exists; the middle and right cells are filled
        // only when the list has at least two or three entries, and any further entries are not
        // shown.
        mLeft.setData(data.get(0), imgWidthHeight, imgWidthHeight);
        if (2 <= data.size()) {
            mMiddle.setData(data.get(1), imgWidthHeight, imgWidthHeight);
        }
        if (3 <= data.size()) {
            mRight.setData(data.get(2), imgWidthHeight, imgWidthHeight);
        }
        // 刷新分割线
        BannerStyleHelper.updateSeparator(mSeparator, mDisplayPosition, 3);
    }

    /**
     * 设置数据
     * @param model 模块数据模型
     * @param position 展示位置
     */
    public void setData(PersonalizeStyleThreeModel model, int position) {
        mDisplayPosition = position;
        mPersonalizeModel = model;
        updateView();
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }
}
