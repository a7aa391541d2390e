/*
 * Shows a horizontally paging banner carousel of BannerItemMVo images that advances by itself
 * every five seconds and wraps in both directions. setData builds the RecyclerView machinery once:
 * a horizontal LinearLayoutManager, a PagerSnapHelper and a decoration that adds side spacing.
 * When there is more than one banner, it loads three copies of the list and starts on the middle
 * copy. A WeakHandler message runs handleMessage, which smooth-scrolls one page. When scrolling
 * goes idle, the scroll listener re-centres the position, re-arms the timer, updates the radio
 * dots or the page-number text, and reports a one-time exposure through bannerResponse. setFrom
 * touches views found in init, so it works only after construction.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.handler.WeakHandler;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import app.feed.PraiseHelper;
import com.quanoto.modules.seeding.tab.model.header.BannerItemMVo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.seeding.R;
import com.bradelor.shape.ShapeFrameLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SeedingRecomBannerView extends FrameLayout implements WeakHandler.MessageCallback {
    /**
     * Milliseconds between automatic page advances; every sendEmptyMessageDelayed call here uses
     * it.
     */
    private static final long BANNER_SHOW_TIME = 5000;
    /**
     * Same value that setFrom and BannerViewHolder test with the literal 5: page-number text
     * replaces the radio dots, and item roots get 12dp rounded corners.
     */
    public static final int FROM_VIDEO_CHANNEL = 5;

    /**
     * Supplies commAttributeMap as ext keys for click SkipActions; it may be null, and the click
     * handler checks for that.
     */
    BaseDotBuilder mBaseDotBuilder;

    private BannerAdapter mBannerAdapter;
    /**
     * JSON of the last non-empty list passed to setData; a later call with an equal list leaves
     * the carousel as it is.
     */
    private String mBannerJSONStr;
    private int mBannerSpace = DensityUtils.dip2px(15.0f);
    /**
     * Screen width minus one space on each side: on a 1080px screen at 3x density, 15dp is 45px,
     * so the width is 990 and the height is 990*16/69 = 229 by integer division.
     */
    private int mBannerImgWidth = DensityUtils.getScreenWidth() - (this.mBannerSpace * 2);
    private int mBannerImgHeight = (this.mBannerImgWidth * 16) / 69;
    /**
     * Item IDs already reported by bannerResponse; each ID is tracked at most once per view
     * instance.
     */
    private List<String> mBannerDotArray = new ArrayList<>();
    /**
     * Number of distinct banners; the adapter holds three times this many items when it is above
     * 1.
     */
    int mBannerNum = 0;
    /**
     * Adapter position across the tripled list, not the banner index.
     */
    private int mCurBannerPosition = 0;
    /**
     * Read by setFrom and by BannerViewHolder's constructor when a holder is created.
     */
    int mFrom;
    private FrameLayout mIndicatorLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mPageNum;
    private PagerSnapHelper mPagerSnapHelper;
    private RadioGroup mRadioGroup;
    /**
     * Delivers the delayed message 0 to handleMessage through this view's MessageCallback.
     */
    private WeakHandler mSafeHandler;
    private RecyclerView mSeedingRecomHeaderBanner;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is RecyclerView.SCROLL_STATE_IDLE, reached after a drag or smooth scroll has
            // snapped to a page.
            if (newState == 0) {
                // The snap helper leaves one full page at rest, so the last visible position is
                // the current page.
                SeedingRecomBannerView.this.mCurBannerPosition = SeedingRecomBannerView.this.mLinearLayoutManager.findLastVisibleItemPosition();
                // -1 means no item is laid out, so there is nothing to update or report.
                if (SeedingRecomBannerView.this.mCurBannerPosition < 0) {
                    return;
                }
                // The data is tripled; jump back to the middle copy when reaching either end
                if (SeedingRecomBannerView.this.mCurBannerPosition <= 1) {
                    // With 4 banners (positions 0..11), resting on 1 jumps to 5, which shows the
                    // same banner in the middle copy.
                    SeedingRecomBannerView.this.mLinearLayoutManager.scrollToPositionWithOffset(SeedingRecomBannerView.this.mBannerNum + SeedingRecomBannerView.this.mCurBannerPosition, 0);
                } else if ((SeedingRecomBannerView.this.mBannerNum * 3) - SeedingRecomBannerView.this.mCurBannerPosition <= 2) {
                    SeedingRecomBannerView.this.mLinearLayoutManager.scrollToPositionWithOffset(SeedingRecomBannerView.this.mCurBannerPosition - SeedingRecomBannerView.this.mBannerNum, 0);
                }
                // Clears any pending advance before queueing one, so the next automatic step
                // always waits a full five seconds after scrolling ends.
                SeedingRecomBannerView.this.mSafeHandler.removeCallbacksAndMessages(null);
                SeedingRecomBannerView.this.mSafeHandler.sendEmptyMessageDelayed(0, SeedingRecomBannerView.BANNER_SHOW_TIME);
                // The item ID at this position is the same in all three copies, so the
                // de-duplication in bannerResponse counts each banner once.
                SeedingRecomBannerView.this.bannerResponse(SeedingRecomBannerView.this.mBannerAdapter.getItems().get(SeedingRecomBannerView.this.mCurBannerPosition).getItemId());
                SeedingRecomBannerView.this.mRadioGroup.clearCheck();
                // RadioButton IDs are 0..n-1 from setData, so position 5 with 4 banners checks dot
                // 1.
                SeedingRecomBannerView.this.mRadioGroup.check(SeedingRecomBannerView.this.mCurBannerPosition % SeedingRecomBannerView.this.mBannerNum);
                if (SeedingRecomBannerView.this.mBannerNum > 0) {
                    // Converts to a 1-based page: position 5 with 4 banners gives 6 % 4 = 2, and
                    // position 7 gives 0, which is shown as 4.
                    int pagerNum = (SeedingRecomBannerView.this.mCurBannerPosition + 1) % SeedingRecomBannerView.this.mBannerNum;
                    SeedingRecomBannerView.this.mPageNum.setText(SeedingRecomBannerView.this.getContext().getString(R.string.num_per_num, Integer.valueOf(pagerNum == 0 ? SeedingRecomBannerView.this.mBannerNum : pagerNum), Integer.valueOf(SeedingRecomBannerView.this.mBannerNum)));
                }
            } else {
                // Any drag or settle cancels the pending advance, so the automatic scroll never
                // competes with the user.
                SeedingRecomBannerView.this.mSafeHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    static {
        ReportUtil.addClassCallTime(977964970);
        ReportUtil.addClassCallTime(-270675547);
        // the inner BannerAdapter and BannerViewHolder (static blocks are not allowed in inner classes at Java 8)
        ReportUtil.addClassCallTime(-1445004567);
        ReportUtil.addClassCallTime(-2000921774);
    }

    @Override
    public void handleMessage(Message msg) {
        // One page is the image width plus the left and right decoration offsets, e.g. 990 + 90 =
        // 1080; when this scroll settles, the listener re-arms the next message.
        int totalWidth = this.mBannerImgWidth + (this.mBannerSpace * 2);
        this.mSeedingRecomHeaderBanner.smoothScrollBy(totalWidth, 0, new DecelerateInterpolator());
    }

    public SeedingRecomBannerView(Context context) {
        super(context);
        init();
    }

    public SeedingRecomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingRecomBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Recomputes the size at a 69:16 ratio; items already bound keep their old size until they are
     * rebound.
     */
    public void setBannerSpace(int space) {
        this.mBannerSpace = space;
        this.mBannerImgWidth = DensityUtils.getScreenWidth() - (this.mBannerSpace * 2);
        this.mBannerImgHeight = (this.mBannerImgWidth * 16) / 69;
    }

    public void setFrom(int from) {
        this.mFrom = from;
        if (this.mFrom == 5) {
            this.mPageNum.setVisibility(View.VISIBLE);
            this.mRadioGroup.setVisibility(View.GONE);
            return;
        }
        this.mPageNum.setVisibility(View.GONE);
        this.mRadioGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The handler and snap helper are created once here, while the layout manager and adapter are
     * created on the first non-empty setData.
     */
    private void init() {
        inflate(getContext(), R.layout.seeding_recom_banner, this);
        this.mSeedingRecomHeaderBanner = (RecyclerView) findViewById(R.id.seeding_recom_header_banner);
        this.mIndicatorLayout = (FrameLayout) findViewById(R.id.seeding_recom_indicator_layout);
        this.mRadioGroup = (RadioGroup) findViewById(R.id.seeding_recom_header_indicator);
        this.mPageNum = (TextView) findViewById(R.id.seeding_recom_pager_num);
        this.mSafeHandler = new WeakHandler(this);
        this.mPagerSnapHelper = new PagerSnapHelper();
    }

    /**
     * The viewType is passed straight to View.inflate as a layout resource, so each item's view
     * type must be a layout ID.
     */
    final class BannerAdapter extends BaseRvAdapter {
        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public BannerAdapter(Context context) {
            super(context, null);
        }

        @Override
        public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new BannerViewHolder(View.inflate(SeedingRecomBannerView.this.getContext(), viewType, null));
        }
    }

    final class BannerViewHolder extends BaseViewHolder {
        private QuanotoImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.imageView = (QuanotoImageView) itemView.findViewById(R.id.seeding_home_banner_img);
            // mFrom is read when the holder is created, so the rounded corners apply only if
            // setFrom ran before the holders were built; in that mode the item root must be a
            // ShapeFrameLayout.
            if (SeedingRecomBannerView.this.mFrom == 5) {
                ((ShapeFrameLayout) itemView).getMaskHelper().setRadius(DensityUtils.dip2px(12.0f));
            }
        }

        @Override
        public final void bindItem(final int position) {
            final BannerItemMVo bannerItemMVo = (BannerItemMVo) this.item;
            // If the URL contains "klsize", the height comes from the aspect ratio that
            // StringUtils reports: width 990 and ratio 2.0 give 495. The shared field is changed,
            // so later bindings use it too.
            if (!StringUtils.isEmpty(bannerItemMVo.getImage()) && bannerItemMVo.getImage().contains("klsize")) {
                SeedingRecomBannerView.this.mBannerImgHeight = (int) (SeedingRecomBannerView.this.mBannerImgWidth / StringUtils.getImageAspectRatio(bannerItemMVo.getImage()));
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
            params.width = SeedingRecomBannerView.this.mBannerImgWidth;
            params.height = SeedingRecomBannerView.this.mBannerImgHeight;
            this.imageView.setLayoutParams(params);
            ImageLoader.load(new ImageRequestBuilder(this.imageView, bannerItemMVo.getImage()), SeedingRecomBannerView.this.mBannerImgWidth, SeedingRecomBannerView.this.mBannerImgHeight);
            // The item root gets the same size as the image, so every snap page is equally wide
            // and the page step in handleMessage matches.
            this.itemView.setLayoutParams(new RecyclerView.LayoutParams(SeedingRecomBannerView.this.mBannerImgWidth, SeedingRecomBannerView.this.mBannerImgHeight));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners that need sign-in stop here unless PraiseHelper.checkLogin returns
                    // true.
                    if (bannerItemMVo.isNeedSignIn() && !PraiseHelper.checkLogin(v)) {
                        return;
                    }
                    // The position is the adapter position in the tripled list, so the value sent
                    // here counts across copies, whereas bannerResponse folds it into 1..n.
                    Router.with(SeedingRecomBannerView.this.getContext()).url(bannerItemMVo.getLink())
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                    .buildExtKeys(SeedingRecomBannerView.this.mBaseDotBuilder != null ? SeedingRecomBannerView.this.mBaseDotBuilder.commAttributeMap : null)
                                    .buildZone("banner").buildPosition(String.valueOf(position + 1))
                                    .buildContent(bannerItemMVo.getLink()).commit())
                            .start();
                }
            });
        }
    }

    /**
     * The dot builder is replaced on every call, even when the list is unchanged and nothing else
     * happens.
     */
    public void setData(List<BannerItemMVo> bannerList, BaseDotBuilder baseDotBuilder) {
        int i = 0;
        this.mBaseDotBuilder = baseDotBuilder;
        if (this.mBannerJSONStr == null || !this.mBannerJSONStr.equals(JSON.toJSONString(bannerList))) {
            // A null or empty list hides the carousel and indicator, and stops both the listener
            // and the timer; clearing the JSON lets the next non-empty list rebuild it.
            if (CollectionUtils.isEmpty(bannerList)) {
                this.mBannerJSONStr = null;
                this.mSeedingRecomHeaderBanner.setVisibility(View.GONE);
                this.mIndicatorLayout.setVisibility(View.GONE);
                this.mBannerNum = 0;
                this.mSeedingRecomHeaderBanner.removeOnScrollListener(this.mOnScrollListener);
                this.mSafeHandler.removeCallbacksAndMessages(null);
            } else {
                this.mBannerJSONStr = JSON.toJSONString(bannerList);
                this.mSeedingRecomHeaderBanner.setVisibility(View.VISIBLE);
                this.mBannerNum = bannerList.size();
                // The indicator starts at page 1 of n because the carousel is reset to the first
                // banner below.
                this.mPageNum.setText(getContext().getString(R.string.num_per_num, 1, Integer.valueOf(this.mBannerNum)));
                // The machinery is built only on the first non-empty list, so the decoration and
                // snap helper are never attached twice.
                if (this.mBannerAdapter == null) {
                    this.mBannerAdapter = new BannerAdapter(getContext());
                    // 0 is LinearLayoutManager.HORIZONTAL; items are laid out left to right, not
                    // reversed.
                    this.mLinearLayoutManager = new LinearLayoutManager(getContext(), 0, false);
                    this.mSeedingRecomHeaderBanner.setLayoutManager(this.mLinearLayoutManager);
                    this.mSeedingRecomHeaderBanner.setAdapter(this.mBannerAdapter);
                    // Stops this horizontal list from dispatching nested scrolls to a scrolling
                    // parent.
                    this.mSeedingRecomHeaderBanner.setNestedScrollingEnabled(false);
                    this.mSeedingRecomHeaderBanner.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            outRect.left = SeedingRecomBannerView.this.mBannerSpace;
                            outRect.right = SeedingRecomBannerView.this.mBannerSpace;
                        }
                    });
                    this.mPagerSnapHelper.attachToRecyclerView(this.mSeedingRecomHeaderBanner);
                }
                // Loads the first copy; the two calls with false below add the second and third
                // copies that the wrap-around depends on.
                this.mBannerAdapter.setItems(bannerList, true);
                // The listener and pending message are cleared before they are re-added, so a
                // rebuild never leaves two listeners or two queued advances.
                this.mSeedingRecomHeaderBanner.removeOnScrollListener(this.mOnScrollListener);
                this.mSafeHandler.removeCallbacksAndMessages(null);
                this.mCurBannerPosition = 0;
                // The first banner is reported at once because no scroll event will fire for it.
                bannerResponse(bannerList.get(0).getItemId());
                if (this.mBannerNum > 1) {
                    // Three copies of the list allow endless scrolling in both directions
                    this.mBannerAdapter.setItems(bannerList, false);
                    this.mBannerAdapter.setItems(bannerList, false);
                    this.mSeedingRecomHeaderBanner.addOnScrollListener(this.mOnScrollListener);
                    this.mBannerAdapter.notifyDataSetChanged();
                    // Posted so the jump runs after the data change has been laid out; with 4
                    // banners it moves to position 4, the first item of the middle copy, and then
                    // starts the timer.
                    this.mSeedingRecomHeaderBanner.post(new Runnable() {
                        @Override
                        public final void run() {
                            SeedingRecomBannerView.this.mLinearLayoutManager.scrollToPositionWithOffset(SeedingRecomBannerView.this.mBannerNum, 0);
                            SeedingRecomBannerView.this.mSafeHandler.sendEmptyMessageDelayed(0, SeedingRecomBannerView.BANNER_SHOW_TIME);
                        }
                    });
                } else {
                    // A single banner gets no copies, no listener and no timer, so it stays still.
                    this.mBannerAdapter.notifyDataSetChanged();
                }
                // The dots are rebuilt on every real data change, so their count always matches
                // mBannerNum.
                this.mRadioGroup.removeAllViews();
                if (bannerList.size() == 1) {
                    this.mIndicatorLayout.setVisibility(View.GONE);
                    return;
                }
                this.mIndicatorLayout.setVisibility(View.VISIBLE);
                // Creates one 5dp dot per banner, with an ID equal to its index so the listener's
                // check(position % n) finds it; each dot after the first gets a 5dp left gap.
                while (true) {
                    int index = i;
                    if (index < bannerList.size()) {
                        RadioButton radioButton = (RadioButton) View.inflate(getContext(), R.layout.seeding_recom_banner_radio_btn, null);
                        radioButton.setId(index);
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(-2, -2);
                        layoutParams.width = DensityUtils.dip2px(5.0f);
                        layoutParams.height = DensityUtils.dip2px(5.0f);
                        if (index != 0) {
                            layoutParams.leftMargin = DensityUtils.dpToPx(5);
                        }
                        this.mRadioGroup.addView(radioButton, layoutParams);
                        this.mRadioGroup.clearCheck();
                        // Checking 0 on each pass leaves the first dot selected to match the reset
                        // position.
                        this.mRadioGroup.check(0);
                        i = index + 1;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mLinearLayoutManager != null) {
            // Snaps back to the last visible page to finish any smooth scroll that was cut off,
            // then cancels the timer so no message scrolls a detached view.
            this.mCurBannerPosition = this.mLinearLayoutManager.findLastVisibleItemPosition();
            this.mLinearLayoutManager.scrollToPositionWithOffset(this.mCurBannerPosition, 0);
        }
        this.mSafeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the automatic advance only when there is something to cycle through.
        if (this.mBannerNum > 1) {
            this.mSafeHandler.removeCallbacksAndMessages(null);
            this.mSafeHandler.sendEmptyMessageDelayed(0, BANNER_SHOW_TIME);
        }
    }

    private void bannerResponse(String spreadId) {
        // Reports each spread ID once; position 4 with 4 banners gives 5 % 4 = 1, so it is
        // reported as position 1.
        if (this.mBannerDotArray.indexOf(spreadId) == -1) {
            this.mBannerDotArray.add(spreadId);
            int pagerNum = (this.mCurBannerPosition + 1) % this.mBannerNum;
            TrackDispatcher.track(getContext(), new ResponseAction().startBuild().buildActionType("banner曝光").buildZone("banner").buildPosition(String.valueOf(pagerNum == 0 ? this.mBannerNum : pagerNum)).buildContent(spreadId).commit());
        }
    }
}
