/*
 * Renders a promotion header with a background banner and a row of three venue slots, each with a
 * title, a title background and a rotating goods image, fed from the first three entries of
 * mModel.venueList. init inflates the layout and gives each goods container a click listener bound
 * to its venue index. updateView sizes the banner, places the row near its bottom, fills each slot
 * and reports exposures. doStartNext advances one slot per call in round-robin order. The venue
 * cursor mModel.venueIdx and the per-venue counters in mModel.goodsIdx are shared by these
 * methods, so a click opens whatever item its slot currently shows; with fewer than three venues
 * nothing is drawn, rotated or opened.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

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

public class PromotionTitleThreeWidget extends PromotionTitleWidget {

    /**
     * Full-width background banner; its clicks go to the widget's own listener.
     */
    private QuanotoImageView mImageView;
    /**
     * Title backgrounds for slots 1 to 3, all loaded from the same venueTitleBgImg URL.
     */
    private QuanotoImageView venueBg1;
    private QuanotoImageView venueBg2;
    private QuanotoImageView venueBg3;
    /**
     * Row holding the three slots; its height and top margin are set in updateView.
     */
    private ViewGroup venueContainer;
    private TextView venueTxt1;
    private TextView venueTxt2;
    private TextView venueTxt3;
    private View goodsContainer1;
    private View goodsContainer2;
    private View goodsContainer3;
    /**
     * Goods views for slots 1 to 3; doStartNext picks one by the value of mModel.venueIdx.
     */
    private AnimSwitcher<PromotionTitleGoodsItem> goodsSwitcher1;
    private AnimSwitcher<PromotionTitleGoodsItem> goodsSwitcher2;
    private AnimSwitcher<PromotionTitleGoodsItem> goodsSwitcher3;

    static {
        ReportUtil.addClassCallTime(-2124496975);
    }

    public PromotionTitleThreeWidget(Context context) {
        super(context);
    }

    public PromotionTitleThreeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionTitleThreeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void init(Context context) {
        // Sizes are applied later in updateView: a 118dp square container and a 98dp goods image
        // per slot, so three slots fit in one row.
        goodsContainerSize = CellModelParser.dpToPx(118F);
        goodsImageSize = CellModelParser.dpToPx(98F);
        // Clears any children so the inflated layout is the only content of this frame.
        removeAllViews();
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.home_promotion_title_three, this, true);
        mImageView = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_three_bg);
        venueContainer = (ViewGroup) findViewById(AppResources.IdRes.home_promotion_title_three_venue_container);
        goodsContainer1 = findViewById(AppResources.IdRes.home_promotion_title_three_goods_container1);
        goodsContainer2 = findViewById(AppResources.IdRes.home_promotion_title_three_goods_container2);
        goodsContainer3 = findViewById(AppResources.IdRes.home_promotion_title_three_goods_container3);
        goodsSwitcher1 = (AnimSwitcher<PromotionTitleGoodsItem>) findViewById(AppResources.IdRes.home_promotion_title_three_switcher1);
        goodsSwitcher2 = (AnimSwitcher<PromotionTitleGoodsItem>) findViewById(AppResources.IdRes.home_promotion_title_three_switcher2);
        goodsSwitcher3 = (AnimSwitcher<PromotionTitleGoodsItem>) findViewById(AppResources.IdRes.home_promotion_title_three_switcher3);
        venueBg1 = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_three_venue1);
        venueBg2 = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_three_venue2);
        venueBg3 = (QuanotoImageView) findViewById(AppResources.IdRes.home_promotion_title_three_venue3);
        venueTxt1 = (TextView) findViewById(AppResources.IdRes.home_promotion_title_three_venue_txt1);
        venueTxt2 = (TextView) findViewById(AppResources.IdRes.home_promotion_title_three_venue_txt2);
        venueTxt3 = (TextView) findViewById(AppResources.IdRes.home_promotion_title_three_venue_txt3);

        // Each listener captures venue index 0, 1 or 2, which later selects both the venue and its
        // counter in goodsIdx.
        goodsContainer1.setOnClickListener(buildGoodsClickListener(0));
        goodsContainer2.setOnClickListener(buildGoodsClickListener(1));
        goodsContainer3.setOnClickListener(buildGoodsClickListener(2));
        mImageView.setOnClickListener(this);
    }


    View.OnClickListener buildGoodsClickListener(final int venueIndex) {
        return new ThreeGoodsClickListener(this, venueIndex);
    }

    /**
     * Opens the venue link of the item now shown in slot venueIndex. It needs at least three
     * venues, so indices 0 to 2 are valid, and a non-empty item list for that venue, which also
     * keeps the modulo from dividing by zero; e.g. counter 5 with 2 items opens item 1.
     */
    final void _lambda$buildGoodsClickListener$22$PromotionTitleThreeWidget(final int venueIndex, View v) {
        if (this.mModel != null && this.mModel.venueList != null && this.mModel.venueList.size() >= 3
                && CollectionUtils.isNotEmpty(this.mModel.venueList.get(venueIndex).itemList)) {
            Integer goodsIndex = this.mModel.goodsIdx.get(venueIndex);
            final int count = this.mModel.venueList.get(venueIndex).itemList.size();
            final int index = goodsIndex % count;
            PromotionTitleGoodsItem item = this.mModel.venueList.get(venueIndex).itemList.get(index);
            // Track info is bound to the tapped view, then copied into the skip action that
            // travels with the route as an extra.
            DynamicTrackHelper.bindViewTrack(v, item.trackInfo);
            // Position is the cell position plus one, as a string, e.g. cell 2 becomes "3".
            final BaseAction trackAction = new SkipAction().startBuild()
                    .buildID("tab1-推荐")
                    .buildScm(item.scmInfo)
                    .buildZone(this.mModel.bizName)
                    .buildResId(this.mModel.getBiMark())
                    .buildPosition(CellModelParser.getCellPosition(mCell) + 1 + "").commit();
            DynamicTrackHelper.fillActionTrack(trackAction, item.trackInfo);
            Router.with(getContext()).url(item.venueLink).putExtra("com_quanoto_modules_track_skip_action", trackAction).start();
        }
    }

    @Override
    void updateView() {
        // With fewer than three venues the widget is left as it was and no rotation is started.
        if (this.mModel != null && this.mModel.venueList != null && this.mModel.venueList.size() >= 3) {

            int paddingLeft=0;
            int paddingRight=0;
            int marginLeft=0;
            int marginRight=0;
            // A missing cell, parent or offset entry throws and is swallowed; offsets not read yet
            // stay zero.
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
            // Height is width divided by the image ratio read from its URL, e.g. 1032 / 2.0 = 516;
            // an unreadable ratio leaves 0.
            try {
                final float aspect = StringUtils.getImageRatio(this.mModel.mainVenueImg);
                height = (int) (width / aspect);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            final ImageRequestBuilder imageBuilder = new ImageRequestBuilder(this.mImageView, this.mModel.mainVenueImg);
            ImageLoader.loadImage(imageBuilder, width, height);

            final FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) this.venueContainer.getLayoutParams();
            containerParams.height = this.goodsContainerSize;
            // Puts the row's bottom 16dp above the banner's bottom edge, e.g. at density 3: 516 -
            // 354 - 48 = 114 px; this depends on the height computed above.
            containerParams.topMargin = height - this.goodsContainerSize - CellModelParser.dpToPx(16.0f);

            // All three containers become squares of goodsContainerSize; the second and third each
            // get an 8dp gap on their left.
            this.goodsContainer1.getLayoutParams().width = this.goodsContainerSize;
            this.goodsContainer1.getLayoutParams().height = this.goodsContainerSize;

            ((ViewGroup.MarginLayoutParams) this.goodsContainer2.getLayoutParams()).leftMargin = CellModelParser.dpToPx(8);
            this.goodsContainer2.getLayoutParams().width = this.goodsContainerSize;
            this.goodsContainer2.getLayoutParams().height = this.goodsContainerSize;

            ((ViewGroup.MarginLayoutParams) this.goodsContainer3.getLayoutParams()).leftMargin = CellModelParser.dpToPx(8);
            this.goodsContainer3.getLayoutParams().width = this.goodsContainerSize;
            this.goodsContainer3.getLayoutParams().height = this.goodsContainerSize;

            // Title backgrounds are sized and loaded only when a URL is given: width equals the
            // container and height follows the ratio, e.g. 354 / 3.0 = 118 px.
            if (StringUtils.isNotBlank(mModel.venueTitleBgImg)) {
                final float ratio = StringUtils.getImageRatio(this.mModel.venueTitleBgImg);
                final int bgHeight = (int) (this.goodsContainerSize / ratio);
                this.venueBg1.getLayoutParams().width = this.goodsContainerSize;
                this.venueBg1.getLayoutParams().height = bgHeight;
                this.venueBg2.getLayoutParams().width = this.goodsContainerSize;
                this.venueBg2.getLayoutParams().height = bgHeight;
                this.venueBg3.getLayoutParams().width = this.goodsContainerSize;
                this.venueBg3.getLayoutParams().height = bgHeight;
                ImageLoader.loadImage(new ImageRequestBuilder(this.venueBg1, this.mModel.venueTitleBgImg), this.goodsContainerSize, bgHeight);
                ImageLoader.loadImage(new ImageRequestBuilder(this.venueBg2, this.mModel.venueTitleBgImg), this.goodsContainerSize, bgHeight);
                ImageLoader.loadImage(new ImageRequestBuilder(this.venueBg3, this.mModel.venueTitleBgImg), this.goodsContainerSize, bgHeight);
            }

            // Each switcher receives the result of a separate buildFactory call.
            goodsSwitcher1.setFactory(this.buildFactory());
            goodsSwitcher2.setFactory(this.buildFactory());
            goodsSwitcher3.setFactory(this.buildFactory());

            // Slot 1 shows its current item without animation, gets its venue name and reports
            // exposure; a venue with no items skips all three steps, title included.
            if (CollectionUtils.isNotEmpty(this.mModel.venueList.get(0).itemList)) {
                Integer goodsIndex = this.mModel.goodsIdx.get(0);
                final int count = this.mModel.venueList.get(0).itemList.size();
                final int index = goodsIndex % count;
                this.goodsSwitcher1.showNext(this.mModel.venueList.get(0).itemList.get(index), this.mModel.venueList.get(0).itemList.get(index), null, null, null);

                this.venueTxt1.setText(this.mModel.venueList.get(0).venueName);
                exposure(this.mModel.venueList.get(0).itemList.get(index).scmInfo, this.mModel.venueList.get(0).itemList.get(index).biMark);
            }

            // Slot 2 repeats this with venue 1 and counter key 1.
            if (CollectionUtils.isNotEmpty(this.mModel.venueList.get(1).itemList)) {
                Integer goodsIndex = this.mModel.goodsIdx.get(1);
                final int count = this.mModel.venueList.get(1).itemList.size();
                final int index = goodsIndex % count;
                this.goodsSwitcher2.showNext(this.mModel.venueList.get(1).itemList.get(index), this.mModel.venueList.get(1).itemList.get(index), null, null, null);
                this.venueTxt2.setText(this.mModel.venueList.get(1).venueName);
                exposure(this.mModel.venueList.get(1).itemList.get(index).scmInfo, this.mModel.venueList.get(1).itemList.get(index).biMark);
            }

            // Slot 3 repeats this with venue 2 and counter key 2.
            if (CollectionUtils.isNotEmpty(this.mModel.venueList.get(2).itemList)) {
                Integer goodsIndex = this.mModel.goodsIdx.get(2);
                final int count = this.mModel.venueList.get(2).itemList.size();
                final int index = goodsIndex % count;
                this.goodsSwitcher3.showNext(this.mModel.venueList.get(2).itemList.get(index), this.mModel.venueList.get(2).itemList.get(index), null, null, null);
                this.venueTxt3.setText(this.mModel.venueList.get(2).venueName);
                exposure(this.mModel.venueList.get(2).itemList.get(index).scmInfo, this.mModel.venueList.get(2).itemList.get(index).biMark);
            }
            // Called once every slot is filled; doStartNext itself checks whether any venue can
            // rotate.
            this.startNext(1999);
        }
    }

    @Override
    void doStartNext() {
        // Proceeds only if at least one of the three venues has two or more items; that guarantee
        // is what ends the recursion below.
        if (this.mModel != null && this.mModel.venueList != null && this.mModel.venueList.size() >= 3 &&
                (CollectionUtils.size(this.mModel.venueList.get(0).itemList) > 1 ||
                        CollectionUtils.size(this.mModel.venueList.get(1).itemList) > 1 ||
                        CollectionUtils.size(this.mModel.venueList.get(2).itemList) > 1)) {
            // Moves the cursor round-robin 0, 1, 2, 0 before choosing a slot, so when several
            // venues can rotate, consecutive calls animate different slots.
            this.mModel.venueIdx = (this.mModel.venueIdx + 1) % 3;
            // skip venues that have nothing to rotate; at least one venue has more than one item
            if (CollectionUtils.size(this.mModel.venueList.get(this.mModel.venueIdx).itemList) <= 1) {
                // Since some venue has more than one item, at most two skips occur, e.g. cursor 0
                // to 1 (one item, skipped) to 2 (four items, rotated).
                doStartNext();
            } else {
                final PromotionTitleModel.PromotionTitleVenue venue = this.mModel.venueList.get(this.mModel.venueIdx);
                // Maps cursor 0, 1 or 2 to its switcher; any other value leaves it null and
                // nothing is shown or counted.
                AnimSwitcher goodsSwitcher = null;
                if (this.mModel.venueIdx == 0) {
                    goodsSwitcher = goodsSwitcher1;
                } else if (this.mModel.venueIdx == 1) {
                    goodsSwitcher = goodsSwitcher2;
                } else if (this.mModel.venueIdx == 2) {
                    goodsSwitcher = goodsSwitcher3;
                }
                if (goodsSwitcher != null) {
                    final int goodsIndex = this.mModel.goodsIdx.get(this.mModel.venueIdx);
                    final int count = venue.itemList.size();
                    // Same arithmetic as a click: counter 4 with 3 items shows item 1 now and
                    // moves to item 2.
                    final int index = goodsIndex % count;
                    final int nextIndex = (goodsIndex + 1) % count;
                    // Stores the counter unreduced (5), so the slot's click listener, reducing it
                    // the same way, opens item 2.
                    this.mModel.goodsIdx.put(this.mModel.venueIdx, goodsIndex + 1);
                    goodsSwitcher.showNext(venue.itemList.get(nextIndex), venue.itemList.get(index), AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.home_promotion_goods_in),
                            AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.home_promotion_goods_out), null);
                    // Exposure is reported for the item that just came into view.
                    exposure(venue.itemList.get(nextIndex).scmInfo, venue.itemList.get(nextIndex).biMark);
                }
            }
        }
    }
}
