/*
 * Lays out up to four promotion items side by side in one horizontal row, with a separator view
 * underneath, as a Tangram cell view. The row and its four equal-width columns are built once at
 * construction. Each bind from postBindView resolves a PromotionBaseModel for the cell and caches
 * a parsed model back on the cell; setData then stores it and redraws through updateView. Clicking
 * a column calls mItemClickListener with the column index 0 to 3, and cellInited installs the
 * listener that forwards clicks with the cell to HomeEventHandler. Items past the fourth are
 * ignored.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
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
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.SpringManager;
import com.quanoto.modules.main.model.spring.PromotionBaseModel;
import com.quanoto.modules.main.model.spring.PromotionGoodsModel;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class PromotionStyleFourPlusWidget extends LinearLayout implements ITangramViewLifeCycle {

    /**
     * Column widgets for item indexes 0 to 3, in the order mFirst, mSecond, mThird, mFourth; they
     * are created once in initView and reused on every bind.
     */
    private PromotionVerticalFourWidget mFirst;
    private PromotionVerticalFourWidget mFourth;
    private PromotionVerticalFourWidget mSecond;
    private LinearLayout mContent;
    /**
     * Model of the latest bind. The listener from cellInited reads it again at click time, so a
     * click reports the model currently shown.
     */
    private PromotionBaseModel mPromotionModel;
    /**
     * Passed with the style type to BannerStyleHelper to set up the separator; postBindView always
     * sets it to 1.
     */
    private int mShowLocation;
    /**
     * Read at click time rather than captured, so a listener set after the columns are built still
     * gets their clicks; while it is null, clicks do nothing.
     */
    private ItemClickListener mItemClickListener;
    private PromotionVerticalFourWidget mThird;
    private View mSeparator;

    public PromotionStyleFourPlusWidget(Context context) {
        super(context);
        initView();
    }

    public PromotionStyleFourPlusWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionStyleFourPlusWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Creates one column of the given width, wrap-content height and left margin in pixels. The
     * final position is fixed per column and is what its click reports.
     */
    private PromotionVerticalFourWidget buildPromotionWidget(int width, int leftMargin, final int position) {
        final PromotionVerticalFourWidget promotionVerticalFourWidget = new PromotionVerticalFourWidget(getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftMargin;
        promotionVerticalFourWidget.setLayoutParams(layoutParams);
        promotionVerticalFourWidget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(promotionVerticalFourWidget, position);
                }
            }
        });
        return promotionVerticalFourWidget;
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        // Clearing first means the content row and the separator are the only children this method
        // adds.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        // four equal columns separated by three 4px gaps
        int imgWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2 - 4 * 3) / 4f);
        // Only the first column has no left margin, so the row starts flush at the padding; the
        // other three each add the 4px gap.
        mFirst = buildPromotionWidget(imgWidth, 0, 0);
        mSecond = buildPromotionWidget(imgWidth, 4, 1);
        mThird = buildPromotionWidget(imgWidth, 4, 2);
        mFourth = buildPromotionWidget(imgWidth, 4, 3);
        mContent.addView(mFirst);
        mContent.addView(mSecond);
        mContent.addView(mThird);
        mContent.addView(mFourth);
        addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeparator = new View(getContext());
        // -2 is WRAP_CONTENT for both sides; updateView sets the separator's look on each bind
        // that has items.
        addView(mSeparator, new LinearLayout.LayoutParams(-2, -2));
    }

    private void updateView() {
        // A null model or an empty list hides the content row left by the previous bind.
        if (mPromotionModel == null || CollectionUtils.isEmpty(mPromotionModel.promotionModelItemList)) {
            mContent.setVisibility(GONE);
            return;
        }
        mContent.setVisibility(VISIBLE);
        int imgRadius = mPromotionModel.getBackRoundRadius();
        // The separator is only updated when there is something to show; the early return above
        // leaves it as it was.
        BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mPromotionModel.getStyleType());
        List<PromotionGoodsModel> promotionItems = mPromotionModel.promotionModelItemList;
        // Index 0 exists here because of the check above; each later column checks the size before
        // indexing. A null or missing item makes its column INVISIBLE rather than GONE, so the
        // other columns keep their slots. For example, with three items the fourth slot stays
        // blank at its 252px width.
        if (promotionItems.get(0) != null) {
            // The item is changed in place, so showType 2 stays on the model object that the cell
            // holds.
            promotionItems.get(0).showType = 2;
            mFirst.setVisibility(View.VISIBLE);
            mFirst.setData(promotionItems.get(0), imgRadius);
        } else {
            mFirst.setVisibility(View.INVISIBLE);
        }
        if (2 <= promotionItems.size() && promotionItems.get(1) != null) {
            promotionItems.get(1).showType = 2;
            mSecond.setVisibility(View.VISIBLE);
            mSecond.setData(promotionItems.get(1), imgRadius);
        } else {
            mSecond.setVisibility(View.INVISIBLE);
        }
        if (3 <= promotionItems.size() && promotionItems.get(2) != null) {
            promotionItems.get(2).showType = 2;
            mThird.setVisibility(View.VISIBLE);
            mThird.setData(promotionItems.get(2), imgRadius);
        } else {
            mThird.setVisibility(View.INVISIBLE);
        }
        if (4 <= promotionItems.size() && promotionItems.get(3) != null) {
            promotionItems.get(3).showType = 2;
            mFourth.setVisibility(View.VISIBLE);
            mFourth.setData(promotionItems.get(3), imgRadius);
        } else {
            mFourth.setVisibility(View.INVISIBLE);
        }
        // Both sides are 10dp, matching the 10dp * 2 taken off the screen width in initView. Top
        // and bottom come from the model and go straight to setPadding, so they are pixel values.
        int left = DensityUtils.dpFloatToPx(10f);
        int right = DensityUtils.dpToPx(10);
        mContent.setPadding(left, mPromotionModel.topDistance, right, mPromotionModel.bottomDistance);
        mContent.setBackgroundColor(ColorUtils.parseColor(mPromotionModel.totalBgColor, R.color.m2));
    }

    @Override
    public void cellInited(final BaseCell baseCell) {
        // The listener keeps baseCell from this call but reads mPromotionModel when clicked. It
        // passes both along with the cell's position and the column index set in
        // buildPromotionWidget.
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeEventHandler.promotionImageClick(baseCell, mPromotionModel, baseCell.position, position);
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells of any other type are ignored, so the widget keeps its previous data.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof PromotionBaseModel) {
                setData((PromotionBaseModel) dynamicCell.model, 1);
            } else {
                // The parsed model is stored back on the cell, so later binds of the same cell
                // take the instanceof branch above and skip parsing.
                PromotionBaseModel promotionBaseModel = CellModelParser.parseModel(cell, PromotionBaseModel.class);
                dynamicCell.model = promotionBaseModel;
                setData(promotionBaseModel, 1);
            }
            // Type 79 is set on the stored model after setData. A null model skips this step, but
            // exposure is still tracked with that null model.
            if (mPromotionModel != null) {
                mPromotionModel.setQuanotoType(79);
            }
            SpringManager.exposureTracker.track(this, mPromotionModel, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Stores both values and redraws at once; showLocation only affects the separator.
     */
    public void setData(PromotionBaseModel promotionModel, int showLocation) {
        mPromotionModel = promotionModel;
        mShowLocation = showLocation;
        updateView();
    }
}
