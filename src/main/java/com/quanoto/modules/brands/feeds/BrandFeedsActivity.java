/*
 * Runs a brand feed screen: a RecyclerView of header bricks sits above a tabbed ViewPager of
 * BrandFeedsFragment pages, all inside a vertical nested scroll layout. onCreate binds the views,
 * reads the top id list and banner text from the intent, requests the street header and registers
 * on EventBus. A successful load fills the brick adapter and builds one page per tab. A failed or
 * empty load shows the loading view's error state, whose retry calls getData again. EventBus
 * events drive the rest: a one-time banner entrance, a new-feeds tip shown near the bottom of the
 * scroll, and an in-place reload of the flash sale item when a countdown ends.
 */
package com.quanoto.modules.brands.feeds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.modules.brands.feeds.holder.BrandStreetTitleHolder;
import com.quanoto.modules.brands.feeds.holder.BrandWallHolder;
import com.quanoto.modules.brands.feeds.holder.SuperBrandHolder;
import com.quanoto.modules.brands.feeds.holder.SwipeLeftPagerHolder;
import com.quanoto.modules.brands.feeds.holder.TimeLimitedHolder;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brands.feeds.model.BrandFeedsIconEvent;
import com.quanoto.modules.brands.feeds.model.BrandFeedsNewEvent;
import com.quanoto.modules.brands.feeds.widgets.BrandBannerView;
import com.quanoto.modules.brands.feeds.widgets.CountDownFinishEvent;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.tab.v4.FragmentPagerItems;

import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;

import app.animation2.ElasticInterpolator;
import app.ui.corner.ListItem;
import app.util2.ListUtils;

import de.greenrobot.event.EventBus;

import df.BrandFeedsApi;
import df.BrandFeedsMapper;

import pager.CachedFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own scroll, click, tab-click and brick item listener, so the callbacks below are
 * wired to this instance in initViews.
 */
public class BrandFeedsActivity extends BaseActivity implements VerticalNestedScrollLayout.OnScrollYListener,
        View.OnClickListener, ViewActionListener, SmartTabLayout.OnTabClickListener {

    private VerticalNestedScrollLayout mNestedScrollLayout;
    private View mHeaderView;
    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;
    // brick
    private BrickAdapter mAdapter;

    private LoadingView mLoadingView;
    private BrandBannerView mBannerView;
    private TextView mTipsTv;
    private String mTips;
    /**
     * True while the tip animation runs, so repeated scroll callbacks do not restart it; it is
     * cleared on the animation's final frame.
     */
    private boolean mTipsShowing;
    /**
     * Top id list from the intent; it is handed only to the tab whose categoryId is -1.
     */
    private String mTopIds;
    /**
     * Banner text from the intent; the banner entrance runs only when this is non-empty.
     */
    private String mBannerDesc;
    /**
     * Set while a flash sale reload is in flight, so further countdown-finish events are dropped
     * until it succeeds or fails.
     */
    private boolean mTimeLimitedRefreshing;
    private List<BrandFeedsHeaderModel.BrandStreetVoBean.BrandDynamicTabVoBean.BrandDynamicTabsBean> mTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_feeds);
        initViews();
        initData();
        // Registration here pairs with unregister in onDestroy, so events reach this activity only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private String mBannerId;


    /**
     * Starts true and is changed only through the public setter near the end of the class.
     */
    private boolean mCardAnimationNeedExecute = true;


    // 牛b的入场动画
    private boolean mBannerNeedAnimate = true;
    /**
     * Plays in two phases: a linear slide from 70dp below to 10dp above the resting spot over
     * 300ms, then an elastic settle from -10dp to 0 over 550ms. The view is made visible through a
     * post from the first animator's start, and the banner's own animation begins when the settle
     * ends.
     */
    private void animateBanner() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(DensityUtils.dpToPx(70), -DensityUtils.dpToPx(10));
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> mBannerView.setTranslationY((Float) animation.getAnimatedValue()));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mBannerView.post(this::showBannerView);
            }

            private void showBannerView() {
                mBannerView.setVisibility(View.VISIBLE);
            }
        });

        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(-DensityUtils.dpToPx(10), 0);
        valueAnimator2.setDuration(550);
        valueAnimator2.setInterpolator(new ElasticInterpolator());
        valueAnimator2.addUpdateListener(animation -> mBannerView.setTranslationY((Float) animation.getAnimatedValue()));
        valueAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBannerView.startAnimation();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // before() chains the animators, so the elastic phase starts only after the slide ends,
        // 850ms in total.
        animatorSet.play(valueAnimator).before(valueAnimator2);
        animatorSet.start();
    }

    /**
     * Each call installs a fresh adapter with new pages, then rebinds the tab strip so its tabs
     * match the pager.
     */
    private void buildTabs(List<BrandFeedsHeaderModel.BrandStreetVoBean.BrandDynamicTabVoBean.BrandDynamicTabsBean> brandDynamicTabs) {
        CachedFragmentStatePagerAdapter adapter = new CachedFragmentStatePagerAdapter(getSupportFragmentManager(), createTabs(brandDynamicTabs));
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Null tabs are skipped, and a null or empty list yields no pages. For example, tabs {-1,
     * "Latest"} and {5, "Shoes"} give two pages; only the first carries key_top_id_list.
     */
    private FragmentPagerItems createTabs(List<BrandFeedsHeaderModel.BrandStreetVoBean.BrandDynamicTabVoBean.BrandDynamicTabsBean> brandDynamicTabs) {
        FragmentPagerItems.Builder builder = FragmentPagerItems.with(this);
        if (!ListUtils.isEmptyCollection(brandDynamicTabs)) {
            for (BrandFeedsHeaderModel.BrandStreetVoBean.BrandDynamicTabVoBean.BrandDynamicTabsBean brandDynamicTab : brandDynamicTabs) {
                if (brandDynamicTab == null) {
                    continue;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("key_tab_id", brandDynamicTab.categoryId);
                bundle.putString("key_tab_name", brandDynamicTab.categoryName);
                if (brandDynamicTab.categoryId == -1) {
                    bundle.putString("key_top_id_list", mTopIds);
                }
                builder.addFragmentWithArguments(brandDynamicTab.categoryName, BrandFeedsFragment.class, bundle);
            }
        }
        return builder.items;
    }

    /**
     * The intent extras must be read before getData, because createTabs uses mTopIds when the
     * header response arrives.
     */
    private void initData() {
        if (getIntent() != null) {
            mTopIds = getIntent().getStringExtra("key_top_id_list");
            mBannerDesc = getIntent().getStringExtra("key_banner_desc");
        }
        getData();
    }

    private void initViews() {
        mHeaderView = findViewById(R.id.ll_header);
        // The header and the root padding both use the full status bar height, so the content
        // starts below the translucent status bar.
        mHeaderView.getLayoutParams().height = StatusBarHelper.getTotalHeight();
        mTitleLayout = findViewById(R.id.title);
        mTitleLayout.setOnClickListener(this);

        View colorRootView = findViewById(R.id.root_ll);
        colorRootView.setPadding(0, StatusBarHelper.getTotalHeight(), 0, 0);
        ImageView shadowIv = findViewById(R.id.iv_shadow);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) shadowIv.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.dpToPx(15) + StatusBarHelper.getExtraHeight(), 0, 0);
        shadowIv.setLayoutParams(layoutParams);
        mNestedScrollLayout = findViewById(R.id.sl_root);
        mNestedScrollLayout.setOnScrollYListener(this);
        // When collapsed, 50dp plus the status bar height of the header stays on screen.
        mNestedScrollLayout.setHeaderRetainHeight(DensityUtils.dpToPx(50) + StatusBarHelper.getTotalHeight());

        RecyclerView rlWrapper = findViewById(R.id.rl_wrapper);
        mTabLayout = findViewById(R.id.stl_tab);
        mTabLayout.setOnTabClickListener(this);
        mTabLayout.setCustomTabView(R.layout.tab_brand_feeds, R.id.tv_tab_text);
        mTabLayout.setNeedBold(true, R.id.tv_tab_text);
        mViewPager = findViewById(R.id.vp_fragment_container);

        rlWrapper.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off for the inner list, so scrolling is handled by the outer
        // VerticalNestedScrollLayout.
        rlWrapper.setNestedScrollingEnabled(false);

        // brick
        ViewHolderRegistry registry = new DefaultViewHolderRegistry().register(BrandStreetTitleHolder.class).register(SwipeLeftPagerHolder.class).register(BrandWallHolder.class).register(SuperBrandHolder.class).register(TimeLimitedHolder.class);
        mAdapter = new BrickAdapter(registry);
        // The adapter reports item bind and action callbacks to this activity.
        mAdapter.itemListener = this;

        rlWrapper.setAdapter(mAdapter);

        mLoadingView = findViewById(R.id.loadingView);
        mLoadingView.setPadding(0, StatusBarHelper.getTotalHeight(), 0, 0);
        // The retry reissues the full header request, not just the tabs.
        mLoadingView.setOnNetWrongRefreshListener(() -> getData());
        mTipsTv = findViewById(R.id.tv_tips);
        mBannerView = findViewById(R.id.bbv_banner);
        // A banner tap asks the outer layout to scroll up; the call is posted to run on the
        // layout's next message pass.
        mBannerView.setOnClickListener(v -> mNestedScrollLayout.post(() -> mNestedScrollLayout.autoUpScroll()));
    }


    /**
     * Runs at most once per activity, because mBannerNeedAnimate is cleared before the animation
     * starts; events that arrive with empty banner text are ignored and leave the flag set.
     */
    public void onEventMainThread(BrandFeedsIconEvent event) {
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(mBannerDesc) && mBannerNeedAnimate) {
            mBannerNeedAnimate = false;
            mBannerId = String.valueOf(event.brandId);
            mBannerView.setData(event.iconUrl, mBannerDesc);
            animateBanner();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtils.resetStatusBarStyle(this);
    }

    @Override
    public void onScrolling(int currentY, int maxY, float rate, boolean fling, boolean fromdrag) {
        // Header alpha is currentY divided by 160dp, capped at 1; for example, at 3x density,
        // scrolling 240px of 480px gives alpha 0.5.
        float ratio = (float) (currentY * 1.0 / DensityUtils.dpToPx(160));
        float alpha = ratio > 1 ? 1 : ratio;
        mHeaderView.setAlpha(alpha);

        // The tip zone begins one screen width plus 50dp above the maximum scroll. For example,
        // max 3000px, width 1080px and 50dp = 150px give a threshold of 1770px, so currentY 1800
        // qualifies; the banner is also hidden there.
        boolean showTips = currentY > mNestedScrollLayout.getMaxScrollHeight() - DensityUtils.getScreenWidth() - DensityUtils.dpToPx(50);
        if (!TextUtils.isEmpty(mTips) && showTips) {
            showNewFeedsToast();
        }
        if (showTips) {
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early while a tip is animating, or when the stored timestamp is non-zero and less
     * than 24 hours old. The new time is saved before the animation starts.
     */
    private void showNewFeedsToast() {
        long time = PreferenceUtils.getLong("key_new_feeds_toast_time", 0);
        if (mTipsShowing) {
            return;
        }
        if (time != 0 && !TimeUtils2.isElapsedAtLeast(time, 24, TimeUnit.HOURS)) {
            return;
        }
        mTipsShowing = true;
        PreferenceUtils.putLong("key_new_feeds_toast_time", System.currentTimeMillis());
        mTipsTv.setVisibility(View.VISIBLE);
        mTipsTv.setText(mTips);
        // 400 units over 4000ms means 10ms per unit. Units 0 to 50 fade in while sliding from -25
        // to 0 scaled units, units 50 to 350 hold still, and units 350 to 400 slide back to -25
        // while fading out.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 400);
        valueAnimator.setDuration(4000).setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (value < 50) {
                mTipsTv.setTranslationY(DensityUtils.scaleInt(value - 25));
                mTipsTv.setAlpha(value / 50f);
            } else if (value > 350) {
                mTipsTv.setTranslationY(DensityUtils.scaleInt(375 - value));
                mTipsTv.setAlpha((400 - value) / 50f);
                // On the final frame the flag and the tip are cleared, so the tip appears again
                // only after a new BrandFeedsNewEvent sets mTips.
                if (value == 400) {
                    mTipsShowing = false;
                    mTips = null;
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onBindAction(CommViewHolder holder, int position) {
    }

    @Override
    public void onAfterAction(CommViewHolder holder, int position, int action) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The tip is only stored here; it appears later, when onScrolling reaches the tip zone.
     */
    public void onEventMainThread(BrandFeedsNewEvent event) {
        if (event == null) {
            return;
        }
        mTips = event.newTips;
    }

    @Override
    public String getStatisticPageType() {
        return "brandDynamicPage";
    }

    /**
     * A null result or missing brandStreetVo counts as a failure. Tabs are rebuilt only when the
     * tab list is non-empty, so otherwise any existing pages stay. The brick list is always
     * replaced with the mapped header items.
     */
    private void getData() {
        BrandFeedsApi.loadStreetHeader(new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<BrandFeedsHeaderModel>() {
            @Override
            public void onSuccess(BrandFeedsHeaderModel result) {
                if (result == null || result.brandStreetVo == null) {
                    mLoadingView.noNetworkShow();
                    return;
                }
                if (result.brandStreetVo.brandDynamicTabVo != null && !ListUtils.isEmptyCollection(result.brandStreetVo.brandDynamicTabVo.brandDynamicTabs)) {
                    mTabs = result.brandStreetVo.brandDynamicTabVo.brandDynamicTabs;
                    buildTabs(result.brandStreetVo.brandDynamicTabVo.brandDynamicTabs);
                }

                mLoadingView.setVisibility(View.GONE);

                // 列表渲染
                mAdapter.replaceItems(BrandFeedsMapper.toHeaderItems(result));
                if (!TextUtils.isEmpty(mTopIds) && !TextUtils.isEmpty(mBannerDesc)) {
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The server message is toasted and the error view is shown, whose retry runs
                // getData again.
                ToastUtils.showTextToast(msg);
                mLoadingView.noNetworkShow();
            }
        }, this));
    }

    /**
     * The flag is set before the request and cleared on both paths, so a failed reload does not
     * block later countdown events.
     */
    private void refreshTimeLimitedData() {
        mTimeLimitedRefreshing = true;
        BrandFeedsApi.loadFlashSale(0, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean>() {
            @Override
            public void onSuccess(BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean result) {
                mTimeLimitedRefreshing = false;
                if (result == null) {
                    return;
                }
                // A null result or an empty list leaves the adapter untouched.
                List<ListItem> items = mAdapter.items;
                if (ListUtils.isEmptyCollection(items)) {
                    return;
                }
                // Builds a new list in the same order, swapping every flash sale item for the
                // fresh result and keeping the others. For example, [title, flashSale, wall]
                // becomes [title, newFlashSale, wall].
                List<ListItem> list = new ArrayList<>();
                for (ListItem item : items) {
                    if (item instanceof BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean) {
                        list.add(result);
                    } else {
                        list.add(item);
                    }
                }
                mAdapter.replaceItems(list);
            }

            @Override
            public void onFail(int code, String msg) {
                mTimeLimitedRefreshing = false;
            }
        }, this));
    }

    /**
     * When several countdowns end while a reload is running, only the one already in flight is
     * kept.
     */
    public void onEventMainThread(CountDownFinishEvent event) {
        if (event == null) {
            return;
        }
        if (mTimeLimitedRefreshing) {
            return;
        }
        refreshTimeLimitedData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reports the card animation flag, which starts true until the setter below changes it.
     */
    public boolean isCardAnimationNeedExecute() {
        return mCardAnimationNeedExecute;
    }

    public void setCardAnimationNeedExecute(boolean cardAnimationNeedExecute) {
        mCardAnimationNeedExecute = cardAnimationNeedExecute;
    }
}
