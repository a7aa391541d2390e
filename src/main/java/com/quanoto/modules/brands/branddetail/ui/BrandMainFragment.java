/*
 * Drives the brand detail main tab: it reads brand arguments into a BrandDetailPresenter, asks it
 * to load page modules, and shows the built item list in a RecyclerView through a BrickAdapter
 * with many registered holder types. Loading, error and empty states swap visibility between the
 * list and a NestedScrollView that holds the LoadingView or the empty view. Clicks from holders
 * come back through one ActionListenerAdapter, which claims coupons, switches host tabs or opens
 * pages with tracking data built by getSkipAction. A ForwardingHandler message ticks once a second
 * while a flash sale is running, updating the bound countdown widget, and reloads the page once
 * the end time passes.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountService;
import account.ServiceRegistry;

import config.AppConfig2;
import app.goods.title.GoodsTitleView;
import app.handler.ForwardingHandler;
import app.seeding2.SeedingView;
import app.ui.corner.ListItem;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import app.util2.ListUtils;

import brand.data.BrandDetailPresenter;

import callbacks.SuccessCallback;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brands.branddetail.holder.BrandActivityHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandAllGoodsEmptyHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandCouponHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandDividerHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandFlashSaleHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandHeaderHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandHotAreaImgHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandInVisibleHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandInsGridHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandMayLikeHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandMayLikeTitleHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandNavHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandNewGoodsHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandRealRankGoodsHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandSeeAllHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandSeedingHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandSeriesHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandShopInfoHolder;
import com.quanoto.modules.brands.branddetail.holder.RecommendNoCommentGoodsHolder;
import com.quanoto.modules.brands.branddetail.model.BrandConfigModel;
import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brands.branddetail.model.BrandCouponWrapper;
import com.quanoto.modules.brands.branddetail.model.BrandRecommend;
import com.quanoto.modules.brands.branddetail.model.BrandSeeAllEntity;
import com.quanoto.modules.brands.branddetail.model.BrandShopInfoModel;
import com.quanoto.modules.brands.branddetail.model.Discussion;
import com.quanoto.modules.brick.adapter.comm.ActionListenerAdapter;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.component.CallbackHolder.Callback2;
import com.quanoto.modules.brick.component.CallbackHolder.SafeCallback;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import java.lang.ref.WeakReference;
import java.util.List;

import router.RouterInitializer;

/**
 * Fragment for the brand page's main list; it also serves as the LoadingView retry listener, the
 * load-complete check and the handler's message listener.
 */
public class BrandMainFragment extends BrandBaseFragment implements LoadingView.NetWrongRefreshListener, LoadCompleteChecker, ForwardingHandler.MessageListener {

    // 秒杀刷新消息
    private static final int MSG_FLASH_SALE = 1;
    private PullToRefreshRecyclerView mGoodsRecyclerView;
    private BrickAdapter mMultiTypeAdapter;
    private LoadingView mLoadingView;
    private NestedScrollView mNestedScrollView;
    /**
     * Holds the request inputs (brandId, pageSource, config, shopInfo), the built items and
     * flashSaleEndTime; it is created in onCreate, so every later method assumes it is set.
     */
    private BrandDetailPresenter mManager;
    /**
     * True while a flash sale reload is in flight, so ticks that land at or after the end time
     * start at most one reload at a time.
     */
    private boolean mFlashSaleRefreshing;
    /**
     * Weak link to the flash sale widget from the last bind, so ticks can redraw its countdown
     * without the fragment keeping a recycled view alive.
     */
    private WeakReference<BrandFlashSaleWidget> mFlashSaleRef;
    /**
     * Cached across view re-creation, so onCreateView inflates and loads only the first time.
     */
    private View mRootView;
    private View mEmptyView;
    /**
     * Created lazily, and only when a flash sale has a positive end time.
     */
    private ForwardingHandler mHandler;

    public BrandMainFragment() {
    }

    public static BrandMainFragment newInstance() {
        return new BrandMainFragment();
    }

    @Override
    public boolean checkLoadComplete() {
        return mManager != null && !ListUtils.isEmptyCollection(mManager.items);
    }

    @Override
    public String getStatisticPageType() {
        return "brandPage";
    }

    @Override
    public void onReloading() {
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mManager != null && !ListUtils.isEmptyCollection(mManager.items) && getActivity() instanceof BarrageListener) {
                ((BarrageListener)getActivity()).onShowBarrage();
            }
        } else {
            if (getActivity() instanceof BarrageListener) {
                ((BarrageListener)getActivity()).onHideBarrage();
            }
        }
    }

    /**
     * Handles the see-all tap for one section: types 6 and 7 open the entity's page URL, and every
     * other type asks the host activity to switch tabs. The tab index is the type itself except
     * for 100, which maps to 2; for example type 3 switches to tab 3 and type 100 to tab 2. For
     * any type outside the switch, zoneName stays null, so the tracking zone and UT block are
     * null.
     */
    private void checkAllData(BrandSeeAllEntity entity) {
        if (entity == null) {
            return;
        }
        int type = entity.getType();
        String zoneName = null;
        switch (type) {
            case 7:
                zoneName = "品牌快讯";
                break;
            case 6:
                zoneName = "实时榜单";
                break;
            case 5:
                zoneName = "品牌种草";
                break;
            case 100:
                zoneName = "精选商品";
                break;
            case 3:
                zoneName = "品牌上新";
                break;
            default:
                break;
        }
        int index = type;
        if (6 == type ||  7 == type) {
            RouterInitializer.createRouter(getContext())
                    .openUrl(entity.getPageUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction(zoneName, "查看全部"))
                    .navigate();
        } else if (getActivity() instanceof TabSwitchListener) {
            if (type == 100) {
                index = 2;
            }
            ((TabSwitchListener)getActivity()).onSwitchTab(index);
        }
    }

    /**
     * Holder payloads are plain Objects; only a String counts as a URL or goods id, and anything
     * else gives null, which callers skip through TextUtils.isEmpty.
     */
    private String getPageUrl(Object t) {
        if (t instanceof String) {
            return (String)t;
        }
        return null;
    }

    @Override
    public void onBackTop() {
        // Both the wrapper and its inner RecyclerView are checked, since this can run before
        // initView has made the list.
        if (mGoodsRecyclerView != null && mGoodsRecyclerView.getRefreshableView() != null) {
            mGoodsRecyclerView.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the tick on every resume, so the countdown catches up on time that passed while
        // the fragment was stopped.
        startFlashSaleMsg();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeFlashSaleMsg();
    }

    /**
     * Pending ticks are cleared only when there is no running flash sale (end time zero or less).
     */
    private void removeFlashSaleMsg() {
        if (mManager.flashSaleEndTime <= 0) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_FLASH_SALE);
            }
        }
    }

    private void startFlashSaleMsg() {
        // Without a positive end time no handler is created, and any pending tick is dropped.
        if (mManager.flashSaleEndTime <= 0) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_FLASH_SALE);
            }
            return;
        }
        if (mHandler == null) {
            mHandler = new ForwardingHandler(this);
        }
        // Clearing first keeps a single pending tick chain; otherwise each resume would add
        // another once-a-second loop.
        mHandler.removeMessages(MSG_FLASH_SALE);
        mHandler.sendEmptyMessage(MSG_FLASH_SALE);
    }

    /**
     * Remaining time is the end time minus the local clock minus the configured server offset. For
     * example end 10,000, now 7,000 and offset 500 give 2,500, so the next tick is queued 1,000 ms
     * later. The widget is redrawn on every tick, including the last one, and once the time
     * reaches zero a page reload starts unless one is already running.
     */
    private void updateFlashSale() {
        if (mManager == null) {
            return;
        }
        long time = mManager.flashSaleEndTime - System.currentTimeMillis() - AppConfig2.getInstance().serverTimeOffset;
        if (time > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_FLASH_SALE, 1000);
        }
        updateFlashSaleUI();
        if (time <= 0 && !mFlashSaleRefreshing) {
            updateFlashSaleData();
        }
    }

    /**
     * Reloads the whole brand page to pick up the state after the sale ends. On success the list
     * is refreshed and startFlashSaleMsg decides from the new end time whether ticking resumes. On
     * failure the widget link is dropped, so later ticks no longer redraw it.
     */
    private void updateFlashSaleData() {
        mFlashSaleRefreshing = true;
        mManager.loadBrandPage(new SafeCallback<>(new Callback2<List<ListItem>>() {
            @Override
            public void onSuccess(final List<ListItem> t) {
                mFlashSaleRefreshing = false;
                mGoodsRecyclerView.notifyDataSetChanged();
                startFlashSaleMsg();
            }

            @Override
            public void onFail(final int errorCode, final String msg) {
                mFlashSaleRefreshing = false;
                mGoodsRecyclerView.notifyDataSetChanged();
                removeFlashSaleMsg();
                mFlashSaleRef = null;
            }
        }, this));
    }

    private void updateFlashSaleUI() {
        if (mFlashSaleRef == null || mFlashSaleRef.get() == null) {
            return;
        }
        mFlashSaleRef.get().updateCountDown();
    }

    /**
     * The index passed in is the type value from the coupon holder's action, used as a position in
     * the wrapper's coupon list. A null wrapper, an empty list, an index outside 0..size-1 or a
     * null entry ends the call with no request. On success the server's list replaces the
     * wrapper's list and the holder is told to redraw; errors only show the message text as a
     * toast.
     */
    private void getCoupon(BrandCouponHolder brandCouponHolder, final int index) {
        final BrandCouponWrapper brandCouponWrapper = brandCouponHolder.getT();
        if (brandCouponWrapper == null || ListUtils.isEmptyCollection(brandCouponWrapper.getCouponList())) {
            return;
        }
        final List<BrandCoupon> coupons = brandCouponWrapper.getCouponList();
        if (index < 0 || index >= coupons.size()) {
            return;
        }
        final BrandCoupon coupon = coupons.get(index);
        if (coupon == null) {
            return;
        }

        QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>> responseCallback = new QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>>(){

            @Override
            public void onSuccess(final List<BrandCoupon> list) {
                brandCouponWrapper.setCouponList(list);
                brandCouponHolder.notifyCouponChanged(list);
            }

            @Override
            public void onError(final int code, final String msg, final Object exData) {
                ToastUtils.showTextToast(msg);
            }
        };

        SuccessCallback loginListener = () -> {
            // do nothing
        };
        // A logged-in user claims at once; otherwise the account flow starts first and the same
        // claim runs from its result callback.
        if (ServiceRegistry.getService(AccountService.class)
                .isLogin()) {
            BrandHelper.getCoupon(2, getContext(), coupon.getCouponRedeemCode(), mManager.brandId, responseCallback, loginListener);
        } else {
            ServiceRegistry.getService(AccountService.class)
                    .startAccountAction(getContext(), null, 1, (requestCode, resultCode, data) -> {
                        // only continue once the login has succeeded
                        if (-1 != resultCode) {
                            return;
                        }
                        BrandHelper.getCoupon(2, getContext(), coupon.getCouponRedeemCode(), mManager.brandId, responseCallback, loginListener);
                    });
        }
    }


    @Override
    public void handleMessage(final Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_FLASH_SALE:
                updateFlashSale();
                break;
            default:
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Null until initView has run, so callers must handle a missing list.
        return mGoodsRecyclerView == null ? null : mGoodsRecyclerView.getRefreshableView();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the arguments check, so it exists even when no arguments
        // were passed and the later loads still have an object to call.
        mManager = new BrandDetailPresenter(getActivity());
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing brandId becomes -1, and that value still goes into the presenter and into the
        // ID field of the tracking data.
        long brandId = bundle.getLong("brandId", -1);
        String pageSource = bundle.getString("brand");
        BrandConfigModel config = (BrandConfigModel)bundle.getSerializable("configInfo");
        mManager.brandId = brandId;
        mManager.pageSource = pageSource;
        mManager.config = config;
        // Shop info is taken only when the stored value has the expected model type; anything else
        // leaves the presenter field unset.
        if (bundle.getSerializable("goodsInfo") instanceof BrandShopInfoModel) {
            mManager.shopInfo = (BrandShopInfoModel)bundle.getSerializable("goodsInfo");
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The first call inflates, wires the views and starts loading. Later calls reuse the
        // cached root and detach it from its old parent, because a view that still has a parent
        // cannot be added to a new container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.include_brand_list, container, false);
            initView(mRootView);
            initData();
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initData() {
        mManager.loadModules(buildCallback());
    }

    /**
     * Error state: the list is hidden and the scroll container shows the LoadingView's no-network
     * layout, whose retry calls onReloading.
     */
    private void getDataFail() {
        mNestedScrollView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.noNetworkShow();
        mGoodsRecyclerView.setVisibility(View.GONE);
    }

    private void getDataSuccess() {
        // Items must be rebuilt from the loaded modules before they are read; an empty result
        // shows the empty view and skips the flash sale timer, the barrage and the adapter update.
        mManager.buildItems();
        List<ListItem> items = mManager.items;
        if (ListUtils.isEmptyCollection(items)) {
            showEmptyView();
            return;
        }
        // The timer follows the freshly loaded end time: a positive value starts ticking, anything
        // else stops it.
        if (mManager.flashSaleEndTime <= 0) {
            removeFlashSaleMsg();
        } else {
            startFlashSaleMsg();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof BarrageListener) {
            ((BarrageListener)activity).onShowBarrage();
        }
        // The adapter takes the presenter's list itself, so later reloads that replace its
        // contents can be shown with notifyDataSetChanged alone.
        mMultiTypeAdapter.items = items;
        mMultiTypeAdapter.notifyDataChanged();
        mNestedScrollView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mGoodsRecyclerView.setVisibility(View.VISIBLE);
        mGoodsRecyclerView.getRefreshableView().setVisibility(View.VISIBLE);
        // Posted so the jump to the top runs after the new items are laid out.
        mGoodsRecyclerView.post(() -> mGoodsRecyclerView.getRefreshableView().scrollToPosition(0));
    }

    /**
     * Both load paths go through SafeCallback with this fragment, as updateFlashSaleData also
     * does. Failure shows a generic data error toast and the no-network state.
     */
    private SafeCallback<List<ListItem>> buildCallback() {
        return new SafeCallback<>(new Callback2<List<ListItem>>() {
            @Override
            public void onSuccess(final List<ListItem> t) {
                getDataSuccess();
            }

            @Override
            public void onFail(final int errorCode, final String msg) {
                ToastUtils.showResToast(R.string.data_exception);
                getDataFail();
            }
        }, this);
    }

    private void initView(View rootView) {
        mGoodsRecyclerView = (PullToRefreshRecyclerView)rootView.findViewById(R.id.pull_to_refresh_recycler_view);
        // Pull-to-refresh is off, so the wrapper acts only as a list with a footer; reloads come
        // from the LoadingView retry or the flash sale timer.
        mGoodsRecyclerView.setPullToRefreshEnabled(false);
        mGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.common_rv_footer_layout, null);
        mGoodsRecyclerView.addFooterView(footerView, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Each holder class must be registered here for the adapter to render items of that kind;
        // an item built for an unregistered holder has no view to bind to.
        ViewHolderRegistry registry = new DefaultViewHolderRegistry().register(BrandCouponHolder.class).register(BrandShopInfoHolder.class).register(BrandActivityHolder.class).register(BrandNewGoodsHolder.class).register(BrandRealRankGoodsHolder.class)
                .register(BrandHeaderHolder.class).register(BrandMayLikeHolder.class).register(RecommendNoCommentGoodsHolder.class).register(BrandSeeAllHolder.class).register(BrandDividerHolder.class).register(BrandSeedingHolder.class)
                .register(BrandHotAreaImgHolder.class).register(BrandMayLikeTitleHolder.class).register(BrandAllGoodsEmptyHolder.class).register(BrandInsGridHolder.class).register(BrandFlashSaleHolder.class).register(BrandNavHolder.class)
                .register(BrandInVisibleHolder.class).register(BrandSeriesHolder.class);
        mMultiTypeAdapter = new BrickAdapter(registry);
        mMultiTypeAdapter.setConfig(this);
        mGoodsRecyclerView.setAdapter(mMultiTypeAdapter);
        mMultiTypeAdapter.itemListener = new ActionListenerAdapter() {
            @Override
            public void onAfterAction(CommViewHolder HolderIn, int position, int type) {
                onCustomAction(HolderIn, position, type, null);
            }

            @Override
            public void onCustomAction(CommViewHolder holderIn, int index, int type, Object t) {
                // Dispatches on the holder's class; the meaning of the type and index arguments
                // depends on that holder, for example coupon position, rank position or
                // recommendation slot.
                if (holderIn instanceof BrandCouponHolder) {
                    getCoupon((BrandCouponHolder) holderIn, type);
                    return;
                } else if (holderIn instanceof BrandSeeAllHolder) {
                    BrandSeeAllHolder holder = (BrandSeeAllHolder) holderIn;
                    checkAllData(holder.getT());
                } else if (holderIn instanceof BrandSeedingHolder) {
                    if (t instanceof Discussion) {
                        Discussion discussion = (Discussion) t;
                        ServiceRegistry.getService(SeedingView.class).getTracker()
                                .trackWithFlag(getContext(), discussion.modelCode, discussion.getId(), discussion.getTopicId(), discussion.getDiscussionNum(), discussion.isNoTab(), null);
                    }
                } else if (holderIn instanceof RecommendNoCommentGoodsHolder) {
                    // do nothing
                } else if (holderIn instanceof BrandRealRankGoodsHolder) {
                    String url = getPageUrl(t);
                    if (!TextUtils.isEmpty(url)) {
                        RouterInitializer.createRouter(getContext())
                                .openPage("productPage")
                                .putExtra("goods_id", url)
                                .putExtra("goods_detail_preload", Boolean.FALSE)
                                .putExtra("com_quanoto_modules_track_skip_action", getSkipAction("实时榜单", String.valueOf(type)))
                                .navigate();
                    }
                } else if (holderIn instanceof BrandNewGoodsHolder) {
                    String url = getPageUrl(t);
                    if (!TextUtils.isEmpty(url)) {
                        RouterInitializer.createRouter(getContext())
                                .openPage("productPage")
                                .putExtra("goods_id", url)
                                .putExtra("goods_detail_preload", Boolean.FALSE)
                                .putExtra("com_quanoto_modules_track_skip_action", getSkipAction("品牌上新", String.valueOf(type)))
                                .navigate();
                    }
                } else if (holderIn instanceof BrandInsGridHolder) {
                    String url = getPageUrl(t);
                    if (!TextUtils.isEmpty(url)) {
                        RouterInitializer.createRouter(getContext())
                                .openUrl(url)
                                .putExtra("com_quanoto_modules_track_skip_action", getSkipAction("品牌快讯", String.valueOf(index)))
                                .navigate();
                    }
                } else if (holderIn instanceof BrandMayLikeHolder) {
                    String url = getPageUrl(t);
                    // A positive type means the tap was on the brand itself: its position becomes
                    // a fixed label and no resource id is sent. Zero or below marks a goods slot:
                    // for example type -2 gives position "2" and the resource id at index 1, and
                    // the tracking position becomes "21" with structure "品牌-<brandId>-2".
                    if (!TextUtils.isEmpty(url)) {
                        BrandMayLikeHolder holder = (BrandMayLikeHolder) holderIn;
                        BrandRecommend brandRecommend = holder.getT();
                        String pos = String.valueOf(Math.abs(type));
                        String resId = null;
                        if (type > 0) {
                            pos = "进入品牌";
                        } else {
                            resId = brandRecommend.getGoodsResId(Math.abs(type) - 1);
                        }
                        RouterInitializer.createRouter(getContext())
                                .openUrl(url)
                                .putExtra("com_quanoto_modules_track_skip_action", getSkipAction("相似品牌推荐", String.valueOf(pos + "1"), "品牌-" + brandRecommend.getBrandId() + "-" + pos, resId))
                                .navigate();
                    }
                } else if (holderIn instanceof BrandActivityHolder) {
                    String url = getPageUrl(t);
                    if (!TextUtils.isEmpty(url)) {
                        RouterInitializer.createRouter(getContext())
                                .openUrl(url)
                                .putExtra("com_quanoto_modules_track_skip_action", getSkipAction("活动公告", String.valueOf(type)))
                                .navigate();
                    }
                }
            }

            @Override
            public void onBindAction(CommViewHolder holderIn, int index) {
                // Each bind of the flash sale holder replaces the weak link, so ticks always
                // redraw the widget currently on screen.
                if (holderIn instanceof BrandFlashSaleHolder) {
                    BrandFlashSaleWidget widget = (BrandFlashSaleWidget)((BrandFlashSaleHolder)holderIn).mItemView;
                    mFlashSaleRef = new WeakReference<BrandFlashSaleWidget>(widget);
                }
                if (holderIn instanceof GoodsTitleView) {
                    showGoodsTitle((GoodsTitleView)holderIn);
                }
            }
        };
        mNestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        mLoadingView = (LoadingView)rootView.findViewById(R.id.loading_view);
        mLoadingView.setOnNetWrongRefreshListener(this);
        mLoadingView.loadingShow();
        // Keeps the error layout at least 400 scaled units tall inside the scroll container.
        mLoadingView.getNoNetworkLayout().setMinimumHeight(DensityUtils.scaleInt(400));
        mGoodsRecyclerView.addOnScrollListener(new BackTopScrollListener(this));

    }

    /**
     * The empty view is found or inflated from its stub only once and then cached; if neither
     * exists the call returns and the current visibility stays as it is.
     */
    private void showEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = ViewUtils3.findViewByIdOrStub(mRootView, R.id.empty_view_2, R.id.view_stub_brand_empty_bg);
            if (mEmptyView == null) {
                return;
            }
        }
        mGoodsRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mNestedScrollView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a tracking zone label to the UT block key; labels with no entry, including a null zone,
     * give null.
     */
    private String getUTBlockByZone(String zone) {
        if ("品牌种草".equals(zone)) {
            return "brand_grass";
        } else if ("品牌上新".equals(zone)) {
            return "brand_new";
        } else if ("实时榜单".equals(zone)) {
            return "real-time_list";
        } else if ("精选商品".equals(zone)) {
            return "featured_products";
        } else if ("品牌快讯".equals(zone)) {
            return "brand_news";
        } else if ("活动公告".equals(zone)) {
            return "upcoming_events";
        }
        return null;
    }

    private BaseAction getSkipAction(String zone, String position) {
        return getSkipAction(zone, position, null, null);
    }

    /**
     * Every skip action is recorded with the same location label and the presenter's brandId as
     * ID; the UT block is derived from the zone, not passed in.
     */
    private BaseAction getSkipAction(String zone, String position, String coreLink, String resId) {
        return new SkipAction().startBuild()
                .buildLocation("首页")
                .buildID(String.valueOf(mManager.brandId))
                .buildZone(zone)
                .buildPosition(String.valueOf(position))
                .buildStructure(coreLink)
                .buildResId(resId)
                .buildUTBlock(getUTBlockByZone(zone)).commit();
    }

    /**
     * The goods title is shown or hidden by the presenter's brand type, and is hidden when the
     * presenter is null.
     */
    private void showGoodsTitle(GoodsTitleView holderIn) {
        if (holderIn == null) {
            return;
        }
        holderIn.showGoodsTitle(mManager != null ? mManager.hasBrandType() : false);
    }

    /**
     * Implemented by the host activity to show or hide the barrage; each call site checks for it
     * with instanceof, so hosts without it are skipped.
     */
    public interface BarrageListener {

        void onShowBarrage();

        void onHideBarrage();

    }

}
