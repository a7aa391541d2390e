/*
 * Lays out three brand cards in a single row above a separator, for use as a Tangram cell view.
 * The lifecycle drives it: cellInited attaches a click listener that passes each card's fixed
 * index to HomeEventHandler. postBindView gets a PromotionBrandModel from the DynamicCell, parsing
 * and caching it on the cell when needed, then calls setData. setData keeps the model and
 * separator location and calls updateView, which sizes the cards from the screen width, sets row
 * padding, background and separator, and binds items in list order.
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
import com.quanoto.modules.main.model.spring.PromotionBrandModel;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * 品牌item的样式3 , 三个品牌横向铺满
 *
 */
public class PromotionBrandStyleThreeWidget extends LinearLayout implements ITangramViewLifeCycle {

    /**
     * Row of the three cards; the model resets its padding and background colour on each update.
     */
    private LinearLayout mContent;
    private PromotionBrandCellWidget mFirstBrand;
    private PromotionBrandCellWidget mSecondBrand;
    private PromotionBrandCellWidget mThirdBrand;

    /**
     * Last bound model; the click listener from cellInited reads it at the moment of the click.
     */
    private PromotionBrandModel mBrandModel;
    private ItemClickListener mItemClickListener;

    private View mSeparator;
    /**
     * Separator location given to BannerStyleHelper; postBindView always passes 1.
     */
    private int mShowLocation;

    public PromotionBrandStyleThreeWidget(Context context) {
        super(context);
        initView();
    }

    public PromotionBrandStyleThreeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionBrandStyleThreeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Creates one card and its UIConfig and captures index, so a click on card n always reports n.
     * Clicks are ignored until setItemClickListener has run. The width starts as MATCH_PARENT, but
     * updateBrandLayoutParams overwrites it with the computed image width before any data is
     * shown. The config is kept under the R.id.bk tag for later resizing.
     */
    private PromotionBrandCellWidget buildBrandWidget(int marginLeft, final int index) {
        PromotionBrandCellWidget.UIConfig config = buildUIConfig();
        PromotionBrandCellWidget widget = new PromotionBrandCellWidget(getContext());
        widget.setUIConfig(config);
        widget.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, index);
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = marginLeft;
        widget.setLayoutParams(layoutParams);
        widget.setTag(R.id.bk, config);
        return widget;
    }

    /**
     * Sets text sizes and margins only; the image and logo sizes are filled in later by
     * updateBrandLayoutParams.
     */
    private PromotionBrandCellWidget.UIConfig buildUIConfig() {
        PromotionBrandCellWidget.UIConfig config = new PromotionBrandCellWidget.UIConfig();
        config.titleTextSize = 15;
        config.descriptionTextSize = 13;
        config.titleMarginTop = DensityUtils.dpToPx(2.0f);
        config.descriptionTopMargin = DensityUtils.dpToPx(5.0f);
        config.descriptionBottomMargin = DensityUtils.dpToPx(7.0f);
        return config;
    }

    /**
     * Rebuilds from empty: the row of three cards, then the separator below it. The left margins
     * are 0, 4 and 4 px, which add up to the 8 px subtracted when the card width is computed.
     */
    private void initView() {
        setBackgroundColor(Color.WHITE);
        removeAllViews();
        setOrientation(VERTICAL);
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER_HORIZONTAL);
        mFirstBrand = buildBrandWidget(0, 0);
        mSecondBrand = buildBrandWidget(4, 1);
        mThirdBrand = buildBrandWidget(4, 2);
        mContent.addView(mFirstBrand);
        mContent.addView(mSecondBrand);
        mContent.addView(mThirdBrand);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeparator = new View(getContext());
        addView(mSeparator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Computes square cards from the screen width and stores the sizes in the tagged config.
     * Example: on a 1080 px screen where dpToPx(10) is 30, imageWidth = (1080 - 60 - 8) / 3 = 337,
     * logoWidth = (int) (0.34188035 × 337) = 115, logoContainerWidth = 236, and
     * logoContainerHeight = (int) (0.33536586 × 236) = 79.
     */
    private void updateBrandLayoutParams(PromotionBrandCellWidget widget) {
        Object tag = widget.getTag(R.id.bk);
        if (tag instanceof PromotionBrandCellWidget.UIConfig) {
            PromotionBrandCellWidget.UIConfig config = (PromotionBrandCellWidget.UIConfig) tag;
            config.type = 1;
            config.imageWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2 - 8) / 3.0f);
            config.imageHeight = config.imageWidth;
            config.logoWidth = (int) (0.34188035f * config.imageWidth);
            config.logoHeight = config.logoWidth;
            config.logoContainerWidth = (int) (0.7008547f * config.imageWidth);
            config.logoContainerHeight = (int) ((0.33536586f * config.logoContainerWidth));
            widget.setUIConfig(config);
            // These are LinearLayout params because the card sits in mContent; setting them again
            // applies the new width.
            LayoutParams layoutParams = (LayoutParams) widget.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = config.imageWidth;
            }
            widget.setLayoutParams(layoutParams);
        }
    }

    private void updateView() {
        // With a null model or an empty list the whole widget is hidden, so a recycled view does
        // not show its earlier data.
        if (mBrandModel != null && !CollectionUtils.isEmpty(mBrandModel.promotionModelItemList)) {
            setVisibility(VISIBLE);
            // Every card gets the same corner radius from the model.
            int r = mBrandModel.getBackRoundRadius();
            updateBrandLayoutParams(mFirstBrand);
            updateBrandLayoutParams(mSecondBrand);
            updateBrandLayoutParams(mThirdBrand);
            // Both the left and right padding use leftRightDistance.
            mContent.setPadding(mBrandModel.leftRightDistance, mBrandModel.topDistance, mBrandModel.leftRightDistance, mBrandModel.bottomDistance);
            mContent.setBackgroundColor(ColorUtils.parseColor(mBrandModel.totalBgColor, R.color.dd));
            BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mBrandModel.getStyleType());
            // Items fill the cards from the left. An unused card is made INVISIBLE, so it still
            // takes up its width. Example: with one item, only the first card shows and the other
            // two leave blank space. A fourth or later item is not displayed.
            List<PromotionBrandModel.BrandModel> models = mBrandModel.promotionModelItemList;
            if (models.size() > 0) {
                mFirstBrand.setVisibility(VISIBLE);
                mFirstBrand.setData(models.get(0), r);
            } else {
                mFirstBrand.setVisibility(INVISIBLE);
            }
            if (models.size() >= 2) {
                mSecondBrand.setVisibility(VISIBLE);
                mSecondBrand.setData(models.get(1), r);
            } else {
                mSecondBrand.setVisibility(INVISIBLE);
            }
            if (models.size() >= 3) {
                mThirdBrand.setVisibility(VISIBLE);
                mThirdBrand.setData(models.get(2), r);
            } else {
                mThirdBrand.setVisibility(INVISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The model is read when the click happens, so the handler gets the currently bound model,
        // the cell position and the tapped card's index.
        setItemClickListener((v, pos) -> HomeEventHandler.promotionBrandClick(cell, mBrandModel, cell.position, pos));
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells that are not DynamicCell are skipped and the previous content stays visible.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof PromotionBrandModel) {
                setData((PromotionBrandModel) dynamicCell.model, 1);
            } else {
                // The parsed model is cached on the cell, so a later bind of the same cell reuses
                // it without parsing.
                PromotionBrandModel model = CellModelParser.parseModel(cell, PromotionBrandModel.class);
                dynamicCell.model = model;
                setData(model, 1);
            }
            if (mBrandModel != null) {
                // Marks the bound model with type 81 before exposure tracking; skipped when no
                // model is held.
                mBrandModel.setQuanotoType(81);
            }
            SpringManager.exposureTracker.track(this, mBrandModel, cell);
        }
    }

    /**
     * Unbinding clears nothing; the old model and views remain until the next setData.
     */
    @Override
    public void postUnBindView(BaseCell baseCell) {
    }

    /**
     * Stores the model and location, then redraws; a null model or an empty item list sets the
     * widget to GONE.
     */
    public void setData(PromotionBrandModel brandModel, int position) {
        mBrandModel = brandModel;
        this.mShowLocation = position;
        updateView();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
