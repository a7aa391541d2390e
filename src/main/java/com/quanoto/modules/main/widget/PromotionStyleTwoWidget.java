/*
 * Shows two promotion tiles side by side above a separator, as a Tangram cell view. postBindView
 * gets a PromotionBaseModel from the cell, parsing and caching it if needed, then setData stores
 * it and updateView applies the row background, the padding and each tile's item. cellInited
 * connects tile clicks to HomeEventHandler with the cell position and the tile index. Tile sizes
 * are fixed at construction from the screen width and are also handed to each
 * PromotionHorizontalWidget.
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

public class PromotionStyleTwoWidget extends LinearLayout implements ITangramViewLifeCycle {
    /**
     * Current model; the click lambda reads it when a click happens.
     */
    private PromotionBaseModel mPromotionModel;
    /**
     * Passed to BannerStyleHelper; postBindView always uses 1.
     */
    private int mShowLocation;
    private PromotionHorizontalWidget mLeft;
    private PromotionHorizontalWidget mRight;
    private ItemClickListener mItemClickListener;
    /**
     * Centered row of the two tiles, hidden when the model has no items.
     */
    private LinearLayout mContent;
    /**
     * Separator below the row. Unlike the three-tile widgets, it is given MATCH_PARENT width.
     */
    private View mSeparator;

    public PromotionStyleTwoWidget(Context context) {
        super(context);
        initView();
    }

    public PromotionStyleTwoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionStyleTwoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Builds one tile. setWidthHeight passes the same pixel size the layout params use to the
     * tile. index is the list position this tile shows and the value sent to the listener. A click
     * before a listener is set does nothing.
     */
    private PromotionHorizontalWidget buildPromotionWidget(int widthPx, int heightPx, int marginPx, final int index) {
        final PromotionHorizontalWidget widget = new PromotionHorizontalWidget(getContext());
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPx, heightPx);
        lp.leftMargin = marginPx;
        widget.setLayoutParams(lp);
        widget.setWidthHeight(widthPx, heightPx);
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
        mContent.setGravity(Gravity.CENTER);

        // Screen width less 10 dp on each side.
        final int totalWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2;
        // One 4px gap between the two items
        final int imgWidth = (int) ((totalWidth - 4) / 2f);
        // Example: totalWidth 1020 gives imgWidth (1020 - 4) / 2 = 508 and imgHeight 230, both
        // truncated.
        final int imgHeight = (int) (0.4532578f * imgWidth);
        mLeft = buildPromotionWidget(imgWidth, imgHeight, 0, 0);
        // Only the right tile has the 4 px left margin.
        mRight = buildPromotionWidget(imgWidth, imgHeight, 4, 1);

        mContent.addView(mLeft);
        mContent.addView(mRight);

        addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeparator = new View(getContext());
        // Added after the row, so it is placed below it.
        addView(mSeparator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Stores the model and the location, then redraws immediately.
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
        // An empty or null model hides the content row, so no background, padding or tiles from an
        // earlier bind stay shown.
        if (mPromotionModel == null || CollectionUtils.isEmpty(mPromotionModel.promotionModelItemList)) {
            mContent.setVisibility(GONE);
            return;
        }
        // Reshown because an earlier empty bind may have left the row GONE.
        mContent.setVisibility(VISIBLE);
        final int radius = mPromotionModel.getBackRoundRadius();
        BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mPromotionModel.getStyleType());
        // Background falls back to R.color.pl. Padding on all sides comes from the model, with
        // leftRightDistance used for both sides.
        mContent.setBackgroundColor(ColorUtils.parseColor(mPromotionModel.totalBgColor, R.color.pl));
        mContent.setPadding(mPromotionModel.leftRightDistance, mPromotionModel.topDistance,
                mPromotionModel.leftRightDistance, mPromotionModel.bottomDistance);
        List<PromotionGoodsModel> promotionList = mPromotionModel.promotionModelItemList;
        // A slot is filled only when the list has an item at its index and that item is non-null.
        // Otherwise INVISIBLE keeps its space, so a lone left item stays on the left. Items past
        // the second are ignored.
        if (0 < promotionList.size() && promotionList.get(0) != null) {
            mLeft.setVisibility(VISIBLE);
            // showType 1 is written onto the shared item model before the tile reads it.
            promotionList.get(0).showType = 1;
            mLeft.setData(promotionList.get(0), radius);
        } else {
            mLeft.setVisibility(INVISIBLE);
        }
        if (1 < promotionList.size() && promotionList.get(1) != null) {
            mRight.setVisibility(VISIBLE);
            promotionList.get(1).showType = 1;
            mRight.setData(promotionList.get(1), radius);
        } else {
            mRight.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The lambda uses the captured cell's position plus the tile index as the click target.
        setItemClickListener((v, resIndex) -> HomeEventHandler.promotionImageClick(cell, mPromotionModel, cell.position, resIndex));
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Only a DynamicCell updates the view.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            // Reuses a model already cached on the cell.
            if (dynamicCell.model instanceof PromotionBaseModel) {
                setData(((PromotionBaseModel) dynamicCell.model), 1);
            } else {
                PromotionBaseModel model = CellModelParser.parseModel(cell, PromotionBaseModel.class);
                // Stores the parsed model on the cell, so later binds reuse it.
                dynamicCell.model = model;
                setData(model, 1);
            }
            // Type 75 is set after setData, and only if a model was bound.
            if (mPromotionModel != null) {
                mPromotionModel.setQuanotoType(75);
            }
            // Exposure is tracked on every DynamicCell bind, whether or not a model exists.
            SpringManager.ExposureTracker.track(this, mPromotionModel, cell);
        }
    }

    /**
     * No cleanup; the next bind overwrites the model.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
