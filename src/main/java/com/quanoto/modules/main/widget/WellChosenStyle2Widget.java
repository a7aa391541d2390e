/*
 * Shows two well-chosen activity items side by side from a WellChosenModel. Below them sits a
 * separator whose look depends on the module that follows. initView inflates the layout, gives
 * both item widgets the same square image size and tags them with indexes 0 and 1. setData stores
 * the model, the next module and the show location, then updateView redraws. Clicks report the
 * tagged index to the item listener. refresh updates the countdowns on both items.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.main.model.spring.WellChosenModel;

import java.util.List;

public class WellChosenStyle2Widget extends LinearLayout implements View.OnClickListener, Refreshable {
    private com.quanoto.base.ui.listener.OnItemClickListener mItemClickListener;
    private WellChosenModel mWellChosenModel;
    /**
     * Module shown after this one, used only to compare its group with this model's group.
     */
    private com.quanoto.modules.main.model.spring.SpringModule mNextModule;
    private WellChosenDoubleImageWidget mFirstActivity;
    private WellChosenDoubleImageWidget mSecondActivity;
    /**
     * Passed to BannerStyleHelper to choose the separator style when the groups differ.
     */
    private int mShowLocation;
    private View mSeparator;

    public WellChosenStyle2Widget(Context context) {
        super(context);
        initView(context);
    }

    public WellChosenStyle2Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WellChosenStyle2Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initImageParams(View imageView, int index) {
        // The tag stores the item index, which onClick reads back and hands to the listener.
        imageView.setOnClickListener(this);
        imageView.setTag(index);
    }

    private void initView(Context context) {
        // Clears any children before inflating, so the layout is attached only once.
        removeAllViews();
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.well_chosen_style_2_widget, this, true);
        mFirstActivity = (WellChosenDoubleImageWidget) findViewById(R.id.well_chosen_two_first);
        mSecondActivity = (WellChosenDoubleImageWidget) findViewById(R.id.well_chosen_two_second);
        mSeparator = findViewById(R.id.well_chosen_two_separator);

        // screen width minus the horizontal margins on both sides, shared by four images
        int availableWidth = DensityUtils.getScreenWidth() - (DensityUtils.dpToPx(15) + DensityUtils.dpToPx(10) + DensityUtils.dpToPx(3)) * 2;
        // Example: a 1080px screen at density 3 gives (45 + 30 + 9) * 2 = 168px of margins, so 912
        // / 4 = 228px per side. Integer division drops any remainder.
        int itemSize = availableWidth / 4;
        int cardWidth = itemSize;
        int cardHeight = itemSize;

        mFirstActivity.setImageWidthHeight(cardWidth, cardHeight);
        mSecondActivity.setImageWidthHeight(cardWidth, cardHeight);

        initImageParams(mFirstActivity, 0);
        initImageParams(mSecondActivity, 1);
    }

    private void updateImage(WellChosenDoubleImageWidget widget, List<WellChosenModel.ImageModel> list, int index) {
        // If the list is shorter than the index, that widget is not updated and keeps its earlier
        // data; a one-element list updates only the first widget.
        if (index < list.size()) {
            widget.setData(list.get(index));
        }
    }

    private void updateView() {
        // A missing model or item list hides the whole widget instead of showing empty cards.
        if (mWellChosenModel == null || mWellChosenModel.getWellChosenActivityModuleItemList() == null) {
            setVisibility(View.GONE);
        } else {
            if (getVisibility() != View.VISIBLE) {
                this.setVisibility(View.VISIBLE);
            }

            List<WellChosenModel.ImageModel> list = mWellChosenModel.getWellChosenActivityModuleItemList();
            updateImage(mFirstActivity, list, 0);
            updateImage(mSecondActivity, list, 1);

            String curGroup = mWellChosenModel.getGroup();
            String nextGroup = null;
            // A null next module, or one of another type, leaves nextGroup null, so the helper
            // picks the separator.
            if (mNextModule instanceof WellChosenModel) {
                nextGroup = ((WellChosenModel) mNextModule).getGroup();
            }

            // modules of the same group are joined by a thin line
            if (curGroup != null && curGroup.equals(nextGroup)) {
                // The height here is 2 raw pixels, not dp.
                mSeparator.getLayoutParams().height = 2;
                mSeparator.setBackgroundColor(com.quanoto.base.util.ResourceUtil.getColor(R.color.grey_f2f2f2));
            } else {
                BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mWellChosenModel.getStyleType());
            }
        }
    }

    @Override
    public boolean needRefresh() {
        // True only when a model is present and reports a refresh status; refresh then updates
        // both countdowns.
        return mWellChosenModel != null && mWellChosenModel.getRefreshStatus();
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag, or clicks while no listener is set, are ignored.
        if (v.getTag() instanceof Integer) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }
    }

    @Override
    public void refresh() {
        mFirstActivity.updateCountdown();
        mSecondActivity.updateCountdown();
    }

    public void setData(WellChosenModel model, com.quanoto.modules.main.model.spring.SpringModule next, int showLocation) {
        mWellChosenModel = model;
        mNextModule = next;
        mShowLocation = showLocation;
        updateView();
    }

    public void setOnItemClickListener(com.quanoto.base.ui.listener.OnItemClickListener issueListener) {
        mItemClickListener = issueListener;
    }
}
