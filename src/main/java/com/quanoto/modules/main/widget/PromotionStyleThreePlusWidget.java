/*
 * Shows up to three promotion tiles in one row, with a separator view below it, as a Tangram cell
 * view. When a cell is bound, postBindView reuses or parses a PromotionBaseModel, caches it on the
 * cell, and passes it through setData to updateView. updateView fills each
 * PromotionVerticalTwoWidget tile from the list item at that tile's index. Tile clicks go through
 * the listener that cellInited sets, which forwards the current model, the cell position and the
 * tile index to HomeEventHandler. Tile sizes are fixed once, at construction, from the screen
 * width.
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

public class PromotionStyleThreePlusWidget extends LinearLayout implements ITangramViewLifeCycle {
    /**
     * Model from the latest bind. The click lambda from cellInited reads this field when a tile is
     * clicked, not when the lambda is created, so clicks report the current data.
     */
    private PromotionBaseModel mPromotionModel;
    /**
     * Passed to BannerStyleHelper together with the style type; postBindView always sets it to 1.
     */
    private int mShowLocation;
    private PromotionVerticalTwoWidget mLeft;
    private PromotionVerticalTwoWidget mMiddle;
    private PromotionVerticalTwoWidget mRight;
    private ItemClickListener mItemClickListener;
    /**
     * Horizontal row that holds the three tiles; the whole row is hidden when there is nothing to
     * show.
     */
    private LinearLayout mContent;
    /**
     * Separator below the row, styled again by BannerStyleHelper on each update that has data.
     */
    private View mSeparator;

    public PromotionStyleThreePlusWidget(Context context) {
        super(context);
        initView();
    }

    public PromotionStyleThreePlusWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionStyleThreePlusWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Builds one fixed-size tile. index is the list position the tile shows and the value the
     * listener receives, so it must match the get(index) used in updateView. The click handler
     * checks mItemClickListener at click time, so a tile clicked before cellInited does nothing.
     */
    private PromotionVerticalTwoWidget buildPromotionWidget(int widthPx, int heightPx, int marginPx, final int index) {
        final PromotionVerticalTwoWidget widget = new PromotionVerticalTwoWidget(getContext());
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
        // Screen width minus 10 dp on each side, matching the side padding that updateView sets on
        // the row.
        final int totalWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2;
        // Two 4px gaps between the three items
        final int imgWidth = (int) ((totalWidth - 8) / 3f);
        // Worked example: a 1080 px screen at density 3 gives totalWidth 1020, imgWidth (1020 - 8)
        // / 3 = 337 after truncation, and imgHeight 345.
        final int imgHeight = (int) (1.0256411f * imgWidth);
        // Only the second and third tiles get a 4 px left margin, so three widths plus two gaps
        // fit inside totalWidth.
        mLeft = buildPromotionWidget(imgWidth, imgHeight, 0, 0);
        mMiddle = buildPromotionWidget(imgWidth, imgHeight, 4, 1);
        mRight = buildPromotionWidget(imgWidth, imgHeight, 4, 2);
        mContent.addView(mLeft);
        mContent.addView(mMiddle);
        mContent.addView(mRight);

        addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSeparator = new View(getContext());
        // Added after the row, so in this vertical layout it sits below the tiles.
        addView(mSeparator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the model and the location together and redraws at once; a null model hides the
     * row.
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
        // On a null model or an empty list the content row is hidden, so a recycled view shows no
        // tiles, padding or colors from its previous bind.
        if (mPromotionModel == null || CollectionUtils.isEmpty(mPromotionModel.promotionModelItemList)) {
            mContent.setVisibility(GONE);
            return;
        }
        // Made visible again here because an earlier empty bind may have left the row GONE.
        mContent.setVisibility(VISIBLE);
        final int radius = mPromotionModel.getBackRoundRadius();
        BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mPromotionModel.getStyleType());
        List<PromotionGoodsModel> promotionList = mPromotionModel.promotionModelItemList;
        // A slot is shown only if the list reaches its index and the item there is non-null.
        // Otherwise INVISIBLE keeps the slot's width, so the other tiles stay in their columns.
        // With two items the right slot stays blank, and any items past the third are ignored.
        if (0 < promotionList.size() && promotionList.get(0) != null) {
            mLeft.setVisibility(VISIBLE);
            // showType 2 is written onto the shared item model before the tile reads it.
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

        // Top and bottom padding come from the model; both sides are converted from 10 dp.
        int leftRightPadding = DensityUtils.convertDpToPx(10f);
        mContent.setPadding(leftRightPadding, mPromotionModel.topDistance,
                DensityUtils.dpToPx(10), mPromotionModel.bottomDistance);
        // R.color.m2 is the fallback passed to parseColor together with totalBgColor.
        mContent.setBackgroundColor(ColorUtils.parseColor(mPromotionModel.totalBgColor, R.color.m2));
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The lambda captures this cell, so a click reports that cell's position and the tile
        // index given in buildPromotionWidget.
        setItemClickListener((v, resIndex) -> HomeEventHandler.promotionImageClick(cell, mPromotionModel, cell.position, resIndex));
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Only a DynamicCell is handled; any other cell type leaves the view as it was.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            // A model cached by an earlier bind is reused, which skips parsing.
            if (dynamicCell.model instanceof PromotionBaseModel) {
                setData(((PromotionBaseModel) dynamicCell.model), 1);
            } else {
                // The parsed model is stored back on the cell, so the next bind of the same cell
                // takes the branch above.
                PromotionBaseModel model = CellModelParser.parseModel(cell, PromotionBaseModel.class);
                dynamicCell.model = model;
                setData(model, 1);
            }
            // Type 77 is set after setData, on the model object the cell holds. The null check
            // covers a null model having been passed to setData.
            if (mPromotionModel != null) {
                mPromotionModel.setQuanotoType(77);
            }
            // Exposure is reported on every bind of a DynamicCell, including when the model is
            // null and the row is hidden.
            SpringManager.ExposureTracker.track(this, mPromotionModel, cell);
        }
    }

    /**
     * Nothing is released on unbind; the next postBindView overwrites the model.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
