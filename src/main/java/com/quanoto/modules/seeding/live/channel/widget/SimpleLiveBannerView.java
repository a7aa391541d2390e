/*
 * Shows live banners as a horizontal carousel that seems endless, auto-advancing every five
 * seconds while the activity's page type is "liveChannelPage". setData stores the item count in
 * num and fills an adapter that reports Integer.MAX_VALUE items and maps each position back modulo
 * num. It then jumps to a middle position and starts the WeakHandler timer. Each auto step
 * smooth-scrolls by one item width, and BannerSnapHelper aligns item left edges. The scroll
 * listener re-arms the timer when scrolling goes idle, updates the indicator and rescales the
 * items around the snapped one. As a LivePlayerHost, the view hands player calls to the first
 * fully visible item.
 */
package com.quanoto.modules.seeding.live.channel.widget;

import android.content.Context;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.handler.WeakHandler;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.live.channel.model.LiveBannerItemModel;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveBannerModel;
import com.quanoto.modules.seeding.live.interfaces.LivePlayerHost;
import com.quanoto.modules.seeding.live.autoplay.AutoPlayerHelper;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.seeding.R;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerStateListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SimpleLiveBannerView extends LinearLayout implements WeakHandler.MessageCallback, LivePlayerHost {
    /**
     * The only message code the handler acts on; each removeCallbacksAndMessages(null) call clears
     * any pending one before a new one is queued.
     */
    private static final int SCROLL_WHAT = 0;
    /**
     * Scale of an item one full width or more away from the snapped position; the snapped item is
     * drawn at 1.0.
     */
    private static final float STAY_SCALE = 0.9f;
    private RecyclerView mBanner;
    private BaseRvAdapter mBaseRvAdapter;
    /**
     * Real banner count. While it is 0 the adapter reports no items; after data is accepted it is
     * at least 2, and it is used as the modulus that folds adapter positions to real indexes.
     */
    private int num;
    private LinearLayoutManager mLinearLayoutManager;
    private WeakHandler mSafeHandler;
    private BannerSnapHelper mSnapHelper;
    /**
     * Side length of each square item, also used as the auto-scroll step and as the distance over
     * which scale and alpha change.
     */
    private int width;
    private SimpleLiveIndicatorView mSimpleLiveIndicatorView;
    /**
     * JSON of the last accepted model, compared in setData to skip rebinding identical data.
     */
    private String mLiveJsonStr;
    private AutoPlayerHelper mAutoPlayerHelper;

    static {
        ReportUtil.addClassCallTime(-364095776);
        ReportUtil.addClassCallTime(-270675547);
        ReportUtil.addClassCallTime(2123110918);
    }

    public SimpleLiveBannerView(Context context) {
        super(context);
        this.num = 0;
        // Screen width minus 18dp, divided by 1.7. For example, at 1080px wide and 54px for 18dp
        // this gives (1080 - 54) / 1.7 = 603.
        this.width = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18f)) / 1.7);
        init();
    }

    public SimpleLiveBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.num = 0;
        this.width = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18f)) / 1.7);
        init();
    }

    public SimpleLiveBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.num = 0;
        this.width = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18f)) / 1.7);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.simple_live_banner_view, this);
        setOrientation(VERTICAL);
        this.mBanner = (RecyclerView) findViewById(R.id.simple_live_banner);
        this.mSimpleLiveIndicatorView = (SimpleLiveIndicatorView) findViewById(R.id.simple_live_indicator);
        this.mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.mBanner.setLayoutManager(this.mLinearLayoutManager);
        this.mSafeHandler = new WeakHandler(this);
        this.mSnapHelper = new BannerSnapHelper();
        this.mSnapHelper.attachToRecyclerView(this.mBanner);
        this.mBaseRvAdapter = new BaseRvAdapter(getContext(), null) {
            // Practically endless list; positions wrap around the real item count
            @Override
            public int getItemCount() {
                return num == 0 ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public BaseItem getItem(int position) {
                // Folds the huge virtual position onto a real item; with num = 3, position 7 binds
                // item 1.
                return super.getItem(position % num);
            }

            @Override
            public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(new SimpleLiveBannerItemView(SimpleLiveBannerView.this.getContext())) {
                    @Override
                    public void bindItem(int position) {
                        // Every bind resets size, pivot (left edge, vertical centre) and scale to
                        // the resting 0.9, so a recycled view does not keep the scale it had
                        // mid-scroll. pageScrolled later rescales the views near the snap point.
                        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, width);
                        itemView.setLayoutParams(layoutParams);
                        itemView.setPivotX(0);
                        itemView.setPivotY(width / 2.0f);
                        itemView.setScaleX(STAY_SCALE);
                        itemView.setScaleY(STAY_SCALE);
                        final SimpleLiveBannerItemView itemView1 = (SimpleLiveBannerItemView) this.itemView;
                        itemView1.setData((LiveBannerItemModel) item);
                        final View bannerBottom = itemView1.findViewById(R.id.live_banner_item_bottom);
                        final View bannerBottom2 = itemView1.findViewById(R.id.live_banner_item_bottom2);
                        final View bannerTop = itemView1.findViewById(R.id.live_banner_item_top);

                        // These alphas match setViewChange at a distance of one full width: bottom
                        // and top opaque, bottom2 hidden.
                        if (bannerBottom.getVisibility() == VISIBLE) {
                            bannerBottom.setAlpha(1);
                        }
                        if (bannerBottom2.getVisibility() == VISIBLE) {
                            bannerBottom2.setAlpha(0);
                        }
                        if (bannerTop.getVisibility() == VISIBLE) {
                            bannerTop.setAlpha(1);
                        }
                    }
                };
            }
        };
        this.mBanner.setAdapter(this.mBaseRvAdapter);
        this.mBanner.addOnScrollListener(this.mOnScrollListener);
        // The context must be a BaseActivity or this cast throws.
        ExposureTracker.INSTANCE.bindExposure((BaseActivity) getContext(), mBanner, this);
    }

    public void setData(final SimpleLiveBannerModel simpleLiveBannerModel) {
        // With fewer than two banners the whole view is hidden rather than shown as a carousel.
        if (simpleLiveBannerModel == null
                || CollectionUtils.isEmpty(simpleLiveBannerModel.getBannerV2List())
                || simpleLiveBannerModel.getBannerV2List().size() < 2
                ) {
            setVisibility(GONE);
            return;
        }
        // Identical data returns early, so the current scroll position and pending timer stay
        // untouched.
        if (mLiveJsonStr != null && mLiveJsonStr.equals(JSON.toJSONString(simpleLiveBannerModel))) {
            return;
        }
        mLiveJsonStr = JSON.toJSONString(simpleLiveBannerModel);

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Cancels any pending auto-scroll before the data and positions change.
        this.mSafeHandler.removeCallbacksAndMessages(null);
        num = simpleLiveBannerModel.getBannerV2List().size();
        mSimpleLiveIndicatorView.setData(0, num);
        this.mBaseRvAdapter.setItems(simpleLiveBannerModel.getBannerV2List(), true);
        this.mBaseRvAdapter.notifyDataSetChanged();
        // Posted so the jump to the middle happens after the adapter change has been queued for
        // layout.
        mBanner.post(new Runnable() {
            @Override
            public void run() {
                // Start near the middle, aligned to the first item, so the banner can scroll both ways
                int position = (Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % num;
                // For num = 4, Integer.MAX_VALUE / 2 is 1073741823, which leaves 3 modulo 4. The
                // position is therefore 1073741820, which maps to item 0.
                mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                pageScrolled();
                // Only arms the timer while attached; otherwise onAttachedToWindow arms it later.
                if (getWindowToken() != null) {
                    mSafeHandler.removeCallbacksAndMessages(null);
                    mSafeHandler.sendEmptyMessageDelayed(SCROLL_WHAT, BANNER_SHOW_TIME);
                }
            }
        });
    }

    private static final long BANNER_SHOW_TIME = 5000L;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-scrolling on reattach only when a carousel with data exists.
        if (num > 1) {
            this.mSafeHandler.removeCallbacksAndMessages(null);
            this.mSafeHandler.sendEmptyMessageDelayed(SCROLL_WHAT, BANNER_SHOW_TIME);
        }
        controlAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mLinearLayoutManager != null) {
            // Realigns the first visible item to offset 0 so a half-finished scroll is not kept
            // while detached.
            this.mLinearLayoutManager.scrollToPositionWithOffset(this.mLinearLayoutManager.findFirstVisibleItemPosition(), 0);
        }
        this.mSafeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts the animation on the leftmost attached child and stops it on the second one.
     */
    private void controlAnim() {
        if (mBanner.getChildAt(0) instanceof SimpleLiveBannerItemView) {
            ((SimpleLiveBannerItemView) mBanner.getChildAt(0)).startAnimation();
        }
        if (mBanner.getChildAt(1) instanceof SimpleLiveBannerItemView) {
            ((SimpleLiveBannerItemView) mBanner.getChildAt(1)).stopAnimation();
        }
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // On idle the timer is re-armed, so each finished smooth scroll from handleMessage
            // schedules the next step. Any drag or settle cancels the timer, so a pending
            // auto-scroll does not start while the user is moving the list.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mSafeHandler.removeCallbacksAndMessages(null);
                mSafeHandler.sendEmptyMessageDelayed(SCROLL_WHAT, BANNER_SHOW_TIME);
                // Converts the virtual position to the real index shown by the indicator.
                final int first = mLinearLayoutManager.findFirstVisibleItemPosition() % num;
                mSimpleLiveIndicatorView.setCurPosition(first);
                controlAnim();
            } else {
                mSafeHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            pageScrolled();
        }
    };

    /**
     * Rescales only the snapped view and its two neighbours, found through their adapter
     * positions; other views keep the 0.9 set at bind.
     */
    private void pageScrolled() {
        final View mCurrentCenterView = mSnapHelper.findSnapView(mLinearLayoutManager);
        int mCurrentPosition = mBanner.getChildAdapterPosition(mCurrentCenterView);
        final View frontView = mLinearLayoutManager.findViewByPosition(mCurrentPosition - 1);
        final View nextView = mLinearLayoutManager.findViewByPosition(mCurrentPosition + 1);
        setViewChange(mCurrentCenterView);
        if (nextView != null) {
            setViewChange(nextView);
        }
        if (frontView != null) {
            setViewChange(frontView);
        }
    }

    private void setViewChange(View view) {
        // Distance is how far the item's left edge is from the padded start. With width 600 and
        // distance 300, scale is 1 - 0.1 * 0.5 = 0.95, bottom and top get alpha 0.5, and bottom2
        // gets 0.5.
        int distance = Math.abs(mSnapHelper.calculateDistanceToFinalSnap(mLinearLayoutManager, view)[0]);
        float scale = 1 - (1 - STAY_SCALE) * (distance / (float) width);
        // Beyond one width the scale stays at the resting value instead of shrinking further.
        if (distance > width) {
            scale = STAY_SCALE;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);

        final View bannerBottom = view.findViewById(R.id.live_banner_item_bottom);
        if (bannerBottom.getVisibility() == VISIBLE) {
            bannerBottom.setAlpha((float) distance / width);
        }
        final View bannerBottom2 = view.findViewById(R.id.live_banner_item_bottom2);
        if (bannerBottom2.getVisibility() == VISIBLE) {
            bannerBottom2.setAlpha(1 - (float) distance / width);
        }
        final View bannerTop = view.findViewById(R.id.live_banner_item_top);
        if (bannerTop.getVisibility() == VISIBLE) {
            bannerTop.setAlpha((float) distance / width);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SCROLL_WHAT:
                // Outside the live channel page the step is skipped and retried after another five
                // seconds, so the loop keeps running without moving the banner.
                if (!"liveChannelPage".equals(((BaseActivity) getContext()).getStatisticPageType())) {
                    this.mSafeHandler.removeCallbacksAndMessages(null);
                    this.mSafeHandler.sendEmptyMessageDelayed(SCROLL_WHAT, BANNER_SHOW_TIME);
                } else {
                    // Moves exactly one item width; when the scroll settles to idle, the scroll
                    // listener schedules the next step.
                    this.mBanner.smoothScrollBy(width, 0, new DecelerateInterpolator());
                }
                break;
        }
    }

    /**
     * Snaps by aligning an item's left edge to the list's start padding instead of centring it.
     */
    final private static class BannerSnapHelper extends PagerSnapHelper {

        private OrientationHelper mHorizontalHelper;

        static {
            ReportUtil.addClassCallTime(1376687587);
        }

        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            int[] out = new int[2];

            if (layoutManager.canScrollHorizontally()) {
                OrientationHelper orientationHelper = getHorizontalHelper(layoutManager);
                // Horizontal offset to snap: the item's decorated start minus the start padding.
                // The vertical component is always 0.
                out[0] = orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding();
            } else {
                out[0] = 0;
            }
            return out;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // Picks the first visible item unless less than half of it is still showing, then the
            // next one. With a 600px item whose end sits at 250px, 250 < 300, so the following
            // item is chosen.
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            View view = null;
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (firstVisibleItem != RecyclerView.NO_POSITION) {
                    view = layoutManager.findViewByPosition(firstVisibleItem);
                    if (helper.getDecoratedEnd(view) < helper.getDecoratedMeasurement(view) / 2 || helper.getDecoratedEnd(view) <= 0) {
                        view = layoutManager.findViewByPosition(firstVisibleItem + 1);
                    }
                }
            } else {
                view = super.findSnapView(layoutManager);
            }

            return view;
        }

        /**
         * Created once from the first layout manager passed in and reused afterwards.
         */
        private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
            if (mHorizontalHelper == null) {
                mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return mHorizontalHelper;
        }
    }

    /**
     * Instance initializers run right after the super constructor, so this is already set by the
     * time init() runs.
     */
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float mStartX;
    private float mStartY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(event.getX() - mStartX);
                float deltaY = Math.abs(event.getY() - mStartY);
                if (deltaY > deltaX && deltaY > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void addPlayerView(KLPlayerView playerView, boolean isPlaying, PlayerStateListener listener) {
        // The AutoPlayerHelper is created once, on the first call made while a live item is fully
        // visible. It treats the banner as hidden whenever its top lies above the parent's top.
        if (getLiveItemView() != null) {
            if (mAutoPlayerHelper == null) {
                mAutoPlayerHelper = new AutoPlayerHelper(mBanner, playerView);
                mAutoPlayerHelper.isHidden = () -> getTop() < 0;
            }
            getLiveItemView().addPlayerView(playerView, isPlaying, listener);
        }
    }

    @Override
    public boolean hasPlayerView(KLPlayerView playerView) {
        return getLiveItemView() == null ? false : getLiveItemView().hasPlayerView(playerView);
    }

    @Override
    public boolean isSupportPlay() {
        // Play is supported only when a live item is fully visible and the banner is not pushed
        // above its parent's top.
        return getLiveItemView() != null && getTop() >= 0 ? getLiveItemView().isSupportPlay() : false;
    }

    /**
     * Returns the first completely visible item if it implements LivePlayerHost, and null
     * otherwise.
     */
    private LivePlayerHost getLiveItemView() {
        int position = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        return mLinearLayoutManager.findViewByPosition(position) instanceof LivePlayerHost ? (LivePlayerHost) mLinearLayoutManager.findViewByPosition(position) : null;
    }
}
