/*
 * Shows a promotion block in a Tangram list, made of one full-width main image, a benefit image
 * and four goods tiles. Construction runs init, which inflates the layout, wires the click
 * handlers and sizes the tiles through initView. postBindView then takes a PromotionFourModel from
 * the DynamicCell, or parses one, and setData passes it to updateView. updateView sizes the block
 * from the model's image dimensions and loads every image. Taps on a goods tile go straight to
 * onGoodsClick, which builds a SkipAction and routes to that item's venueLink. Taps on the main or
 * benefit image go through the listener that cellInited installs, and both paths need at least
 * four entries in venuePopupViews.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.base.ui.listener.OnItemClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.model.PromotionFourModel;
import com.quanoto.modules.main.dynamic.model.PromotionTitleGoodsItem;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.shape.ShapeFrameLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * A frame whose children come from the inflated layout. Tile positions are fixed by margins set
 * once in initView, and content is filled per bind in updateView.
 */
public class PromotionTitleFourWidget extends FrameLayout implements View.OnClickListener, ITangramViewLifeCycle {
    private QuanotoImageView mImageView;
    private QuanotoImageView mBenefitBg;
    private QuanotoImageView goodsView1;
    private QuanotoImageView goodsView2;
    private QuanotoImageView goodsView3;
    private QuanotoImageView goodsView4;
    /**
     * Read once in init. It is the block's width and the base of the height calculation in
     * updateView.
     */
    private int screenWidth;
    /**
     * The benefit image size is fixed in init. updateView writes it into the benefit image's
     * params and also requests that size from ImageLoader.
     */
    private int benefitWidth;

    // 简单布局区域
    private ViewGroup venueContainer;
    private ShapeFrameLayout goodsContainer1;
    private ShapeFrameLayout goodsContainer2;
    private ShapeFrameLayout goodsContainer3;
    private ShapeFrameLayout goodsContainer4;

    /**
     * One side length shared by all four goods images. It is used both for their layout params and
     * for the size requested from ImageLoader.
     */
    private int goodsSize;
    private int benefitHeight;

    /**
     * 外部回调监听
     */
    OnItemClickListener mItemClickListener;
    /**
     * Last model passed to setData. updateView, onGoodsClick and the cellInited listener all read
     * it.
     */
    PromotionFourModel mModel;
    /**
     * Set in postBindView. It is used only for the one-based position that onGoodsClick reports.
     */
    DynamicCell mCell;

    static {
        ReportUtil.addClassCallTime(1285872379);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(507218651);
    }

    public PromotionTitleFourWidget(Context context) {
        super(context);
        init();
    }

    public PromotionTitleFourWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionTitleFourWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sizes are computed before inflating because initView, called at the end, reads goodsSize.
     * removeAllViews clears any existing children so the layout is inflated into an empty frame.
     */
    void init() {
        screenWidth = DensityUtils.getScreenWidth();
        benefitWidth = CellModelParser.scaleSize(421.875f);
        benefitHeight = CellModelParser.scaleSize(68.75f);
        goodsSize = CellModelParser.scaleSize(150f);
        removeAllViews();
        setBackgroundColor(Color.TRANSPARENT);
        View.inflate(getContext(), AppResources.LayoutRes.home_promotion_title_four, this);
        mImageView = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_four_bg);
        mBenefitBg = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_four_benefit_bg);
        venueContainer = (ViewGroup) findViewById(AppResources.IdRes.home_promotion_title_four_venue_container);
        goodsContainer1 = (ShapeFrameLayout) findViewById(AppResources.IdRes.home_promotion_title_four_goods_container1);
        goodsContainer2 = (ShapeFrameLayout) findViewById(AppResources.IdRes.home_promotion_title_four_goods_container2);
        goodsContainer3 = (ShapeFrameLayout) findViewById(AppResources.IdRes.home_promotion_title_four_goods_container3);
        goodsContainer4 = (ShapeFrameLayout) findViewById(AppResources.IdRes.home_promotion_title_four_goods_container4);
        goodsView1 = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_four_goods1);
        goodsView2 = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_four_goods2);
        goodsView3 = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_four_goods3);
        goodsView4 = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_four_goods4);

        // Each tile gets its own listener carrying a fixed index from 0 to 3, which matches the
        // order of venuePopupViews.
        goodsContainer1.setOnClickListener(buildGoodsClickListener(0));
        goodsContainer2.setOnClickListener(buildGoodsClickListener(1));
        goodsContainer3.setOnClickListener(buildGoodsClickListener(2));
        goodsContainer4.setOnClickListener(buildGoodsClickListener(3));

        // The main image and the benefit image share this widget's onClick, which tells them apart
        // by view ID.
        mImageView.setOnClickListener(this);
        mBenefitBg.setOnClickListener(this);

        initView();
    }

    /**
     * Applies margins and sizes to the views init has just inflated. The casts assume the layout
     * gives these children MarginLayoutParams, and the goods images FrameLayout params. If any
     * step throws, the error is printed and every view after it keeps its inflated size.
     */
    private void initView() {
        try {
            int firstTopMargin = CellModelParser.scaleSize(21.875f);

            int goodsContainerSize = CellModelParser.scaleSize(168.75f);
            int marginSide = CellModelParser.scaleSize(18.75f);
            int marginSelf = CellModelParser.scaleSize(12.5f);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) venueContainer.getLayoutParams();
            layoutParams.bottomMargin = CellModelParser.scaleSize(46.09375f);
            venueContainer.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams benefitBileLayoutParams = (ViewGroup.MarginLayoutParams) mBenefitBg.getLayoutParams();
            benefitBileLayoutParams.bottomMargin = CellModelParser.scaleSize(18.75f);
            benefitBileLayoutParams.leftMargin = CellModelParser.scaleSize(164.0625f);
            mBenefitBg.setLayoutParams(benefitBileLayoutParams);

            // Only the first and fourth tiles get the top margin. The first tile uses the wider
            // side margin, and the other three use the smaller gap between tiles.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) goodsContainer1.getLayoutParams();
            margin.width = goodsContainerSize;
            margin.height = goodsContainerSize;
            margin.leftMargin = marginSide;
            margin.topMargin = firstTopMargin;
            goodsContainer1.setLayoutParams(margin);

            margin = (ViewGroup.MarginLayoutParams) goodsContainer2.getLayoutParams();
            margin.width = goodsContainerSize;
            margin.height = goodsContainerSize;
            margin.leftMargin = marginSelf;
            goodsContainer2.setLayoutParams(margin);

            margin = (ViewGroup.MarginLayoutParams) goodsContainer3.getLayoutParams();
            margin.width = goodsContainerSize;
            margin.height = goodsContainerSize;
            margin.leftMargin = marginSelf;
            goodsContainer3.setLayoutParams(margin);

            margin = (ViewGroup.MarginLayoutParams) goodsContainer4.getLayoutParams();
            margin.width = goodsContainerSize;
            margin.height = goodsContainerSize;
            margin.leftMargin = marginSelf;
            margin.topMargin = firstTopMargin;
            goodsContainer4.setLayoutParams(margin);

            FrameLayout.LayoutParams frameLayoutParams = (LayoutParams) goodsView1.getLayoutParams();
            frameLayoutParams.width = goodsSize;
            frameLayoutParams.height = goodsSize;
            goodsView1.setLayoutParams(frameLayoutParams);

            frameLayoutParams = (LayoutParams) goodsView2.getLayoutParams();
            frameLayoutParams.width = goodsSize;
            frameLayoutParams.height = goodsSize;
            goodsView2.setLayoutParams(frameLayoutParams);

            frameLayoutParams = (LayoutParams) goodsView3.getLayoutParams();
            frameLayoutParams.width = goodsSize;
            frameLayoutParams.height = goodsSize;
            goodsView3.setLayoutParams(frameLayoutParams);

            frameLayoutParams = (LayoutParams) goodsView4.getLayoutParams();
            frameLayoutParams.width = goodsSize;
            frameLayoutParams.height = goodsSize;
            goodsView4.setLayoutParams(frameLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new listener on each call. The index it captures is the position later passed to
     * onGoodsClick.
     */
    OnClickListener buildGoodsClickListener(final int position) {
        return new GoodsClickListener(this, position);
    }

    /**
     * A static nested class that holds an explicit widget reference. It forwards its stored index
     * together with the tapped view.
     */
    static class GoodsClickListener implements OnClickListener {

        private final PromotionTitleFourWidget widget;
        private final int index;

        GoodsClickListener(PromotionTitleFourWidget widget, int position) {
            this.widget = widget;
            index = position;
        }

        @Override
        public void onClick(View view) {
            widget.onGoodsClick(index, view);
        }
    }

    final void onGoodsClick(int position, View view) {
        PromotionFourModel model = mModel;
        // Uses the same four-item check as updateView, so an index from 0 to 3 from any tile is
        // always within the list.
        if (model == null || model.venuePopupViews == null || model.venuePopupViews.size() < 4) {
            return;
        }
        PromotionTitleGoodsItem goodsItem = model.venuePopupViews.get(position);
        if (goodsItem == null) {
            return;
        }
        DynamicTrackHelper.trackItemClick(view, goodsItem.trackInfo);
        // The reported position is the cell's position plus one, not the tile index, so all four
        // tiles report the same position. They differ only by the scm and track info of their
        // item.
        BaseAction baseAction = new SkipAction().startBuild()
                .buildID("tab1-推荐")
                .buildScm(goodsItem.scmInfo)
                .buildZone(mModel.bizName)
                .buildResId(mModel.getBiMark())
                .buildPosition(String.valueOf((CellModelParser.getCellPosition(mCell) + 1)))
                .commit();
        DynamicTrackHelper.fillItemTrackInfo(baseAction, goodsItem.trackInfo);
        // The built action is sent as an intent extra under a fixed key while the router opens the
        // item's venueLink.
        Router.with(getContext())
                .url(goodsItem.venueLink)
                .putExtra("com_quanoto_modules_track_skip_action", baseAction)
                .start();
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        // Both the benefit image and the main image report position 0. Clicks from any other view
        // ID are tracked but not forwarded.
        if (view.getId() == AppResources.IdRes.home_promotion_title_four_benefit_bg
                || view.getId() == AppResources.IdRes.home_promotion_title_four_bg) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, 0);
            }
        }
    }

    @Override
    public void cellInited(final BaseCell cell) {
        // The listener sends the cell click and a jump to mainVenueLink. It does nothing if no
        // model has been bound yet.
        setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (cell != null) {
                    if (mModel != null) {
                        DynamicTrackHelper.trackCellClick(view, cell);
                        HomeEventHandler.sendJumpEvent(cell, mModel.mainVenueLink);
                    }
                }
            }
        });
    }

    void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells that are not DynamicCell leave mCell and the model unchanged. A model already
        // stored on the cell is reused; otherwise the cell is parsed and the result cached on it.
        // A null result hides the view through updateView.
        if (cell instanceof DynamicCell) {
            mCell = (DynamicCell) cell;
            if (((DynamicCell) cell).model instanceof PromotionFourModel) {
                PromotionFourModel model = (PromotionFourModel) ((DynamicCell) cell).model;
                setData(model);
            } else {
                PromotionFourModel model = CellModelParser.parseModel(cell, PromotionFourModel.class);
                ((DynamicCell) cell).model = model;
                setData(model);
            }
            // Exposure here is tracked for the cell only, without passing the model.
            ExposureManager.ExposureTracker.trackCellExposure(this, cell);
            DynamicBindHelper.bindCell(this, cell, this);
            DynamicTrackHelper.bindCellTrack(this, cell);
        }
    }

    void setData(PromotionFourModel data) {
        mModel = data;
        updateView();
    }

    private void updateView() {
        PromotionFourModel model = mModel;
        // Fewer than four goods items hides the whole block, because all four tiles below are
        // filled without further checks.
        if (model == null || model.venuePopupViews == null || model.venuePopupViews.size() < 4) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        try {
            int imageWidth = screenWidth;
            int imageHeight = -1;
            // The height follows the model's image aspect ratio in integer math. For example, a
            // screenWidth of 1080 with a 750 by 300 image gives 1080 * 300 / 750 = 432. If this
            // throws, for example on a zero imageWidth, the height falls back to the ratio taken
            // from mainVenueImg.
            try {
                int height = model.imageHeight;
                int width = model.imageWidth;
                imageHeight = screenWidth * height / width;
            } catch (Exception e) {
                e.printStackTrace();
                imageHeight = (int) (screenWidth / StringUtils.getImageAspectRatio(model.mainVenueImg));
            }

            // The block itself and the main image both take the computed size, and ImageLoader is
            // asked for the same size.
            setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
            mImageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
            ImageLoader.loadImage(new ImageRequestBuilder(mImageView, model.mainVenueImg), imageWidth, imageHeight);

            ViewGroup.LayoutParams layoutParams = mBenefitBg.getLayoutParams();
            layoutParams.height = benefitHeight;
            layoutParams.width = benefitWidth;
            ImageLoader.loadImage(new ImageRequestBuilder(mBenefitBg, model.benefitPoint), benefitWidth, benefitHeight);

            // The four goods images are loaded from venuePopupViews entries 0 to 3 in tile order,
            // each at goodsSize by goodsSize.
            ImageLoader.loadImage(new ImageRequestBuilder(goodsView1, model.venuePopupViews.get(0).venueImg), goodsSize, goodsSize);
            ImageLoader.loadImage(new ImageRequestBuilder(goodsView2, model.venuePopupViews.get(1).venueImg), goodsSize, goodsSize);
            ImageLoader.loadImage(new ImageRequestBuilder(goodsView3, model.venuePopupViews.get(2).venueImg), goodsSize, goodsSize);
            ImageLoader.loadImage(new ImageRequestBuilder(goodsView4, model.venuePopupViews.get(3).venueImg), goodsSize, goodsSize);

            // Each tile's mask gets popupColor, with white as the fallback argument. A non-blank
            // popupBorderColor gives a border of width 4; otherwise the width is reset to 0, so a
            // border from an earlier bind does not carry over to a reused view.
            if (goodsContainer1.getMaskHelper() != null) {
                goodsContainer1.getMaskHelper().setMaskColor(ColorUtils.parseColor(model.popupColor, Color.WHITE));
                if (StringUtils.isNotBlank(model.popupBorderColor)) {
                    goodsContainer1.getMaskHelper().setBorderWidth(4);
                    goodsContainer1.getMaskHelper().setBorderColor(ColorUtils.parseColor(model.popupBorderColor, Color.WHITE));
                } else {
                    goodsContainer1.getMaskHelper().setBorderWidth(0);
                }
            }

            if (goodsContainer2.getMaskHelper() != null) {
                goodsContainer2.getMaskHelper().setMaskColor(ColorUtils.parseColor(model.popupColor, Color.WHITE));
                if (StringUtils.isNotBlank(model.popupBorderColor)) {
                    goodsContainer2.getMaskHelper().setBorderWidth(4);
                    goodsContainer2.getMaskHelper().setBorderColor(ColorUtils.parseColor(model.popupBorderColor, Color.WHITE));
                } else {
                    goodsContainer2.getMaskHelper().setBorderWidth(0);
                }
            }

            if (goodsContainer3.getMaskHelper() != null) {
                goodsContainer3.getMaskHelper().setMaskColor(ColorUtils.parseColor(model.popupColor, Color.WHITE));
                if (StringUtils.isNotBlank(model.popupBorderColor)) {
                    goodsContainer3.getMaskHelper().setBorderWidth(4);
                    goodsContainer3.getMaskHelper().setBorderColor(ColorUtils.parseColor(model.popupBorderColor, Color.WHITE));
                } else {
                    goodsContainer3.getMaskHelper().setBorderWidth(0);
                }
            }

            if (goodsContainer4.getMaskHelper() != null) {
                goodsContainer4.getMaskHelper().setMaskColor(ColorUtils.parseColor(model.popupColor, Color.WHITE));
                if (StringUtils.isNotBlank(model.popupBorderColor)) {
                    goodsContainer4.getMaskHelper().setBorderWidth(4);
                    goodsContainer4.getMaskHelper().setBorderColor(ColorUtils.parseColor(model.popupBorderColor, Color.WHITE));
                } else {
                    goodsContainer4.getMaskHelper().setBorderWidth(0);
                }
            }
        } catch (Exception e) {
            // Any failure while sizing, loading or styling is printed, and the views keep whatever
            // state they reached before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Nothing is released on unbind. mModel, mCell and the listener stay until the next bind
     * replaces them.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
