/*
 * Shows up to four promotion items in one horizontal row of equal-size columns above a separator,
 * as a Tangram cell view; each column has a fixed height derived from its width. initView builds
 * the row once. postBindView gets a PromotionBaseModel for the cell, parsing it and caching it on
 * the cell when needed; setData then stores it with show location 1 and updateView redraws.
 * Clicking column k calls mItemClickListener with position k. The listener set in cellInited
 * passes each click to HomeEventHandler with the cell and the current model. Only the first four
 * items are used.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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

public class PromotionStyleFourWidget extends LinearLayout implements ITangramViewLifeCycle {

    /**
     * Column views for item indexes 0 to 3, mFirst to mFourth; they are built once in initView and
     * rebound on each update.
     */
    private PromotionVerticalThreeWidget mFirst;
    private PromotionVerticalThreeWidget mFourth;
    private PromotionVerticalThreeWidget mSecond;
    private LinearLayout mContent;
    /**
     * Latest bound model, possibly null; the click handler from cellInited reads it when a click
     * happens.
     */
    private PromotionBaseModel mPromotionModel;
    /**
     * Only used to pick the separator look through BannerStyleHelper; postBindView always passes
     * 1.
     */
    private int mShowLocation;
    /**
     * Looked up on each click, so clicks before cellInited, or while the listener is null, are
     * dropped.
     */
    private ItemClickListener mItemClickListener;
    private PromotionVerticalThreeWidget mThird;
    private View mSeparator;

    public PromotionStyleFourWidget(Context context) {
        super(context);
        initView();
    }

    public PromotionStyleFourWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionStyleFourWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each item gets an exact width and height instead of wrap-content. The final position is what
     * the click reports.
     */
    private PromotionVerticalThreeWidget buildPromotionWidget(int width, int height, int leftMargin, final int position) {
        final PromotionVerticalThreeWidget promotionVerticalThreeWidget = new PromotionVerticalThreeWidget(getContext());
        final LinearLayout.LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.leftMargin = leftMargin;
        promotionVerticalThreeWidget.setLayoutParams(layoutParams);
        promotionVerticalThreeWidget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(promotionVerticalThreeWidget, position);
                }
            }
        });
        return promotionVerticalThreeWidget;
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        // Starts from an empty layout, so the row and the separator are the only children this
        // method adds.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        // four equal columns separated by three 4px gaps
        int width = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2 - 4 * 3) / 4f);
        // fixed height-to-width ratio of each item
        int height = (int) (width * 1.2183908f);
        // Only the first column has no left margin; the other three start after a 4px gap.
        // Together they fill 4 * 252 + 12 = 1020px between the paddings.
        mFirst = buildPromotionWidget(width, height, 0, 0);
        mSecond = buildPromotionWidget(width, height, 4, 1);
        mThird = buildPromotionWidget(width, height,4, 2);
        mFourth = buildPromotionWidget(width, height,4, 3);
        mContent.addView(mFirst);
        mContent.addView(mSecond);
        mContent.addView(mThird);
        mContent.addView(mFourth);
        addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeparator = new View(getContext());
        // Both sizes are -2, that is WRAP_CONTENT; updateView hands the separator to
        // BannerStyleHelper on each bind that has items.
        addView(mSeparator, new LinearLayout.LayoutParams(-2, -2));
    }

    private void updateView() {
        // A null model or an empty list hides the content row, so the previous content is not
        // shown.
        if (mPromotionModel == null || CollectionUtils.isEmpty(mPromotionModel.promotionModelItemList)) {
            mContent.setVisibility(GONE);
            return;
        }
        mContent.setVisibility(VISIBLE);
        int imgRadius = mPromotionModel.getBackRoundRadius();
        // Runs after the empty check, so an empty bind does not touch the separator.
        BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mPromotionModel.getStyleType());
        List<PromotionGoodsModel> promotionItems = mPromotionModel.promotionModelItemList;
        // Index 0 is present after the check above; later columns check the size first. A missing
        // or null item sets its column INVISIBLE, which keeps its width so the other columns do
        // not shift. For a two-item list, the third and fourth slots stay empty.
        if (promotionItems.get(0) != null) {
            // Sets showType 2 on the shared item object itself before handing it to the column.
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
        // 10dp on each side matches the 20dp taken off in initView. topDistance and bottomDistance
        // go to setPadding unchanged, so they count as pixels.
        int left = DensityUtils.dpFloatToPx(10f);
        int right = DensityUtils.dpToPx(10);
        mContent.setPadding(left, mPromotionModel.topDistance, right, mPromotionModel.bottomDistance);
        mContent.setBackgroundColor(ColorUtils.parseColor(mPromotionModel.totalBgColor, R.color.m2));
    }

    @Override
    public void cellInited(final BaseCell baseCell) {
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the column index 0 to 3 from buildPromotionWidget; baseCell.position
                // is the cell's own position.
                HomeEventHandler.promotionImageClick(baseCell, mPromotionModel, baseCell.position, position);
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Other cell types are skipped, and the widget keeps showing its last data.
        if (cell instanceof DynamicCell) {
            DynamicCell promotionCell = (DynamicCell) cell;
            if (promotionCell.model instanceof PromotionBaseModel) {
                setData((PromotionBaseModel) promotionCell.model, 1);
            } else {
                // Parsed once, then stored on the cell so the next bind of this cell takes the
                // branch above.
                PromotionBaseModel promotionBaseModel = CellModelParser.parseModel(cell, PromotionBaseModel.class);
                promotionCell.model = promotionBaseModel;
                setData(promotionBaseModel, 1);
            }
            // Type 78 is set on the stored model after setData. With a null model this step is
            // skipped, yet the tracker is still called.
            if (mPromotionModel != null) {
                mPromotionModel.setQuanotoType(78);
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
     * Replaces the model and show location, then redraws right away.
     */
    public void setData(PromotionBaseModel promotionModel, int showLocation) {
        mPromotionModel = promotionModel;
        mShowLocation = showLocation;
        updateView();
    }
}
