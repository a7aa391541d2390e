/*
 * Shows up to four brand cards in one horizontal row, with a separator view below, as a Tangram
 * cell view. Tangram first calls cellInited, which installs a click listener that passes the
 * tapped card's fixed index to HomeEventHandler. It then calls postBindView, which takes or parses
 * a PromotionBrandModel from the DynamicCell and hands it to setData. setData stores the model and
 * location and runs updateView, which sizes every card from the screen width, applies padding,
 * background and separator, and fills the cards in list order. Each card keeps its own UIConfig as
 * a view tag, and updateView rewrites that tag.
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

public class PromotionBrandStyleFourWidget extends LinearLayout implements ITangramViewLifeCycle {
    /**
     * Horizontal row that holds the four cards; its padding and background are reset from the
     * model on every update.
     */
    private LinearLayout mContent;
    private PromotionBrandCellWidget mFirstBrand;
    private PromotionBrandCellWidget mSecondBrand;
    private PromotionBrandCellWidget mThirdBrand;
    private PromotionBrandCellWidget mFourthBrand;

    /**
     * Model from the last bind; the listener set in cellInited reads it again each time a card is
     * clicked.
     */
    private PromotionBrandModel mBrandModel;
    private ItemClickListener mItemClickListener;

    private View mSeparator;
    /**
     * Location passed to BannerStyleHelper when the separator is styled; postBindView always sets
     * it to 1.
     */
    private int mShowLocation;

    public PromotionBrandStyleFourWidget(Context context) {
        super(context);
        initView();
    }

    public PromotionBrandStyleFourWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionBrandStyleFourWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds one card with its own UIConfig. The index is captured for the click callback, so card
     * n always reports position n, whatever data it shows. Clicks that arrive before a listener is
     * set are dropped. The config is also stored as the R.id.bk tag so updateBrandLayoutParams can
     * change it later. marginLeft is written straight into leftMargin, so it is in pixels, not dp.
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
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = marginLeft;
        widget.setLayoutParams(layoutParams);
        widget.setTag(R.id.bk, config);
        return widget;
    }

    /**
     * Sets only the text sizes and margins the four cards share; image and logo sizes stay unset
     * until updateBrandLayoutParams fills them in.
     */
    private PromotionBrandCellWidget.UIConfig buildUIConfig() {
        PromotionBrandCellWidget.UIConfig config = new PromotionBrandCellWidget.UIConfig();
        config.titleTextSize = 13;
        config.descriptionTextSize = 12;
        config.titleMarginTop = DensityUtils.dpToPx(2.0f);
        config.descriptionTopMargin = DensityUtils.dpToPx(2.0f);
        config.descriptionBottomMargin = DensityUtils.dpToPx(6.0f);
        return config;
    }

    /**
     * Clears any children first, then builds the tree: this vertical layout holds the card row
     * with the separator view beneath it. The first card has no left margin and the other three
     * have 4 px each, which adds up to the 12 subtracted in updateBrandLayoutParams.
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
        mFourthBrand = buildBrandWidget(4, 3);
        mContent.addView(mFirstBrand);
        mContent.addView(mSecondBrand);
        mContent.addView(mThirdBrand);
        mContent.addView(mFourthBrand);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeparator = new View(getContext());
        addView(mSeparator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Writes square image sizes into the card's tagged UIConfig and sets the card width to match.
     * Example: on a 1080 px screen where dpToPx(10) is 30, imageWidth = (1080 - 60 - 12) / 4 =
     * 252, logoWidth = (int) (0.2735043 × 252) = 68, logoContainerWidth = 166, and
     * logoContainerHeight = (int) (0.33043477 × 166) = 54. Every card is built with this tag, so
     * the branch is always taken.
     */
    private void updateBrandLayoutParams(PromotionBrandCellWidget widget) {
        Object tag = widget.getTag(R.id.bk);
        if (tag instanceof PromotionBrandCellWidget.UIConfig) {
            PromotionBrandCellWidget.UIConfig config = (PromotionBrandCellWidget.UIConfig) tag;
            config.type = 2;
            config.imageWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2 - 12) / 4.0f);
            config.imageHeight = config.imageWidth;
            config.logoWidth = (int) (0.2735043f * config.imageWidth);
            config.logoHeight = config.logoWidth;
            config.logoContainerWidth = (int) (0.66091955f * config.imageWidth);
            config.logoContainerHeight = (int) ((0.33043477f * config.logoContainerWidth));
            widget.setUIConfig(config);
            // The card was added to mContent, a LinearLayout, so its params are LinearLayout
            // params. Setting them back makes the new width take effect.
            LayoutParams layoutParams = (LayoutParams) widget.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = config.imageWidth;
            }
            widget.setLayoutParams(layoutParams);
        }
    }

    private void updateView() {
        // With a null model or an empty list the whole widget is hidden, so a recycled view does
        // not show the data it had before.
        if (mBrandModel != null && !CollectionUtils.isEmpty(mBrandModel.promotionModelItemList)) {
            setVisibility(VISIBLE);
            // A single corner radius from the model is passed to every card.
            int r = mBrandModel.getBackRoundRadius();
            BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mBrandModel.getStyleType());
            updateBrandLayoutParams(mFirstBrand);
            updateBrandLayoutParams(mSecondBrand);
            updateBrandLayoutParams(mThirdBrand);
            updateBrandLayoutParams(mFourthBrand);
            // The left and right padding both use leftRightDistance.
            mContent.setPadding(mBrandModel.leftRightDistance, mBrandModel.topDistance, mBrandModel.leftRightDistance, mBrandModel.bottomDistance);
            // R.color.dd is passed as the fallback argument for totalBgColor.
            mContent.setBackgroundColor(ColorUtils.parseColor(mBrandModel.totalBgColor, R.color.dd));
            BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mBrandModel.getStyleType());
            // Cards are filled in list order. A missing slot becomes INVISIBLE rather than GONE,
            // so it keeps its width and the shown cards stay in place. Example: with two items,
            // cards one and two show and cards three and four are blank. Items past the fourth are
            // never shown.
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
            if (models.size() >= 4) {
                mFourthBrand.setVisibility(VISIBLE);
                mFourthBrand.setData(models.get(3), r);
            } else {
                mFourthBrand.setVisibility(INVISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The lambda reads mBrandModel when a card is clicked, not when this line runs. So it
        // reports the latest bound model, together with the cell position and the card index.
        setItemClickListener((v, pos) -> HomeEventHandler.promotionBrandClick(cell, mBrandModel, cell.position, pos));
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Any cell that is not a DynamicCell is ignored, so the earlier data stays on screen.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof PromotionBrandModel) {
                setData((PromotionBrandModel) dynamicCell.model, 1);
            } else {
                // The parsed result is stored back on the cell, so the next bind of the same cell
                // takes the branch above and does not parse again.
                PromotionBrandModel model = CellModelParser.parseModel(cell, PromotionBrandModel.class);
                dynamicCell.model = model;
                setData(model, 1);
            }
            // Tags the held model with type 82 after setData and before the exposure tracker sees
            // it; this step is skipped when no model is held.
            if (mBrandModel != null) {
                mBrandModel.setQuanotoType(82);
            }
            SpringManager.exposureTracker.track(this, mBrandModel, cell);
        }
    }

    /**
     * Nothing is released on unbind; the views and the model stay until the next setData.
     */
    @Override
    public void postUnBindView(BaseCell baseCell) {
    }

    /**
     * Replaces the model and location and redraws at once; a null model or an empty list hides the
     * whole widget.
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
