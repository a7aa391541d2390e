/*
 * Shows up to three goods from a model's goods list as square image tiles with names beneath, each
 * tile a third of the screen width after fixed spacing. setData hides the view when there is no
 * list, registers an exposure record from getExposureTrack, then sizes and fills the image,
 * background and name views of each of the first three entries from the shared tile width. The
 * whole-view click listener reads the model stored by the latest successful setData and routes to
 * its link with a skip-action extra, so setData should run before the view can be clicked.
 * onMeasure sizes this view's height from the inner frame's measured height.
 */
package com.quanoto.modules.seeding.live.channel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveGoodsModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.seeding.SeedingResources;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleLiveGoodsView extends LinearLayout {
    private FrameLayout mGoodsLayout;

    private QuanotoImageView mGoodsImage1;
    private TextView mGoodsName1;
    private View mGoodsBg1;

    private QuanotoImageView mGoodsImage2;
    private TextView mGoodsName2;
    private View mGoodsBg2;

    private QuanotoImageView mGoodsImage3;
    private TextView mGoodsName3;
    private View mGoodsBg3;

    /**
     * Tile side length in pixels, computed once in init from the screen width; every image,
     * background and name view is laid out from it, so later screen-width changes are not picked
     * up.
     */
    private int width;
    private SimpleLiveGoodsModel mSimpleLiveGoodsModel;

    static {
        ReportUtil.addClassCallTime(-1354763700);
    }

    public SimpleLiveGoodsView(Context context) {
        super(context);
        init();
    }

    public SimpleLiveGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleLiveGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Screen width minus 114dp of fixed spacing, split three ways; e.g. a 1080px screen at
        // density 3 gives (1080 - 342) / 3 = 246px per tile, with integer division dropping any
        // remainder.
        width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(114f))/3;
        // Inflating into this view must come before the findViewById calls below, which look up
        // children of the inflated layout.
        inflate(getContext(), SeedingResources.layout.simple_live_goods_view, this);
        mGoodsLayout = (FrameLayout) findViewById(SeedingResources.id.simple_live_goods_layout);

        mGoodsImage1 = (QuanotoImageView) findViewById(SeedingResources.id.simple_live_goods_image1);
        mGoodsName1 = (TextView) findViewById(SeedingResources.id.simple_live_goods_name1);
        mGoodsBg1 = findViewById(SeedingResources.id.simple_live_goods_bg1);

        mGoodsImage2 = (QuanotoImageView) findViewById(SeedingResources.id.simple_live_goods_image2);
        mGoodsName2 = (TextView) findViewById(SeedingResources.id.simple_live_goods_name2);
        mGoodsBg2 = findViewById(SeedingResources.id.simple_live_goods_bg2);

        mGoodsImage3 = (QuanotoImageView) findViewById(SeedingResources.id.simple_live_goods_image3);
        mGoodsName3 = (TextView) findViewById(SeedingResources.id.simple_live_goods_name3);
        mGoodsBg3 = findViewById(SeedingResources.id.simple_live_goods_bg3);

        // The listener reads mSimpleLiveGoodsModel at click time, so it routes to whatever model
        // the latest successful setData stored; the extra carries a skip action built with the
        // same zone string used in the exposure record.
        setOnClickListener(v -> ActivityRouter.from(getContext()).url(mSimpleLiveGoodsModel.getLink())
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("直播排行榜").buildActionType("page").commit()).start());
    }

    /**
     * Fills up to three tiles from the model's goods list; entries past index 2 are ignored, and
     * the tile for a missing or null entry keeps whatever it showed before.
     */
    public void setData(SimpleLiveGoodsModel simpleLiveGoodsModel) {
        // A null model or empty goods list hides the view and returns before the model is stored,
        // so the previously stored model stays in place for the click handler.
        if (simpleLiveGoodsModel == null
                || CollectionUtils.isEmpty(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mSimpleLiveGoodsModel = simpleLiveGoodsModel;
        // Exposure is registered on every setData call that gets past the empty check, before the
        // tiles are filled.
        ExposureTracker.trackExposure(this, getExposureTrack());
        if(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().size() > 0
                && simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(0) != null) {
            // An empty image URL skips both the resize and the load, leaving the image and
            // background views at their current size and content; the name below is still updated.
            if(!StringUtils.isEmpty(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(0).getImageUrl())) {
                mGoodsImage1.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                mGoodsBg1.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                // Only the top-left and top-right corners get a 4dp radius; one drawable serves as
                // both loading and error placeholder, and the requested size matches the tile
                // side.
                ImageLoader2.load(new ImageRequest(mGoodsImage1, simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(0).getImageUrl())
                                .setCornerRadii(new float[]{DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f), 0, 0})
                                .setDefaultPlaceholder(SeedingResources.drawable.shape_top_corner_4dp_occupy_bg)
                                .setErrorPlaceholder(SeedingResources.drawable.shape_top_corner_4dp_occupy_bg),
                        width, width);
            }
            // The name view's existing params are reused and cast to FrameLayout params, so the
            // inflated layout must place it in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGoodsName1.getLayoutParams();
            // Narrower than the tile by its 4dp left and right margins; for a 246px tile at
            // density 3 that is 246 - 24 = 222px.
            layoutParams.width = width - DensityUtils.dpToPx(8f);
            // The top margin of tile side plus 4dp puts the name just below the square image: 246
            // + 12 = 258px in the example.
            layoutParams.setMargins(DensityUtils.dpToPx(4f), width + DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f));
            mGoodsName1.setLayoutParams(layoutParams);
            mGoodsName1.setText(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(0).getGoodsName());
        }

        // Same steps as the first tile, using the second list entry and the second set of views.
        if(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().size() > 1
                && simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(1) != null) {
            if(!StringUtils.isEmpty(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(1).getImageUrl())) {
                mGoodsImage2.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                mGoodsBg2.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                ImageLoader2.load(new ImageRequest(mGoodsImage2, simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(1).getImageUrl())
                                .setCornerRadii(new float[]{DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f), 0, 0})
                                .setDefaultPlaceholder(SeedingResources.drawable.shape_top_corner_4dp_occupy_bg)
                                .setErrorPlaceholder(SeedingResources.drawable.shape_top_corner_4dp_occupy_bg),
                        width, width);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGoodsName2.getLayoutParams();
            layoutParams.width = width - DensityUtils.dpToPx(8f);
            layoutParams.setMargins(DensityUtils.dpToPx(4f), width + DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f));
            mGoodsName2.setLayoutParams(layoutParams);
            mGoodsName2.setText(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(1).getGoodsName());
        }

        // Same steps again for the third entry, the last one this view shows.
        if(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().size() > 2
                && simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(2) != null) {
            if(!StringUtils.isEmpty(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(2).getImageUrl())) {
                mGoodsImage3.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                mGoodsBg3.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                ImageLoader2.load(new ImageRequest(mGoodsImage3, simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(2).getImageUrl())
                                .setCornerRadii(new float[]{DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f), 0, 0})
                                .setDefaultPlaceholder(SeedingResources.drawable.shape_top_corner_4dp_occupy_bg)
                                .setErrorPlaceholder(SeedingResources.drawable.shape_top_corner_4dp_occupy_bg),
                        width, width);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGoodsName3.getLayoutParams();
            layoutParams.width = width - DensityUtils.dpToPx(8f);
            layoutParams.setMargins(DensityUtils.dpToPx(4f), width + DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f));
            mGoodsName3.setLayoutParams(layoutParams);
            mGoodsName3.setText(simpleLiveGoodsModel.getLiveFeedGoodsInfoViewList().get(2).getGoodsName());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the inner frame first so its height is known, then writes that height plus 18dp
        // into this view's layout params before the normal LinearLayout measure runs; layout
        // params must already be assigned by a parent.
        measureChild(mGoodsLayout, widthMeasureSpec, heightMeasureSpec);
        getLayoutParams().height = mGoodsLayout.getMeasuredHeight() + DensityUtils.dpToPx(18f);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds a fresh single-item exposure record each call, with a fixed action type and the same
     * zone string as the click extra.
     */
    private ExposureTrack getExposureTrack() {
        ExposureTrack track = new ExposureTrack();
        List<ExposureItem> exposureItem = new ArrayList<ExposureItem>();
        ExposureItem exposure = new ExposureItem();
        exposure.actionType = "曝光";
        exposure.Zone = "直播排行榜";
        exposureItem.add(exposure);
        track.setExContent(exposureItem);
        return track;
    }
}
