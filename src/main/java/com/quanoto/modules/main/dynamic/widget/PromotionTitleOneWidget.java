/*
 * Renders a promotion header with one background banner and, over it, a single goods slot that
 * cycles through the first venue's items. init inflates the layout and wires the clicks.
 * updateView sizes the banner from screen width and image ratio, shows the current item without
 * animation and reports its exposure. doStartNext moves the slot on to the next item with in/out
 * animations. The item counter lives in mModel.goodsIdx under key 0 and is read the same way by
 * all three paths, so a click opens the item currently shown.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.home.AppResources;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.model.PromotionTitleGoodsItem;
import com.quanoto.modules.main.dynamic.model.PromotionTitleModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.dataparser.concrete.Style;

/**
 * Promotion title showing one venue with a rotating goods image.
 */
public class PromotionTitleOneWidget extends PromotionTitleWidget {

    /**
     * Full-width background banner; its clicks go to the widget's own listener.
     */
    private QuanotoImageView mImageView;
    private View goodsContainer;
    /**
     * Holds the goods item now on screen; it is inflated from the layout, not created here.
     */
    private AnimSwitcher<PromotionTitleGoodsItem> goodsSwitcher;

    static {
        ReportUtil.addClassCallTime(-89271751);
    }

    public PromotionTitleOneWidget(Context context) {
        super(context);
    }

    public PromotionTitleOneWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionTitleOneWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void init(Context context) {
        // Sizes are fixed here and applied later in updateView: a 150dp square container around a
        // 118dp goods image.
        goodsContainerSize = CellModelParser.dpToPx(150F);
        goodsImageSize = CellModelParser.dpToPx(118F);
        // Clears any children so the inflated layout is the only content of this frame.
        removeAllViews();
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.home_promotion_title_one, this, true);
        mImageView = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_one_bg);
        goodsContainer = findViewById(AppResources.IdRes.home_promotion_title_one_goods_container);
        goodsSwitcher = (AnimSwitcher<PromotionTitleGoodsItem>) findViewById(AppResources.IdRes.home_promotion_title_one_switcher);
        // The goods container gets its own listener, so tapping the goods opens that item's venue
        // link instead of going through the widget's handler.
        goodsContainer.setOnClickListener(buildGoodsClickListener());
        mImageView.setOnClickListener(this);
    }

    View.OnClickListener buildGoodsClickListener() {
        return new OneGoodsClickListener(this);

    }

    /**
     * Opens the venue link of the goods item now shown. It does nothing unless the model has a
     * first venue with a non-empty item list, which also keeps the modulo below from dividing by
     * zero. The stored counter is reduced by the list size, e.g. counter 7 with 3 items selects
     * item 1.
     */
    final void _lambda$buildGoodsClickListener$32$PromotionTitleOneWidget(View v) {
        if (this.mModel != null && this.mModel.venueList != null && this.mModel.venueList.size() > 0 && CollectionUtils.isNotEmpty(this.mModel.venueList.get(0).itemList)) {
            Integer goodsIndex = this.mModel.goodsIdx.get(0);
            final int count = this.mModel.venueList.get(0).itemList.size();
            final int index= goodsIndex % count;
           PromotionTitleGoodsItem item= this.mModel.venueList.get(0).itemList.get(index);
            // Track info is bound to the tapped view, then copied into the skip action below.
            DynamicTrackHelper.bindViewTrack(v, item.trackInfo);
            // Position is the cell position plus one, sent as a string, e.g. cell 0 becomes "1".
            final BaseAction trackAction = new SkipAction().startBuild()
                    .buildID("tab1-推荐")
                    .buildScm(item.scmInfo)
                    .buildZone(this.mModel.bizName)
                    .buildResId(this.mModel.getBiMark())
                    .buildPosition(CellModelParser.getCellPosition(mCell) + 1 + "").commit();
            DynamicTrackHelper.fillActionTrack(trackAction, item.trackInfo);
            // The built action travels with the route as an extra, so the opened page receives
            // this click's tracking data.
            Router.with(getContext()).url(item.venueLink).putExtra("com_quanoto_modules_track_skip_action", trackAction).start();
        }
    }

    @Override
    void updateView() {
        if (this.mModel != null && this.mModel.venueList != null && this.mModel.venueList.size() > 0) {
            int paddingLeft=0;
            int paddingRight=0;
            int marginLeft=0;
            int marginRight=0;
            // If the cell, its parent or the offset arrays are missing, the exception is swallowed
            // and any offset not yet read stays zero.
            try {
                Style coStyle = mCell.parent.style;
                if (coStyle != null) {
                    paddingLeft=coStyle.padding[1];
                    paddingRight=coStyle.padding[3];
                    marginLeft=coStyle.margin[1];
                    marginRight=coStyle.margin[3];
                }
            } catch(Exception e) {
                // offsets not read so far stay zero
            }
            // Example: a 1080 px screen with padding 24 and 24 and no margins gives 1032 px.
            final int width = DensityUtils.getScreenWidth() - paddingLeft-paddingRight-marginLeft-marginRight;
            int height = 0;
            // Height follows the image's width/height ratio read from its URL, e.g. 1032 / 2.0 =
            // 516; if the ratio cannot be read, height stays 0.
            try {
                final float aspect = StringUtils.getImageRatio(this.mModel.mainVenueImg);
               height = (int) (width / aspect);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            final ImageRequestBuilder imageBuilder = new ImageRequestBuilder(this.mImageView, this.mModel.mainVenueImg);
            ImageLoader.loadImage(imageBuilder, width, height);
            // The container params are changed in place, placing it 62dp from the left and 42dp
            // from the top.
            final FrameLayout.LayoutParams goodsContainerParams = (FrameLayout.LayoutParams) this.goodsContainer.getLayoutParams();
            goodsContainerParams.width = this.goodsContainerSize;
            goodsContainerParams.height = this.goodsContainerSize;
            goodsContainerParams.leftMargin = CellModelParser.dpToPx(62.0f);
            goodsContainerParams.topMargin = CellModelParser.dpToPx(42.0f) ;
            this.goodsSwitcher.getLayoutParams().width = this.goodsImageSize;
            this.goodsSwitcher.getLayoutParams().height = this.goodsImageSize;
            this.goodsSwitcher.setFactory(this.buildFactory());
            if (CollectionUtils.isNotEmpty(this.mModel.venueList.get(0).itemList)) {
                Integer goodsIndex = this.mModel.goodsIdx.get(0);
                final int count = this.mModel.venueList.get(0).itemList.size();
                final int index= goodsIndex % count;
                // The same item is passed as both next and current with no animations, so it
                // appears without a transition.
                this.goodsSwitcher.showNext(this.mModel.venueList.get(0).itemList.get(index), this.mModel.venueList.get(0).itemList.get(index), null, null, null);
                exposure(this.mModel.venueList.get(0).itemList.get(index).scmInfo,this.mModel.venueList.get(0).itemList.get(index).biMark);
            }
            // Runs even when the venue has no items; doStartNext itself requires at least two
            // items before rotating.
            this.startNext(1999);
        }
    }

    @Override
    void doStartNext() {
        // Rotates only when the first venue has two or more items; with one item there is nothing
        // to switch to.
        if (this.mModel != null && this.mModel.venueList != null && this.mModel.venueList.size() > 0 && CollectionUtils.size(this.mModel.venueList.get(0).itemList) > 1) {
            final PromotionTitleModel.PromotionTitleVenue venue = this.mModel.venueList.get(0);
            final int goodsIndex = this.mModel.goodsIdx.get(0);
            final int count = venue.itemList.size();
            // index is the item on screen and nextIndex the one after it, e.g. counter 4 with 3
            // items gives 1 and 2.
            final int index= goodsIndex % count;
            final int nextIndex = (goodsIndex+1) % count;
            // The counter is stored unreduced (5 in the example); a later click reduces it the
            // same way, 5 % 3 = 2, and opens the item now shown.
            this.mModel.goodsIdx.put(0,goodsIndex + 1);
            this.goodsSwitcher.showNext(venue.itemList.get(nextIndex), venue.itemList.get(index), AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.home_promotion_goods_in),
                    AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.home_promotion_goods_out), null);
            exposure(venue.itemList.get(nextIndex).scmInfo,venue.itemList.get(nextIndex).biMark);
        }
    }
}
