/*
 * Lays out a single row of up to three PromotionVerticalOneWidget tiles above a separator, for use
 * as a Tangram cell view. Binding starts in postBindView, which reuses or parses the cell's
 * PromotionBaseModel and hands it to setData. updateView then either hides the row when there is
 * no data or fills each tile from the item at its index. cellInited routes tile clicks to
 * HomeEventHandler with the cell position and the tile index. Tile sizes are computed once, from
 * the screen width, in the constructor.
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

/**
 * @Description: 组件样式三
 */

public class PromotionStyleThreeWidget extends LinearLayout implements ITangramViewLifeCycle {
    /**
     * Latest bound model. The click lambda reads it only when a tile is clicked, so a click always
     * refers to the data shown at that moment.
     */
    private PromotionBaseModel mPromotionModel;
    /**
     * Handed to BannerStyleHelper; postBindView always passes 1.
     */
    private int mShowLocation;
    private PromotionVerticalOneWidget mLeft;
    private PromotionVerticalOneWidget mMiddle;
    private PromotionVerticalOneWidget mRight;
    private ItemClickListener mItemClickListener;
    /**
     * Row of the three tiles, switched to GONE when the model has no items.
     */
    private LinearLayout mContent;
    /**
     * Separator under the row; its look is set by BannerStyleHelper only when there is data.
     */
    private View mSeparator;

    public PromotionStyleThreeWidget(Context context) {
        super(context);
        initView();
    }

    public PromotionStyleThreeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionStyleThreeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Creates one tile at a fixed pixel size. index must equal the list position that updateView
     * puts into this tile, because it is what the click listener reports. Clicks are ignored until
     * a listener has been set.
     */
    private PromotionVerticalOneWidget buildPromotionWidget(int widthPx, int heightPx, int marginPx, final int index) {
        final PromotionVerticalOneWidget widget = new PromotionVerticalOneWidget(getContext());
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPx, heightPx);
        lp.leftMargin = marginPx;
        widget.setLayoutParams(lp);
        widget.setOnClickListener((v) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(widget, index);
            }
        });
        return widget;
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        removeAllViews();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(HORIZONTAL);
        // Screen width minus 10 dp per side, matching the row's horizontal padding.
        final int totalWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2;
        // Two 4px gaps between the three items
        final int imgWidth = (int) ((totalWidth - 8) / 3f);
        // Example: a screen width of 1080 px at density 3 gives totalWidth 1020, imgWidth 337 and
        // imgHeight 345, with both values truncated.
        final int imgHeight = (int) (1.0256411f * imgWidth);
        // The first tile has no left margin; the second and third each get 4 px.
        mLeft = buildPromotionWidget(imgWidth, imgHeight, 0, 0);
        mMiddle = buildPromotionWidget(imgWidth, imgHeight, 4, 1);
        mRight = buildPromotionWidget(imgWidth, imgHeight, 4, 2);
        mContent.addView(mLeft);
        mContent.addView(mMiddle);
        mContent.addView(mRight);

        addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSeparator = new View(getContext());
        // Added second, so it lies below the row.
        addView(mSeparator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the model and the location, then redraws right away.
     */
    public void setData(PromotionBaseModel promotionModel, int showLocation) {
        mPromotionModel = promotionModel;
        mShowLocation = showLocation;
        updateView();
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    private void updateView() {
        // A null model or an empty list hides the content row, so content from an earlier bind is
        // not shown.
        if (mPromotionModel == null || CollectionUtils.isEmpty(mPromotionModel.promotionModelItemList)) {
            mContent.setVisibility(GONE);
            return;
        }
        // Visibility is restored here because an earlier empty bind may have hidden the row.
        mContent.setVisibility(VISIBLE);
        final int radius = mPromotionModel.getBackRoundRadius();
        BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mPromotionModel.getStyleType());
        List<PromotionGoodsModel> promotionList = mPromotionModel.promotionModelItemList;
        // Each slot needs both the index in range and a non-null item. Otherwise it becomes
        // INVISIBLE, which keeps its space so the tiles do not shift. Items past index 2 are never
        // shown.
        if (0 < promotionList.size() && promotionList.get(0) != null) {
            mLeft.setVisibility(VISIBLE);
            // Marks the shared item model with showType 2 before the tile is filled from it.
            promotionList.get(0).showType = 2;
            mLeft.setData(promotionList.get(0), radius);
        } else {
            mLeft.setVisibility(INVISIBLE);
        }
        if (1 < promotionList.size() && promotionList.get(1) != null) {
            mMiddle.setVisibility(VISIBLE);
            promotionList.get(1).showType = 2;
            mMiddle.setData(promotionList.get(1), radius);
        } else {
            mMiddle.setVisibility(INVISIBLE);
        }
        if (2 < promotionList.size() && promotionList.get(2) != null) {
            mRight.setVisibility(VISIBLE);
            promotionList.get(2).showType = 2;
            mRight.setData(promotionList.get(2), radius);
        } else {
            mRight.setVisibility(INVISIBLE);
        }

        // Sides are padded by 10 dp; top and bottom use the model's distances.
        int leftRightPadding = DensityUtils.convertDpToPx(10f);
        mContent.setPadding(leftRightPadding, mPromotionModel.topDistance,
                DensityUtils.dpToPx(10), mPromotionModel.bottomDistance);
        // parseColor gets R.color.m2 as its fallback.
        mContent.setBackgroundColor(ColorUtils.parseColor(mPromotionModel.totalBgColor, R.color.m2));
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The captured cell supplies the position, and the tile supplies the index given in
        // buildPromotionWidget.
        setItemClickListener((v, resIndex) -> HomeEventHandler.promotionImageClick(cell, mPromotionModel, cell.position, resIndex));
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells that are not a DynamicCell are skipped entirely.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            // A model cached on the cell is reused, with no new parse.
            if (dynamicCell.model instanceof PromotionBaseModel) {
                setData(((PromotionBaseModel) dynamicCell.model), 1);
            } else {
                PromotionBaseModel model = CellModelParser.parseModel(cell, PromotionBaseModel.class);
                // Caches the parsed model on the cell for later binds.
                dynamicCell.model = model;
                setData(model, 1);
            }
            // Type 76 is set on the bound model after the view update, and only when a model is
            // present.
            if (mPromotionModel != null) {
                mPromotionModel.setQuanotoType(76);
            }
            // Runs on every DynamicCell bind, even when the model is null.
            SpringManager.ExposureTracker.track(this, mPromotionModel, cell);
        }
    }

    /**
     * No cleanup is done; the next bind replaces the state.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
