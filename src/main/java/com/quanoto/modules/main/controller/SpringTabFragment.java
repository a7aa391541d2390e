/*
 * Shows one tab of the main screen as a list of feed modules, with pull-to-refresh, paging, a
 * sticky C-section tab bar, a quick-fix tip and an optional pull-down "second floor" page. The
 * show location and tab type come from the fragment arguments. Together they choose the request in
 * loadData, the adapter's display position, the title and which home-only features run. Every
 * response reaches onLoadSuccess, onLoadFailed or onLoadFailedWithCache through
 * createLoadCallback, which merge pages into SpringDataManager and refresh HomeSectionAdapter;
 * cacheRequestDone, netDataLoaded and cacheDisplayed reconcile cached and network answers to one
 * load. A SafeHandler runs timed work (message 10 polls activity refreshes, 20 expands the tip, 30
 * collapses it), and EventBus events update data or trigger reloads.
 */
package com.quanoto.modules.main.controller;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.player.SafeHandler;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.backtop.BackTopable;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.StatusBarHelper;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import task.TaskExecutor;
import task.DelayedTask;
import com.quanoto.link.router.check.LinkInterceptor;
import com.quanoto.modules.albums.normal.AlbumApi;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.title.MsgTitleLayout;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.spring.model.event.AlbumEvent;
import com.quanoto.modules.event.JumpTargetTabEvent;
import com.quanoto.modules.event.MainFrameEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.track.BiTrackBuilder;
import com.quanoto.modules.main.event.MotionEvent;
import com.quanoto.modules.main.event.NavbarColorEvent;
import com.quanoto.modules.main.manager.ActivityEntranceManager;
import com.quanoto.modules.main.manager.DiscoverDataManager;
import com.quanoto.modules.main.manager.HomeCSectionTabCacheModel;
import com.quanoto.modules.main.manager.HomeSectionRequest;
import com.quanoto.modules.main.manager.SecondFloorManager;
import com.quanoto.modules.main.manager.SpringDataManager;
import com.quanoto.modules.main.manager.StatusProvider;
import com.quanoto.modules.main.manager.TitleBarManager;
import com.quanoto.modules.main.model.InterestedEvent;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.main.model.SecondFloorConfigModel;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.main.model.spring.DiscoverPage;
import com.quanoto.modules.main.model.spring.HomeCSectionTabDataSource;
import com.quanoto.modules.main.model.spring.HomeCSectionTabLoadingModel;
import com.quanoto.modules.main.model.spring.HomeCSectionTabModel;
import com.quanoto.modules.main.model.spring.HomeGoodsModel;
import com.quanoto.modules.main.model.spring.HomeSingleScaleImageModel;
import com.quanoto.modules.main.model.spring.ImageBIModule;
import com.quanoto.modules.main.model.spring.MomInfantModel;
import com.quanoto.modules.main.model.spring.QuickFixTipModel;
import com.quanoto.modules.main.model.spring.SpringBanner;
import com.quanoto.modules.main.model.spring.SpringData;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.main.model.spring.SpringSmallBanner;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.modules.main.widget.CollectInterestCover;
import com.quanoto.modules.main.widget.HomeCSectionTabWidget;
import com.quanoto.modules.main.widget.HomeLoopImageWidget;
import com.quanoto.modules.main.widget.RefreshChecker;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.netlive.anim.EaseOutInterpolator;
import com.quanoto.modules.search.SearchHelper;
import com.quanoto.modules.search.key.SearchKeyNavigator;
import com.quanoto.modules.search.model.SearchHotKey;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.api.RefreshHeader;
import com.bradelor.refresh.header.QuanotoBearHeader;
import com.bradelor.refresh.header.TwoLevelHeader;
import com.bradelor.refresh.listener.SimpleMultiPurposeListener;
import com.bradelor.slide.SlideListView;
import com.bradelor.title.TitleLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpringTabFragment extends BaseFragment implements SafeHandler.Callback, BackTopable,
        ActivityEntranceManager.ActivityEntranceCallback, LoadingView.NetWrongRefreshListener {
    /**
     * Ten dp converted to pixels once, when the class loads. switchTitleBarAlpha fades the title
     * over this scroll distance of the first banner row.
     */
    private static final int scrollThreshold = DensityUtils.dpToPx(10);
    /**
     * Allows at most one activity-refresh request to be in flight. Message 10 sets it before
     * posting a request, the refresh callback clears it, and a fling clears it too.
     */
    protected boolean activityRefreshing;
    View mRootView;
    private ViewStub emptyStub;
    TextView emptyTipView;
    private HomeCSectionTabWidget cSectionTabWidget;
    /**
     * True while the list shows cached modules rather than network data. onDataLoaded clears it.
     * While it is set, requestHomeData treats page one as a manual load, the footer shows its
     * cache state and checkAutoLoadNextPage does nothing.
     */
    private boolean cacheDisplayed;
    /**
     * Cleared at the start of every loadData and set once the cache side of a load has answered,
     * by success or failure. A later network failure reads it to decide between an error page and
     * a toast.
     */
    private boolean cacheRequestDone;
    private LoadingView mLoadingView;
    private ActivityEntranceManager mActivityEntranceManager;
    /**
     * Set when the pull passes the jump threshold and navigation starts, so a pull that stays past
     * it opens the page only once. onResume clears it.
     */
    boolean secondFloorJumped;
    /**
     * Location values 1 to 4 steer loadData, the title setup and the adapter display position.
     * Location 1 with tab type 1 is the home tab that isHomeTab tests for.
     */
    int mShowLocation;
    private int mTabType;
    View mTopBackground;
    private View secondFloorContainer;
    /**
     * Set once the network side of a load has answered, by success or failure. A cache response
     * that arrives later uses it to decide whether the cached modules may still be shown.
     */
    private boolean netDataLoaded;
    /**
     * Created lazily by putPageParams, and only when at least one value is non-null. It is sent
     * with home and C-section requests; retryLoadData clears it so a retry loads the normal page.
     */
    private Map<String, String> pageParams;
    SafeHandler mHandler;
    ViewGroup quickFixTipContainer;
    /**
     * elapsedRealtime of the last home version check. onResume waits at least 30 seconds between
     * checks.
     */
    private long mLastCheckHomeRefreshTime;
    TwoLevelHeader twoLevelHeader;
    private RefreshHeader bearHeader;
    /**
     * True while a page request is in flight. loadData starts no new request while it is set, and
     * switchTab holds it while a tab's data is pending.
     */
    private boolean loadingMore;
    private ImageView secondFloorBgImage;
    ImageView secondFloorImage;
    View goodsToastView;
    View secondFloorView;
    private TitleBarManager mTitleBarManager;
    private TextView mTitleSearchTxt;
    boolean toastShown;
    ImageView quickFixTipIcon;
    /**
     * Milliseconds that the expanded quick-fix tip stays before message 30 collapses it. Message
     * 30 sets it back to zero, so scheduleQuickFixTipHide does not arm a second collapse.
     */
    long quickFixTipStayTime;
    private long quickFixTipShowTime;
    /**
     * Loaded from preferences in onCreate and set to 1 by message 20. checkQuickFixTip schedules
     * the tip only while this is zero or less.
     */
    private int quickFixTipShownCount;
    private String tabUrl;
    HomeSectionAdapter mAdapter;
    LoadFootView mFooterView;
    SlideListView listView;
    SpringDataManager dataManager;
    SmartRefreshLayout mRefreshLayout;
    /**
     * Private and not reassigned in this class. It builds the tracking IDs ("tab" + (tabIndex +
     * 1)) and is matched against scroll-to-top messages.
     */
    private int tabIndex = 0;
    private String mTabName = "推荐";
    /**
     * Together with firstAnimationPending, decides in onDataLoaded whether a special tab runs its
     * first-load timer.
     */
    boolean firstLoad = true;
    private boolean firstAnimationPending = true;
    /**
     * Starts true so the first data shown begins at the top. onDataLoaded clears it after use.
     * onLoadSuccess sets it again when a version-check refresh does not keep the old scroll
     * position.
     */
    private boolean scrollToTopOnLoad = true;
    boolean paused = false;
    /**
     * Zero until updateQuickFixTip has found or inflated the tip container; after that it is 1 and
     * the lookup is skipped.
     */
    private int quickFixBottomShown = 0;
    int tipPosition = 4;
    /**
     * 1 while the list is near the top and 2 once the collapsed icon's exposure has been tracked.
     * The value keeps the exposure from being sent on every idle scroll.
     */
    private int quickFixTipState = 1;
    private int savedFirstVisiblePosition;
    /**
     * Set with savedFirstVisiblePosition before a version-check reload. onLoadSuccess reads it to
     * choose between keeping the user's place and resetting the list.
     */
    private boolean restoreScrollPending;
    private boolean secondFloorGuideShown;
    /**
     * setTitleBackgroundEnabled turns any request to enable the background into false unless this
     * is still -1.
     */
    private int titleConfigState = -1;

    public static SpringTabFragment newInstance() {
        return new SpringTabFragment();
    }

    /**
     * Asks the host MainActivity to show its bottom tabs and float advertise again. Other hosts
     * are ignored.
     */
    private void showMainTabs() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).onShowTab();
            ((MainActivity) activity).showFloatAdvertiseView();
        }
    }

    /**
     * Location 3 with type 3, or location 1 with type 6. These tabs start with autoRefresh instead
     * of the loading view and get the first-load timer in onDataLoaded.
     */
    private boolean isSpecialTab() {
        if ((3 == this.mShowLocation && 3 == this.mTabType) || (1 == this.mShowLocation && 6 == this.mTabType)) {
            return true;
        }
        return false;
    }

    private boolean isHomeTab() {
        return 1 == this.mShowLocation && 1 == this.mTabType;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mTitleBarManager = new TitleBarManager();
        this.mTitleBarManager.activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mShowLocation = arguments.getInt("tab_show_location", 1);
            // The entrance advertise comes from the arguments first and from the host activity
            // second. The entrance manager exists only when one of them yields an advertise.
            FloatAdvertise advertise = (FloatAdvertise) arguments.getSerializable("activity_icon_entrance");
            if (advertise == null) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ActivityEntranceManager.ActivityEntranceHost) {
                    advertise = ((ActivityEntranceManager.ActivityEntranceHost) activity).onActivityEntranceGet();
                }
            }
            if (advertise != null) {
                this.mActivityEntranceManager = new ActivityEntranceManager();
                this.mActivityEntranceManager.mAdvertise = advertise;
            }
            this.mTabType = arguments.getInt("target_tab_type", 1);
            this.tabUrl = arguments.getString("target_url", null);
            putPageParams(arguments.getString("home_tab_id", null), arguments.getString("home_tab_res_nonce", null),
                    arguments.getString("home_tab_preview_timestamp", null));
        }
        // Location 1 with type 1 is the home tab, which uses 16 instead of the default 4.
        if (1 == this.mShowLocation && 1 == this.mTabType) {
            this.tipPosition = 16;
        }
        // Restores how often and when the quick-fix tip was last shown, so the limits in
        // checkQuickFixTip hold across launches.
        this.quickFixTipShownCount = PreferenceUtils.getInt("quick_fix_tip_start_show", 0);
        this.quickFixTipShowTime = PreferenceUtils.getLong("quick_fix_tip_show_interval", 0L);
        // Sticky registration delivers events posted before this fragment existed, such as a
        // pending navbar colour or tab jump, as soon as it registers.
        HTApplication.getEventBus().registerSticky(this);
        // The handler is created last and holds this fragment as its callback; handleMessage
        // receives messages 10, 20 and 30 through it.
        this.mHandler = new SafeHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.ajd, container, false);
            View rootView = this.mRootView;
            this.mTopBackground = rootView.findViewById(R.id.ds6);
            this.mLoadingView = (LoadingView) rootView.findViewById(R.id.ds9);
            this.mLoadingView.setOnNetWrongRefreshListener(this);
            this.mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.ds7);
            this.listView = (SlideListView) rootView.findViewById(R.id.ds8);
            this.emptyStub = (ViewStub) rootView.findViewById(R.id.ds_);
            // Binds the exposure tracker to the list so visible rows can be reported.
            ExposureTracker.bind(this, this.listView);
            this.listView.setSlideEnable(false);
            // The home tab gets a transparent list so mTopBackground shows through behind the
            // first banner; every other tab gets the colour int -1, which is opaque white.
            if (1 == this.mShowLocation && 1 == this.mTabType) {
                this.listView.setBackgroundColor(0);
            } else {
                this.listView.setBackgroundColor(-1);
            }
            // Found as the message title layout here. For locations 2 and 3 the same view id is
            // looked up again below, and the field is then set as a plain TitleLayout with a text.
            this.mTitleLayout = (MsgTitleLayout) rootView.findViewById(R.id.ds3);
            this.mTitleSearchTxt = (TextView) this.mTitleLayout.getSearchView();
            if (this.mActivityEntranceManager == null || this.mActivityEntranceManager.mAdvertise == null) {
                ActivityEntranceManager.hideEntrance(this.mTitleLayout);
            }
            this.mTitleBarManager.titleLayout = this.mTitleLayout;
            this.mTitleBarManager.init();
            // The top background starts at title-bar height. updateTopBackground later makes it
            // taller when the first module is a large banner.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mTopBackground.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = StatusBarHelper.getTitleHeight(this.mTitleLayout);
            }
            this.mTopBackground.setLayoutParams(layoutParams);
            this.mFooterView = new LoadFootView(getActivity());
            this.listView.addFooterView(this.mFooterView);
            this.mFooterView.hide();
            // Sliding the list sideways switches between the C-section tabs
            this.listView.setOnSlideListener(new SlideListView.OnSlideListener() {
                @Override
                public void onSlideToLeft() {
                    selectNextCSectionTab();
                }

                @Override
                public void onSlideToRight() {
                    selectPreviousCSectionTab();
                }
            });
            // A pull-down refresh reloads the first page. Location 1 also refreshes the search
            // hint words.
            this.mRefreshLayout.setOnRefreshListener(refreshLayout -> {
                loadData(isHomeTab(), true);
                if (1 == mShowLocation) {
                    SearchHelper.refreshHotKey();
                }
            });
            // Every header movement goes to onSecondFloorMoving, which does its work only when the
            // two-level header is installed.
            this.mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
                @Override
                public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                        int headerHeight, int maxDragHeight) {
                    onSecondFloorMoving(percent, offset, headerHeight);
                }
            });
            this.mRefreshLayout.setEnableOverScrollBounce(false);
            this.mTitleBarManager.updateStyle(false);
            if (2 == this.mShowLocation || 3 == this.mShowLocation) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    // Location 2 always gets a title; location 3 gets one only with
                    // tab_show_title. Example: location 3, type 2, tab_show_title true gives the
                    // axc string, then mTabName, and finally the axj string, because the type
                    // check runs last.
                    if (3 != this.mShowLocation || arguments.getBoolean("tab_show_title", false)) {
                        String titleStr = getResources().getString(R.string.axc);
                        if (arguments.getBoolean("tab_show_title", false)) {
                            titleStr = this.mTabName;
                        }
                        if (3 == this.mShowLocation) {
                            if (1 == this.mTabType) {
                                titleStr = getResources().getString(R.string.axg);
                            } else if (2 == this.mTabType) {
                                titleStr = getResources().getString(R.string.axj);
                            }
                        }
                        this.mTitleLayout = (TitleLayout) rootView.findViewById(R.id.ds3);
                        this.mTitleLayout.setVisibility(View.VISIBLE);
                        this.mTitleLayout.setTitleText(titleStr);
                    }
                }
            }
            // Each scroll updates the title alpha, the floating C-section bar and the one-time
            // goods guide. The quick-fix tip is recomputed only when scrolling comes to rest.
            this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    onListScrollStateChanged(scrollState);
                    if (scrollState == SCROLL_STATE_IDLE) {
                        updateQuickFixTip();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    switchTitleBarAlpha();
                    updateCSectionTabVisibility();
                    checkGoodsGuide(firstVisibleItem);
                }
            });
            // The refresh header is chosen before the adapter is set, so the first pull already
            // uses the two-level header when the second floor is enabled.
            updateRefreshHeader(SecondFloorManager.getInstance().isEnabled());
            this.dataManager = new SpringDataManager(20);
            // The adapter shares the manager's module list. Load-more, item taps and C-section tab
            // selection from inside the list call back into this fragment.
            this.mAdapter = new HomeSectionAdapter(this, this.dataManager.getSpringModuleList());
            this.mAdapter.mLoadMoreListener = this::loadMore;
            this.mAdapter.mItemClickListener = createItemClickListener();
            this.mAdapter.mTabSelectedListener = this::switchTab;
            int displayPosition;
            // Maps location and type to the adapter's display position. Example: location 1 with
            // type 4 gives 2, location 3 with any type gives 4, and an unlisted pair gives 0.
            switch (this.mShowLocation) {
                case 1:
                    switch (this.mTabType) {
                        case 0:
                            displayPosition = 4;
                            break;
                        case 1:
                            displayPosition = 1;
                            break;
                        case 4:
                            displayPosition = 2;
                            break;
                        default:
                            displayPosition = 0;
                            break;
                    }
                    break;
                case 2:
                    displayPosition = 2;
                    break;
                case 3:
                    displayPosition = 4;
                    break;
                default:
                    displayPosition = 0;
                    break;
            }
            this.mAdapter.mDisplayPosition = displayPosition;
            this.mAdapter.mTabIndex = this.tabIndex;
            this.mAdapter.mTabName = this.mTabName;
            this.listView.setAdapter(this.mAdapter);
            // Special tabs hide the loading view and call autoRefresh, whose refresh listener
            // performs the load. Other tabs show the loading view and load at once.
            if (isSpecialTab()) {
                if (this.emptyTipView == null) {
                    this.emptyTipView = (TextView) this.emptyStub.inflate();
                }
                this.mLoadingView.setVisibility(View.GONE);
                this.mRefreshLayout.setEnableAutoLoadMore(true);
                this.mRefreshLayout.autoRefresh();
            } else {
                this.mLoadingView.loadingShow();
                loadData(isHomeTab(), true);
            }
        } else {
            ViewParent parent = this.mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.mRootView);
            }
        }
        // Runs on every onCreateView, including when the kept view is reused, so the search box
        // hint is requested again.
        SearchHelper.requestHotKey(this::showSearchHotKey);
        return this.mRootView;
    }

    /**
     * Shows the floating copy of the C-section tab bar that stays at the top while the in-list bar
     * is scrolled away. The widget is found or inflated from its stub only on first use.
     */
    final void showCSectionTab() {
        if (this.cSectionTabWidget == null) {
            this.cSectionTabWidget = (HomeCSectionTabWidget) ViewUtils3.findViewByIdOrStub(this.mRootView, R.id.dsc, R.id.ds5);
            if (this.cSectionTabWidget != null) {
                this.cSectionTabWidget.setItemClickListener(createItemClickListener());
                if (this.dataManager == null || this.dataManager.getCSectionTabModel() == null) {
                    hideCSectionTab();
                }
            }
        }
        if (this.cSectionTabWidget != null) {
            this.cSectionTabWidget.setData(this.dataManager.getCSectionTabModel());
            this.cSectionTabWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes visibility only when the widget exists and is not already gone.
     */
    final void hideCSectionTab() {
        if (this.cSectionTabWidget != null && View.GONE != this.cSectionTabWidget.getVisibility()) {
            this.cSectionTabWidget.setVisibility(View.GONE);
        }
    }

    /**
     * The tab model already holds the tapped index as selectedTabIndex when this listener runs;
     * the listener only applies it through switchTab. It does nothing without a data manager or
     * tab model.
     */
    private ItemClickListener createItemClickListener() {
        return new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeCSectionTabModel cSectionTabModel;
                // A C-section tab was tapped. It switches to the index that the tab model
                // already holds as selected.
                if (dataManager != null && (cSectionTabModel = dataManager.getCSectionTabModel()) != null) {
                    switchTab(cSectionTabModel.selectedTabIndex);
                }
            }
        };
    }

    /**
     * Sliding right moves to the previous tab, but only when dataManager.hasTab accepts that
     * index.
     */
    private void selectPreviousCSectionTab() {
        if (this.dataManager != null) {
            SpringDataManager springDataManager = this.dataManager;
            if (springDataManager.hasTab(springDataManager.selectedTabIndex - 1)) {
                switchTab(this.dataManager.selectedTabIndex - 1);
            }
        }
    }

    /**
     * Sliding left moves to the next tab, but only when dataManager.hasTab accepts that index.
     */
    private void selectNextCSectionTab() {
        if (this.dataManager != null) {
            SpringDataManager springDataManager = this.dataManager;
            if (springDataManager.hasTab(springDataManager.selectedTabIndex + 1)) {
                switchTab(this.dataManager.selectedTabIndex + 1);
            }
        }
    }

    /**
     * Drives the second-floor header while it is pulled. It does nothing until updateRefreshHeader
     * has created the TwoLevelHeader, because twoLevelHeader, secondFloorView and secondFloorImage
     * are only set there. The title fades as the pull grows, alpha = 1 - min(percent, 1), and it
     * is hidden once percent reaches 1.
     */
    private void onSecondFloorMoving(float percent, int offset, int headerHeight) {
        if (SecondFloorManager.getInstance().isEnabled() && this.twoLevelHeader != null) {
            this.mTitleLayout.setAlpha(1.0F - Math.min(percent, 1.0F));
            if (this.mTitleLayout.isShown() && percent >= 1.0F) {
                this.mTitleLayout.setVisibility(View.GONE);
            } else if (!this.mTitleLayout.isShown() && percent < 1.0F) {
                this.mTitleLayout.setVisibility(View.VISIBLE);
            }
            // A positive pull keeps the floor panel just above the pulled edge, plus title height.
            // Example: offset 300, panel height 800, title 150 gives -350, which is then capped so
            // the panel never moves below the layout bottom.
            if (percent > 0.0F) {
                this.secondFloorView.setTranslationY(Math.min(offset - this.secondFloorView.getHeight()
                                + StatusBarHelper.getTitleHeight(this.mTitleLayout),
                        this.mRefreshLayout.getLayout().getHeight() - this.secondFloorView.getHeight()));
                this.twoLevelHeader.setVisibility(View.VISIBLE);
            } else {
                this.twoLevelHeader.setVisibility(View.INVISIBLE);
            }
            if (this.secondFloorView.getHeight() > 0) {
                SecondFloorConfigModel configModel = SecondFloorManager.getInstance().mSecondFloorConfigModel;
                // Pull progress measured against the screen height less 50 dp. Example: a 2000 px
                // screen with 50 dp = 150 px gives 1850, so an offset of 925 is 0.5 and hides the
                // main tabs.
                float newPercent = offset * 1.0F / (DensityUtils.getScreenHeight((BaseActivity) getActivity())
                        - DensityUtils.dpToPx(50));
                LogUtils.debug("newPercent = " + newPercent + "\uff0c offset = " + offset);
                if (newPercent >= 0.5) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).onHideTab();
                        ((MainActivity) activity).hideFloatAdvertiseView();
                    }
                }
                // The entrance exposure is sent once per pull past 0.3. Dropping back below 0.3
                // clears exposureComplete, so the next pull reports again.
                if (newPercent >= 0.3) {
                    if (configModel != null && !configModel.exposureComplete) {
                        configModel.exposureComplete = true;
                        ExposureTrack track = new ExposureTrack();
                        ExposureItem item = new ExposureItem();
                        item.scm = configModel.scmInfo;
                        item.Zone = "二楼入口";
                        item.position = "1";
                        track.setActionType("曝光");
                        track.setPrevTime(1L);
                        track.setExContent(Collections.singletonList(item));
                        track.startExposure(getContext());
                    }
                } else if (configModel != null) {
                    configModel.exposureComplete = false;
                }
                // Past 0.9 the configured page opens once. An intercepted link skips navigation,
                // and a missing link resets the floor. Every case posts a reset one second later
                // so the header returns.
                if (newPercent >= 0.9F) {
                    if (!this.secondFloorJumped) {
                        SecondFloorConfigModel jumpConfigModel = SecondFloorManager.getInstance().mSecondFloorConfigModel;
                        if (jumpConfigModel != null && !TextUtils.isEmpty(jumpConfigModel.linkUrl)) {
                            if (LinkInterceptor.shouldIntercept(jumpConfigModel.linkUrl)) {
                                postSecondFloorCheck();
                            } else {
                                this.secondFloorJumped = true;
                                Router.with(getContext())
                                        .url(jumpConfigModel.linkUrl)
                                        .putExtra("SecondFloorModel", jumpConfigModel)
                                        .putExtra("com_quanoto_modules_track_skip_action",
                                                new SkipAction().startBuild().buildActionType("page")
                                                        .buildScm(jumpConfigModel.scmInfo).commit()).start();
                                this.twoLevelHeader.finishTwoLevel();
                            }
                        } else {
                            resetSecondFloor();
                        }
                    }
                    postSecondFloorCheck();
                } else if (offset > headerHeight && !this.paused) {
                    this.secondFloorImage.setAlpha(1.0F - Math.min(newPercent, 1.0F));
                }
            }
        }
    }

    /**
     * Shows the goods guide once per install. The preference key records that it was shown, and
     * toastShown saves re-reading the preference on later scrolls.
     */
    private void checkGoodsGuide(int position) {
        if (!this.toastShown && this.dataManager != null && isVisible()) {
            getActivity();
            if (PreferenceUtils.contains("homefragment_toast")) {
                this.toastShown = true;
            } else {
                // Converts the list position into a module index by removing header rows. Example:
                // position 3 with one header gives module 2. Positions outside the module list are
                // ignored.
                int index = position - this.listView.getHeaderViewsCount();
                if (index >= 0 && index < this.dataManager.getSpringModuleList().size()) {
                    SpringModule2 module = this.dataManager.getSpringModuleList().get(index);
                    if (module != null && (module instanceof SpringGoods || module instanceof HomeGoodsModel)) {
                        getActivity();
                        PreferenceUtils.saveBoolean("homefragment_toast", true);
                        this.toastShown = true;
                        // SpringGoods gets a centred system toast. HomeGoodsModel gets an inline
                        // view that a DelayedTask tied to this fragment hides after five seconds.
                        if (module instanceof SpringGoods) {
                            Toast toast = new Toast(getActivity());
                            toast.setView(View.inflate(getActivity(), R.layout.z1, null));
                            toast.setGravity(17, 0, 0);
                            toast.setDuration(1);
                            toast.show();
                        } else {
                            this.goodsToastView = ViewUtils3.findViewByIdOrStub(this.mRootView, R.id.dsb, R.id.c25);
                            if (this.goodsToastView != null) {
                                this.goodsToastView.setVisibility(View.VISIBLE);
                                TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> {
                                    if (goodsToastView != null) {
                                        goodsToastView.setVisibility(View.GONE);
                                    }
                                }, this), 5000L);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a failed load when cache reconciliation is on. A cache failure shows the error page
     * only if the network already answered and left the list empty. A network failure shows the
     * error page if the cache already answered with an empty list; otherwise it shows a toast and
     * waits for the cache.
     */
    private void onLoadFailed(int errCode, String errMsg, boolean fromCache) {
        // Any failure cancels the pending scroll restore of a version-check reload.
        this.restoreScrollPending = false;
        if (fromCache) {
            this.cacheRequestDone = true;
            if (this.netDataLoaded) {
                if (CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
                    LogUtils.debug("get cache data fail, net data list is empty --> 1");
                    showLoadError(-1, null);
                } else {
                    LogUtils.debug("get cache data fail, but net data not epmty --> 2");
                }
            } else {
                LogUtils.debug("get cache data fail, get net data not complete --> 3");
            }
        } else {
            this.loadingMore = false;
            this.netDataLoaded = true;
            if (this.cacheRequestDone) {
                LogUtils.debug("get net data fail, get cache data complete --> 4");
                if (CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
                    LogUtils.debug("get net data fail, cache data is empty, display error page --> 6");
                    showLoadError(errCode, errMsg);
                } else {
                    LogUtils.debug("get net data fail, cache data not empty, display cache data --> 7");
                }
            } else {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(errMsg);
                }
                LogUtils.debug("get net data fail, get cache data not complete --> 5");
            }
        }
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the expanded tip. The content is added at child index 0, so the container holds two or
     * more children while expanded; the handler, updateQuickFixTip and onFloatTipClicked use that
     * count as the expanded test.
     */
    private void showQuickFixTip(QuickFixTipModel model) {
        if (model != null && model.getQuickFixConfigItem() != null) {
            View tipView = LayoutInflater.from(getContext()).inflate(R.layout.aj_, null, false);
            this.quickFixTipIcon.setVisibility(View.VISIBLE);
            this.quickFixTipIcon.setImageResource(R.drawable.au0);
            TextView reasonView = (TextView) tipView.findViewById(R.id.drz);
            TextView titleView = (TextView) tipView.findViewById(R.id.ds0);
            QuanotoImageView imageView = (QuanotoImageView) tipView.findViewById(R.id.dry);
            reasonView.setText(model.getGoodsRecReason());
            titleView.setText(model.getRecTitle());
            int imageWidth = DensityUtils.dpToPx(47);
            int imageHeight = DensityUtils.dpToPx(47);
            ImageLoader.load(new ImageRequest(imageView, model.getImageUrl()), imageWidth, imageHeight);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(9);
            params.setMargins(0, 0, DensityUtils.dpToPx(60), 0);
            params.addRule(15);
            this.quickFixTipContainer.addView(tipView, 0, params);
            // The configured stay time is in seconds. Example: 5 gives 5000 ms before message 30
            // collapses the tip.
            this.quickFixTipStayTime = model.getQuickFixConfigItem().getQuickFixRecTipsStayTime() * 1000L;
            this.mHandler.sendEmptyMessageDelayed(30, this.quickFixTipStayTime);
        }
    }

    /**
     * Merges one successful response. When both withCache and fromCache are true it takes the
     * cache branch. Otherwise the data is network data for a new page or a refresh. A refresh
     * empties the manager first, then the page is appended, flags and C-section state are updated,
     * and onDataLoaded redraws.
     */
    private void onLoadSuccess(SpringData data, boolean refresh, boolean withCache, boolean fromCache) {
        LogUtils.debug(new StringBuilder("get data success --> pageNo = ")
                .append(this.dataManager != null ? this.dataManager.getPageNo() : -1).append(", cache = ").append(fromCache)
                .append(", refresh = ").append(refresh).toString());
        if (!fromCache) {
            this.loadingMore = false;
            this.netDataLoaded = true;
        } else {
            this.cacheRequestDone = true;
        }
        this.mRefreshLayout.finishRefresh();
        // The cache branch shows cached modules only while the list is still empty. If network
        // data already filled the list, only the footer and toast hint of onLoadFailedWithCache
        // are used.
        if (withCache && fromCache) {
            LogUtils.debug("get cache data success --> 111");
            if (this.netDataLoaded) {
                LogUtils.debug("get net data complete");
                if (CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
                    LogUtils.debug("get cache data success, net data is empty, display cache data --> 555");
                    showCacheData(data);
                    updateFooter(false);
                } else {
                    LogUtils.debug("get cache data success, but list is not empty, just display toast hint");
                    onLoadFailedWithCache(-1, null);
                }
            } else {
                LogUtils.debug("get cache data success, net data is fetching, display cache data --> 333");
                showCacheData(data);
            }
        } else {
            LogUtils.debug("get net data success, display net data --> 444");
            boolean keepPosition;
            // A version-check reload keeps the current list when the user has moved more than two
            // rows since the check started. Example: saved 10 and now 14 differ by 4, so nothing
            // is replaced. Saved 10 and now 11 resets the list and scrolls to top.
            if (refresh && this.restoreScrollPending
                    && Math.abs(this.listView.getFirstVisiblePosition() - this.savedFirstVisiblePosition) > 2) {
                this.restoreScrollPending = false;
                keepPosition = true;
            } else {
                if (refresh && this.restoreScrollPending) {
                    this.scrollToTopOnLoad = true;
                }
                this.restoreScrollPending = false;
                keepPosition = false;
            }
            if (!keepPosition) {
                // A refresh drops old pages and cancels the tip messages, because the quick-fix
                // index belongs to the old list. Sliding is also disabled until a new C-section
                // bar is found.
                if (refresh) {
                    this.dataManager.reset();
                    this.mHandler.removeMessages(20);
                    this.mHandler.removeMessages(30);
                    if (this.quickFixTipContainer != null) {
                        this.quickFixTipContainer.setVisibility(View.GONE);
                    }
                    this.mAdapter.mSlidePosition = 0;
                    this.listView.setSlideEnable(false);
                }
                SpringDataManager springDataManager = this.dataManager;
                // Records which version each page was served with; the version check in onResume
                // sends these back to the server.
                if (data != null && data.getPageVersion() != null) {
                    if (springDataManager.pageVersions == null) {
                        springDataManager.pageVersions = new ArrayList<>();
                    }
                    springDataManager.pageVersions.add(new PageVersion(data.getPageNo(), data.getPageVersion()));
                }
                // The page number is advanced even for a null response, so the next request asks
                // for the following page.
                this.dataManager.increasePageNo();
                if (data == null) {
                    onDataLoaded(false);
                } else {
                    this.dataManager.addModules(data.getSpringModuleList());
                    this.dataManager.mHasMore = data.getHasMore();
                    QuickFixTipModel quickFixTipModel = data.getQuickFixTipModel();
                    if (quickFixTipModel != null) {
                        this.dataManager.mQuickFixTipModel = quickFixTipModel;
                        this.dataManager.updateQuickFixIndex();
                    }
                    int containsMomInfant = data.getContainsMomInfant();
                    // Zero leaves the flag as it was; 1 sets it true and any other value sets it
                    // false.
                    if (containsMomInfant != 0) {
                        this.dataManager.containsMomInfant = 1 == containsMomInfant;
                    }
                    int containsActivity = data.getContainsActivity();
                    if (containsActivity != 0) {
                        this.dataManager.containsActivity = 1 == containsActivity;
                    }
                    // C-section setup runs in this order: create the tab model, allow sliding only
                    // with more than one tab, recompute the quick-fix index, prepare the tab, then
                    // give the list the tab count and the bar's row including header views.
                    if (1 == data.getContainsCSectionTab()) {
                        this.dataManager.initCSectionTab();
                        HomeCSectionTabModel tabModel = this.dataManager.getCSectionTabModel();
                        this.listView.setSlideEnable(tabModel != null && tabModel.tabList != null && tabModel.tabList.size() > 1);
                        this.dataManager.updateQuickFixIndex();
                        this.dataManager.prepareCSectionTab();
                        this.listView.changeDataComplete(0);
                        HomeCSectionTabModel currentTabModel = this.dataManager.getCSectionTabModel();
                        this.listView.setTabNumAndReferencePosition(currentTabModel != null && currentTabModel.tabList != null
                                        ? currentTabModel.tabList.size() : 0,
                                this.dataManager.cSectionTabPosition + this.listView.getHeaderViewsCount());
                        this.mAdapter.mCSectionTabPosition = this.dataManager.cSectionTabAdapterPosition;
                    }
                    updateTopBackground();
                    // The title background is decided only for early pages. After the first page
                    // the page number is 2 here, because it was advanced above.
                    if (this.dataManager == null || this.dataManager.getPageNo() < 3) {
                        if (1 == this.mShowLocation && 1 == this.mTabType && this.dataManager != null
                                && !CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
                            SpringModule2 module = this.dataManager.getModule(0);
                            // A style-1 banner at the top draws its own background under the
                            // title, so the title background is turned off.
                            if (module instanceof SpringBanner && ((SpringBanner) module).bannerStyle == 1) {
                                setTitleBackgroundEnabled(false);
                            } else {
                                setTitleBackgroundEnabled(true);
                            }
                        } else {
                            setTitleBackgroundEnabled(true);
                        }
                    }
                    this.dataManager.mBlockIndex = data.getBlockIndex();
                    onDataLoaded(1 == containsActivity);
                    if (refresh) {
                        this.listView.setSelection(0);
                    }
                }
            }
            // After a refresh that leaves the list at the top, the second-floor guide may run if
            // the host activity allows it.
            if (refresh && this.listView.getFirstVisiblePosition() == 0) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity && ((MainActivity) activity).showSecondFloorGuide()) {
                    showSecondFloorGuide2();
                }
            }
        }
    }

    /**
     * Decides whether the floating C-section bar is shown. It first uses the in-list bar's top:
     * zero or below the top edge hides the copy. The row positions then override that: a first
     * visible row past the bar shows it, and a last visible row at or before the bar hides it.
     */
    private void updateCSectionTabVisibility() {
        if (this.dataManager != null && this.dataManager.cSectionTabPosition >= 0) {
            WeakReference<HomeCSectionTabWidget> widgetRef = this.mAdapter.mCSectionTabWidgetRef;
            if (widgetRef != null && widgetRef.get() != null) {
                int top = widgetRef.get().getTop();
                LogUtils.debug(new StringBuilder("top = ").append(top)
                        .append(top >= 0 ? " -> hideTab" : " -> showTab").toString());
                if (top >= 0) {
                    hideCSectionTab();
                } else {
                    showCSectionTab();
                }
                int firstVisiblePosition = this.listView.getFirstVisiblePosition();
                int lastVisiblePosition = this.listView.getLastVisiblePosition();
                LogUtils.debug("----> first = " + firstVisiblePosition + ", last = " + lastVisiblePosition
                        + ", position = " + this.dataManager.cSectionTabPosition);
                if (firstVisiblePosition > this.dataManager.cSectionTabPosition) {
                    showCSectionTab();
                } else if (lastVisiblePosition <= this.dataManager.cSectionTabPosition) {
                    hideCSectionTab();
                }
            }
        } else {
            hideCSectionTab();
        }
    }

    /**
     * Posts a page request for a plain tab to the gateway. The path doubles as the cache key, so
     * each tab URL caches separately. The manager's block index goes with it so the server knows
     * where the previous page stopped.
     */
    private void requestTabData(boolean addingPage) {
        SpringDataManager springDataManager = this.dataManager;
        String tabUrl2 = this.tabUrl;
        RequestCallbacks.RequestCallback<SpringData> callback = createLoadCallback(false, addingPage);
        if (TextUtils.isEmpty(tabUrl2)) {
            tabUrl2 = "tab/discover";
        }
        Map<String, String> params = springDataManager.buildParams(addingPage);
        params.put("blockIndex", String.valueOf(springDataManager.mBlockIndex));
        RequestBuilder builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setPath(tabUrl2);
        builder.setCacheKey(tabUrl2);
        builder.setParams(params);
        builder.setParser(springDataManager.createParser());
        builder.setCallback(springDataManager.wrapCallback(callback));
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Starts a page load unless one is already running. In that case a manual pull only ends the
     * spinner. The location and type pair chooses the request: location 2 loads activity data,
     * location 3 type 1 and location 4 type 2 load tab data, location 3 type 3 loads discover
     * data, and unlisted pairs send nothing.
     */
    protected final void loadData(boolean isLoadMore, boolean isManualAction) {
        // Cleared before the guard, so even a skipped call resets the cache-answered state.
        this.cacheRequestDone = false;
        if (isAlive()) {
            if (this.loadingMore) {
                if (isManualAction) {
                    this.mRefreshLayout.finishRefresh();
                }
            } else {
                // The footer shows its loading state before the request so the list bottom
                // reflects the pending page.
                this.mFooterView.show();
                this.mFooterView.loadMore();
                this.loadingMore = true;
                switch (this.mShowLocation) {
                    case 1:
                        switch (this.mTabType) {
                            // Type 0 on location 1 posts to tabUrl as given, with no default path.
                            case 0: {
                                SpringDataManager springDataManager = this.dataManager;
                                String url = this.tabUrl;
                                RequestCallbacks.RequestCallback<SpringData> callback = createLoadCallback(false, isManualAction);
                                RequestBuilder builder = new RequestBuilder<>();
                                builder.setHost(ApiHosts.getGatewayHost());
                                builder.setPath(url);
                                builder.setCacheKey(url);
                                builder.setParams(springDataManager.buildParams(isManualAction));
                                builder.setParser(springDataManager.createParser());
                                builder.setCallback(springDataManager.wrapCallback(callback));
                                new QuanotoRequestEngine().post(builder);
                                break;
                            }
                            case 1:
                                requestHomeData(isLoadMore, isManualAction);
                                break;
                            case 2:
                                requestTabData(isManualAction);
                                break;
                            case 4:
                                requestActivityData(isManualAction);
                                break;
                            case 6:
                                requestDiscoverData(isManualAction);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        requestActivityData(isManualAction);
                        break;
                    case 3:
                        switch (this.mTabType) {
                            case 1:
                                requestTabData(isManualAction);
                                break;
                            case 3:
                                requestDiscoverData(isManualAction);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        switch (this.mTabType) {
                            case 2:
                                requestTabData(isManualAction);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Requests the activity page by GET from the activity host. Results go through the same load
     * callback as other tabs.
     */
    private void requestActivityData(boolean addingPage) {
        SpringDataManager springDataManager = this.dataManager;
        RequestCallbacks.RequestCallback<SpringData> callback = createLoadCallback(false, addingPage);
        RequestBuilder builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost());
        builder.setPath("/api/activity/");
        builder.setCacheKey("/api/activity/");
        builder.setParams(springDataManager.buildParams(addingPage));
        builder.setParser(springDataManager.createParser());
        builder.setCallback(springDataManager.wrapCallback(callback));
        new QuanotoRequestEngine().get(builder);
    }

    /**
     * While cached modules are on screen and the first page is still pending, the call is forced
     * to a manual load so the network page replaces the cached one.
     */
    private void requestHomeData(boolean isLoadMore, boolean isManualAction) {
        if (this.cacheDisplayed && this.dataManager.getPageNo() <= 1) {
            isManualAction = true;
        }
        this.dataManager.loadHomeData(isLoadMore, isManualAction, this.pageParams, createLoadCallback(isLoadMore, isManualAction));
    }

    /**
     * Loads the discover list. Errors go to the error page and every success only redraws the
     * adapter. The manager's ID is taken from the adapter dot ID when the style type is at most 2,
     * otherwise from the tab name; it is set only when the discover manager is first created.
     */
    private void requestDiscoverData(boolean addingPage) {
        String tag = StatusProvider.sConfig != null && StatusProvider.sConfig.getStyleType() <= 2
                ? HomeSectionAdapter.getDotId() : this.mTabName;
        SpringDataManager springDataManager = this.dataManager;
        String tabUrl2 = this.tabUrl;
        RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
            @Override
            public void onError(int errCode, String errMsg) {
                showLoadError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                onDataLoaded(false);
            }
        };
        if (springDataManager.discoverDataManager == null) {
            springDataManager.discoverDataManager = new DiscoverDataManager();
            springDataManager.discoverDataManager.mID = tag;
        }
        // Without addingPage the next page is fetched by GET from tabUrl, or from the default list
        // path when tabUrl is empty. With it the start and page index are reset and loading begins
        // from the top.
        if (!addingPage) {
            DiscoverDataManager discoverDataManager = springDataManager.discoverDataManager;
            RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>> discoverCallback =
                    springDataManager.createDiscoverCallback(true, callback);
            RequestBuilder builder = new RequestBuilder<>();
            if (TextUtils.isEmpty(tabUrl2)) {
                tabUrl2 = "/api/discover/list";
            }
            builder.setPath(tabUrl2);
            builder.setCacheKey(tabUrl2);
            builder.setParser(discoverDataManager.createParser());
            builder.setCallback(discoverDataManager.wrapCallback(discoverCallback));
            new QuanotoRequestEngine().get(builder);
        } else {
            DiscoverDataManager discoverDataManager = springDataManager.discoverDataManager;
            RequestCallbacks.RequestCallback2<DiscoverPage<List<SpringModule2>>> discoverCallback =
                    springDataManager.createDiscoverCallback(false, callback);
            discoverDataManager.mStart = 0;
            discoverDataManager.mPageIndex = 0;
            discoverDataManager.load(discoverCallback);
        }
    }

    /**
     * The first argument turns on cache reconciliation. When it is true, netDataLoaded is cleared
     * before the request starts, so a cache answer that arrives first is shown.
     */
    private RequestCallbacks.RequestCallback<SpringData> createLoadCallback(final boolean mIsFromCache, final boolean addingPage) {
        if (mIsFromCache) {
            this.netDataLoaded = false;
        }
        return new RequestCallbacks.RequestCallback<SpringData>() {
            @Override
            public void onSuccess(SpringData data, boolean fromCache) {
                onLoadSuccess(data, addingPage, mIsFromCache, fromCache);
            }

            @Override
            public void onFailure(int errCode, String errStr, SpringData data, boolean fromCache) {
                // Without reconciliation a failure keeps any modules already shown and only
                // updates the footer. With it, onLoadFailed weighs cache against network.
                if (!mIsFromCache) {
                    onLoadFailedWithCache(errCode, errStr);
                } else {
                    onLoadFailed(errCode, errStr, fromCache);
                }
            }
        };
    }

    /**
     * Redraws after new data, provided the activity and view still exist. It ends the refresh,
     * hides the loading view, may show the baby plan and updates the footer. It restarts the
     * activity timer when the page had activity data, then may fetch the next page at once.
     */
    protected final void onDataLoaded(boolean hasBIData) {
        if (getActivity() != null && activityIsAlive() && mRootView != null) {
            this.cacheDisplayed = false;
            this.loadingMore = false;
            // On a special tab the first load only clears both flags. A later load while still
            // within the first pages ends the refresh and starts a four-second timer. The timer
            // sets firstLoad back when it finishes, so that branch can be taken again afterwards.
            if (isSpecialTab() && this.firstLoad && this.firstAnimationPending) {
                this.firstLoad = false;
                this.firstAnimationPending = false;
            } else if (isSpecialTab() && this.firstLoad && this.dataManager.getPageNo() <= 2) {
                this.firstLoad = false;
                this.mRefreshLayout.finishRefresh();
                ValueAnimator anim = ValueAnimator.ofInt(0, 272);
                anim.setDuration(4000L).setInterpolator(new LinearInterpolator());
                anim.addUpdateListener(animation -> {
                    // The animated value reaches 272 only at the end of the four seconds, so this
                    // runs once per timer.
                    if ((Integer) animation.getAnimatedValue() >= 272) {
                        firstLoad = true;
                    }
                });
                anim.start();
            } else {
                this.mRefreshLayout.finishRefresh();
            }
            this.mAdapter.setData(this.dataManager.getSpringModuleList());
            this.mAdapter.notifyDataSetChanged();
            if (this.mLoadingView.getVisibility() == View.VISIBLE) {
                this.mLoadingView.setVisibility(View.GONE);
            }
            this.mRefreshLayout.setVisibility(View.VISIBLE);
            if (getUserVisibleHint() && this.dataManager.getPageNo() <= 2 && this.dataManager.containsMomInfant) {
                showBabyPlan(this.dataManager.getMomInfant());
            }
            // An empty module list puts the footer into its finished state.
            if (this.dataManager.getSpringModuleList().size() <= 0) {
                this.mFooterView.finish();
            }
            if (this.scrollToTopOnLoad) {
                this.listView.setSelection(0);
            }
            this.scrollToTopOnLoad = false;
            updateFooter(true);
            if (hasBIData) {
                scheduleActivityRefresh();
            }
            checkAutoLoadNextPage();
        }
    }

    /**
     * Only the home tab pages ahead automatically. When the first network page holds fewer than 15
     * modules, the next page is requested right away. Example: a first page of 8 modules triggers
     * loadMore, and a page of 20 does not.
     */
    private void checkAutoLoadNextPage() {
        LogUtils.debug("check auto load next page");
        if (1 != this.mShowLocation || 1 != this.mTabType) {
            LogUtils.debug("check auto load next page, the tab is not home.");
        } else if (this.cacheDisplayed || this.dataManager == null || CollectionUtils.isEmpty(this.dataManager.getSpringModuleList()) || this.dataManager.getSpringModuleList().size() >= 15) {
            LogUtils.debug("auto load next page condition not satisfied, just return.");
        } else {
            LogUtils.debug("start auto load next page.");
            loadMore();
        }
    }

    /**
     * Shows load failure. For location 1 with server code -39, or location 3 with -44, the empty
     * view is shown. Any other code shows the no-network page, but only while no page past the
     * first has loaded, so a failed later page leaves the list in place.
     */
    protected final void showLoadError(int serverCode, String errMes) {
        if (getActivity() != null && activityIsAlive() && mRootView != null) {
            this.loadingMore = false;
            this.mRefreshLayout.finishRefresh();
            if ((1 == this.mShowLocation && serverCode == -39) || (3 == this.mShowLocation && serverCode == -44)) {
                this.mLoadingView.setVisibility(View.VISIBLE);
                this.mRefreshLayout.setVisibility(View.GONE);
                showEmptyView();
            } else if (this.dataManager.getPageNo() <= 1) {
                this.mLoadingView.setVisibility(View.VISIBLE);
                this.mRefreshLayout.setVisibility(View.GONE);
                this.mLoadingView.noNetworkShow();
            }
            updateFooter(false);
            if (!TextUtils.isEmpty(errMes)) {
                ToastUtils.show(errMes);
            }
        }
    }

    /**
     * The retry button inside the empty view calls retryLoadData.
     */
    private void showEmptyView() {
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.a7i, null, false);
        ((TextView) errorView.findViewById(R.id.cou)).setOnClickListener(view -> retryLoadData());
        this.mLoadingView.setEmptyView(errorView);
        this.mLoadingView.emptyShow();
    }

    /**
     * Called by the adapter near the list end and by checkAutoLoadNextPage. Without network the
     * footer shows that state, or hides on an empty adapter. With a C-section loading row at the
     * tail, that row shows progress and the footer hides; the load is skipped in state 2.
     * Otherwise the next page is loaded, or the footer shows finished at page 2 or all-loaded
     * beyond.
     */
    final void loadMore() {
        if (!NetworkUtils.isNetworkAvailable()) {
            if (mAdapter.isEmpty()) {
                mFooterView.hide();
            } else {
                mFooterView.noNetwork();
            }
        } else {
            SpringModule2 lastModule = this.dataManager.getLastModule();
            if (lastModule instanceof HomeCSectionTabLoadingModel) {
                if (2 != ((HomeCSectionTabLoadingModel) lastModule).state && this.dataManager.mHasMore) {
                    loadData(false, false);
                }
                this.mFooterView.hide();
            } else if (!this.loadingMore) {
                if (this.dataManager.mHasMore) {
                    loadData(false, false);
                } else if (2 == this.dataManager.getPageNo()) {
                    this.mFooterView.finish();
                } else {
                    this.mFooterView.loadAll();
                }
            }
        }
    }

    /**
     * Keeps modules already on screen after a failure and only updates the footer. The footer
     * shows the cache state when cached data is showing and no-network otherwise. An empty list
     * falls through to showLoadError.
     */
    private void onLoadFailedWithCache(int serverCode, String errMes) {
        if (getActivity() != null && activityIsAlive() && this.mRootView != null) {
            if (CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
                showLoadError(serverCode, errMes);
                return;
            }
            this.mRefreshLayout.finishRefresh();
            this.mAdapter.notifyDataSetChanged();
            this.loadingMore = false;
            if (this.cacheDisplayed) {
                this.mFooterView.cache();
            } else {
                this.mFooterView.noNetwork();
            }
            if (!TextUtils.isEmpty(errMes)) {
                ToastUtils.show(errMes);
            }
        }
    }

    /**
     * All three keys are written together, even when some values are null, as soon as any one
     * value is non-null.
     */
    private void putPageParams(String pageId, String resNonce, String timeStamp) {
        if (pageId != null || resNonce != null || timeStamp != null) {
            if (this.pageParams == null) {
                this.pageParams = new HashMap<>();
            }
            this.pageParams.put("pageId", pageId);
            this.pageParams.put("resNonce", resNonce);
            this.pageParams.put("previewTime", timeStamp);
        }
    }

    @Override
    public String getStatisticPageID() {
        return "tab1-推荐";
    }

    @Override
    public String getStatisticPageType() {
        return "homePage";
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public BaseDotBuilder getDotBuilder() {
        return super.getDotBuilder();
    }

    /**
     * Adds the status attribute to both the common and jump tracking maps. For location 1, ID
     * becomes "tab" + (tabIndex + 1) + "-" + tab name. For location 3 type 1 with style 3 or 4, ID
     * gets a fixed value. The location 1 write comes later, so it wins when both apply.
     */
    @Override
    public boolean buildCommDotMap() {
        int styleType = 1;
        if (StatusProvider.sConfig != null) {
            styleType = StatusProvider.sConfig.getStyleType();
        }
        if (this.baseDotBuilder.commAttributeMap == null) {
            this.baseDotBuilder.commAttributeMap = new HashMap<>();
        }
        String status = StatusProvider.getStatus();
        this.baseDotBuilder.commAttributeMap.put("status", status);
        if (BaseDotBuilder.jumpAttributeMap == null) {
            BaseDotBuilder.jumpAttributeMap = BaseDotBuilder.creatTrackMap();
        }
        BaseDotBuilder.jumpAttributeMap.put("status", status);
        if ((3 == styleType || 4 == styleType) && 3 == this.mShowLocation && 1 == this.mTabType) {
            this.baseDotBuilder.commAttributeMap.put("ID", "有好物");
        }
        if (1 == this.mShowLocation) {
            this.baseDotBuilder.commAttributeMap.put("ID", "tab" + (this.tabIndex + 1) + "-" + this.mTabName);
        }
        return super.buildCommDotMap();
    }

    @Override
    public Map<String, String> buildJumpAttributeMap() {
        return super.buildJumpAttributeMap();
    }

    @Override
    public void onActivityEntranceShow(FloatAdvertise advertise) {
        if (this.mRootView != null) {
            if (this.mActivityEntranceManager == null) {
                this.mActivityEntranceManager = new ActivityEntranceManager();
                this.mActivityEntranceManager.mAdvertise = advertise;
            }
            this.mActivityEntranceManager.show(getContext(), this.mTitleLayout);
        }
    }

    /**
     * Used by each activity refresh request. Both outcomes clear activityRefreshing; success also
     * redraws so refreshed modules appear.
     */
    private RequestCallbacks.RequestCallback2 createActivityRefreshCallback() {
        return new RequestCallbacks.RequestCallback2() {
            @Override
            public void onError(int errCode, String errMsg) {
                activityRefreshing = false;
            }

            @Override
            public void onSuccess(Object data) {
                activityRefreshing = false;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            // Handles 10, the activity refresh loop; 20, expanding the quick-fix tip; and 30,
            // collapsing it.
            switch (msg.what) {
                case 10:
                    // The loop runs only while the page has activity data and the fragment is not
                    // paused. It re-posts itself each second while this holds and stops once it
                    // fails, until scheduleActivityRefresh or onResume starts it again.
                    if (this.dataManager != null && this.dataManager.containsActivity && !this.paused) {
                        long dataStartTime = this.dataManager.activityRefreshTime;
                        long flashStartTime = this.dataManager.flashSaleRefreshTime;
                        long multiActivityTime = this.dataManager.multiActivityRefreshTime;
                        long countDownTime = this.dataManager.countDownRefreshTime;
                        // The four refresh endpoints are checked in order. Each request sets
                        // activityRefreshing, so at most one request starts per tick, and a later
                        // one waits for a following tick after the callback clears the flag.
                        if (dataStartTime > 0L && isTimeReached(dataStartTime) && !this.activityRefreshing) {
                            this.activityRefreshing = true;
                            SpringDataManager springDataManager = this.dataManager;
                            RequestCallbacks.RequestCallback2 callback = createActivityRefreshCallback();
                            RequestBuilder builder = new RequestBuilder<>();
                            builder.setHost(ApiHosts.getSpHost());
                            builder.setPath("/api/activity/refresh/2");
                            builder.setParser(springDataManager.createParser());
                            builder.setCallback(springDataManager.wrapCallback(callback));
                            new QuanotoRequestEngine().get(builder);
                        }
                        if (flashStartTime > 0L && isTimeReached(flashStartTime) && Long.MIN_VALUE != flashStartTime && !this.activityRefreshing && this.dataManager != null) {
                            this.activityRefreshing = true;
                            SpringDataManager springDataManager = this.dataManager;
                            RequestCallbacks.RequestCallback2 callback = createActivityRefreshCallback();
                            RequestBuilder builder = new RequestBuilder<>();
                            builder.setHost(ApiHosts.getSpHost());
                            builder.setPath("/api/home/flashsale/refresh");
                            builder.setParser(springDataManager.createParser());
                            builder.setCallback(springDataManager.wrapCallback(callback));
                            new QuanotoRequestEngine().get(builder);
                        }
                        if (multiActivityTime > 0L && isTimeReached(multiActivityTime) && Long.MIN_VALUE != multiActivityTime && !this.activityRefreshing && this.dataManager != null) {
                            this.activityRefreshing = true;
                            SpringDataManager springDataManager = this.dataManager;
                            RequestCallbacks.RequestCallback2 callback = createActivityRefreshCallback();
                            RequestBuilder builder = new RequestBuilder<>();
                            builder.setHost(ApiHosts.getSpHost());
                            builder.setPath("/api/muti/activity/refresh");
                            builder.setParser(springDataManager.createParser());
                            builder.setCallback(springDataManager.wrapCallback(callback));
                            new QuanotoRequestEngine().get(builder);
                        }
                        if (countDownTime > 0L && isTimeReached(countDownTime) && Long.MIN_VALUE != countDownTime && !this.activityRefreshing && this.dataManager != null) {
                            this.activityRefreshing = true;
                            SpringDataManager springDataManager = this.dataManager;
                            RequestCallbacks.RequestCallback2 callback = createActivityRefreshCallback();
                            RequestBuilder builder = new RequestBuilder<>();
                            builder.setPath("/api/home/countDownModel/refresh");
                            builder.setParser(springDataManager.createParser());
                            builder.setCallback(springDataManager.wrapCallback(callback));
                            new QuanotoRequestEngine().get(builder);
                        }
                        this.mHandler.sendEmptyMessageDelayed(10, 1000L);
                        // Visible rows that implement RefreshChecker redraw themselves when they
                        // report a need, such as a countdown that moved on.
                        if (isVisible() && this.listView != null && this.mAdapter != null && this.mAdapter.getCount() != 0) {
                            for (int i = 0; i < this.listView.getChildCount(); i++) {
                                View view = this.listView.getChildAt(i);
                                if (view instanceof RefreshChecker && ((RefreshChecker) view).needRefresh()) {
                                    ((RefreshChecker) view).refresh();
                                }
                            }
                        }
                    }
                    break;
                case 20:
                    // Shows the tip once. The shown count and time are recorded, and the model is
                    // dropped so a later check cannot schedule it again. Nothing is drawn while
                    // another widget holds the left-bottom preference slot.
                    if (getUserVisibleHint() && this.quickFixTipContainer != null && this.dataManager != null && this.dataManager.mQuickFixTipModel != null) {
                        final QuickFixTipModel quickFixTipModel = this.dataManager.mQuickFixTipModel;
                        if (quickFixTipModel.getQuickFixConfigItem() != null) {
                            this.quickFixTipShownCount = 1;
                            this.quickFixTipShowTime = System.currentTimeMillis();
                            this.dataManager.mQuickFixTipModel = null;
                            if (PreferenceUtils.getInt("left_bottom_occupied", 0) <= 0) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.quickFixTipContainer.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.setMargins(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                                }
                                this.quickFixTipContainer.setLayoutParams(layoutParams);
                                BiTrackBuilder.exposure("tab" + (this.tabIndex + 1) + this.mTabName, "fixTips-null-1");
                                this.quickFixTipContainer.setBackgroundResource(R.drawable.pu);
                                PreferenceUtils.saveInt("quick_fix_tip_start_show", PreferenceUtils.getInt("quick_fix_tip_start_show", 0) + 1);
                                PreferenceUtils.saveLong("quick_fix_tip_show_interval", System.currentTimeMillis());
                                // The container widens from the 60 dp icon to the screen width
                                // less 15 dp on each side. Example: 1080 px wide with 15 dp = 45
                                // px gives 990 px.
                                final int targetWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 2;
                                ValueAnimator anim = ValueAnimator.ofInt(DensityUtils.dpToPx(60), targetWidth);
                                anim.setDuration(300L).setInterpolator(new EaseOutInterpolator());
                                // Expand the tip container, then fill in the tip content once fully expanded
                                anim.addUpdateListener(animation -> {
                                    int width = (Integer) animation.getAnimatedValue();
                                    ViewGroup.LayoutParams params = quickFixTipContainer.getLayoutParams();
                                    params.width = width;
                                    quickFixTipContainer.setLayoutParams(params);
                                    // The tip content is added only once the animation reaches the
                                    // full width, so text is not laid out in a narrow box.
                                    if (width == targetWidth) {
                                        showQuickFixTip(quickFixTipModel);
                                    }
                                });
                                AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
                                alphaAnim.setDuration(300L);
                                this.quickFixTipContainer.setAnimation(alphaAnim);
                                alphaAnim.start();
                                anim.start();
                            }
                        }
                    }
                    break;
                case 30:
                    // Collapses only an expanded container, one with two or more children. The
                    // stay time is zeroed so resume does not schedule another collapse.
                    if (this.quickFixTipContainer != null && 2 <= this.quickFixTipContainer.getChildCount()) {
                        final ViewGroup.LayoutParams params = this.quickFixTipContainer.getLayoutParams();
                        if (params != null) {
                            this.quickFixTipStayTime = 0L;
                            int currWidth = this.quickFixTipContainer.getMeasuredWidth();
                            final int tipWidth = DensityUtils.dpToPx(60);
                            ValueAnimator anim = ValueAnimator.ofInt(currWidth, tipWidth);
                            anim.setDuration(300L).setInterpolator(new EaseOutInterpolator());
                            // Collapse the tip container back to the icon and drop the tip content
                            anim.addUpdateListener(animation -> {
                                int width = (Integer) animation.getAnimatedValue();
                                params.width = width;
                                quickFixTipContainer.setLayoutParams(params);
                                // The child count is checked again because the content may already
                                // be gone by the last frame.
                                if (width == tipWidth && quickFixTipContainer.getChildCount() >= 2) {
                                    quickFixTipContainer.removeViewAt(0);
                                }
                            });
                            anim.start();
                            AlphaAnimation alphaAnim = new AlphaAnimation(1.0F, 0.0F);
                            alphaAnim.setDuration(300L);
                            this.quickFixTipContainer.setAnimation(alphaAnim);
                            alphaAnim.start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True once time, less the current time and less InitializationAppInfo.sDiffTime, is zero or
     * below. Example: time 10000, now 9000, diff 500 gives 500, not reached; a diff of 1500 gives
     * -500, reached.
     */
    private static boolean isTimeReached(long time) {
        return time - System.currentTimeMillis() - InitializationAppInfo.sDiffTime <= 0L;
    }

    /**
     * Installs the two-level header only when the second floor is enabled and a config model
     * exists. Otherwise it installs the bear header. The two-level header is inflated once and
     * kept. Its images are reloaded on each call so a new config shows new art.
     */
    private void updateRefreshHeader(boolean isSecondFloor) {
        boolean showSecondFloorTheme;
        if (!isSecondFloor || SecondFloorManager.getInstance().mSecondFloorConfigModel == null) {
            showSecondFloorTheme = false;
        } else {
            showSecondFloorTheme = true;
        }
        if (showSecondFloorTheme) {
            if (this.twoLevelHeader == null) {
                this.twoLevelHeader = (TwoLevelHeader) View.inflate(getContext(), R.layout.adn, null);
                this.secondFloorView = this.twoLevelHeader.findViewById(R.id.dev);
                this.secondFloorBgImage = (ImageView) this.twoLevelHeader.findViewById(R.id.dew);
                this.secondFloorImage = (ImageView) this.twoLevelHeader.findViewById(R.id.dex);
                this.secondFloorContainer = this.twoLevelHeader.findViewById(R.id.dey);
                this.twoLevelHeader.setOnClickListener(view -> doNothing());
                this.twoLevelHeader.setVisibility(View.INVISIBLE);
            }
            if (!(this.mRefreshLayout.getRefreshHeader() instanceof TwoLevelHeader)) {
                this.mRefreshLayout.setRefreshHeader(this.twoLevelHeader);
            }
            ImageLoader.load(DownloadTask.getCachedUrl(SecondFloorManager.getInstance().mSecondFloorConfigModel.secondFloorBootstrapImg,
                    "home_second_floor"), this.secondFloorImage);
            ImageLoader.load(SecondFloorManager.getInstance().getBackgroundUrl(), this.secondFloorBgImage);
            this.twoLevelHeader.setFloorDuration(1000);
            ((ViewGroup.MarginLayoutParams) this.mRefreshLayout.getLayoutParams()).topMargin = 0;
            ((ViewGroup.MarginLayoutParams) this.listView.getLayoutParams()).topMargin = StatusBarHelper.getTitleHeight(this.mTitleLayout);
            ((ViewGroup.MarginLayoutParams) this.secondFloorContainer.getLayoutParams()).topMargin = StatusBarHelper.getTitleHeight(this.mTitleLayout);
        } else if (!(this.mRefreshLayout.getRefreshHeader() instanceof QuanotoBearHeader)) {
            if (this.bearHeader == null) {
                this.bearHeader = new QuanotoBearHeader(getContext());
            }
            this.mRefreshLayout.setRefreshHeader(this.bearHeader);
            ((ViewGroup.MarginLayoutParams) this.mRefreshLayout.getLayoutParams()).topMargin = StatusBarHelper.getTitleHeight(this.mTitleLayout);
            ((ViewGroup.MarginLayoutParams) this.listView.getLayoutParams()).topMargin = 0;
        }
    }

    /**
     * Acts only when the wanted value differs from the current one. Enabling yields false unless
     * titleConfigState is -1; disabling always yields false. Either change requests a new layout.
     */
    private void setTitleBackgroundEnabled(boolean enabled) {
        if (this.mTitleLayout != null && this.mTitleLayout.getTitleConfig() != null
                && enabled != this.mTitleLayout.getTitleConfig().drawBackground) {
            boolean drawBackground = -1 != this.titleConfigState && enabled ? false : enabled;
            this.mTitleLayout.getTitleConfig().drawBackground = drawBackground;
            this.mTitleLayout.requestLayout();
        }
    }

    /**
     * Resets the second floor and restarts paused work: the auto next page, the entrance icon, the
     * title alpha and the activity timer. It also reschedules the quick-fix tip and restarts
     * visible banner scrolling. Pending sign-in or baby-info results trigger a reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetSecondFloor();
        this.secondFloorJumped = false;
        showMainTabs();
        this.paused = false;
        checkAutoLoadNextPage();
        if (this.mActivityEntranceManager != null) {
            this.mActivityEntranceManager.show(getContext(), this.mTitleLayout);
        }
        this.mTitleBarManager.resumed = true;
        switchTitleBarAlpha();
        if (getUserVisibleHint() && PreferenceUtils.getBoolean("sign_result", false)) {
            loadData(false, true);
            PreferenceUtils.saveBoolean("sign_result", false);
        }
        if (this.dataManager != null && this.dataManager.containsMomInfant && 1 == PreferenceUtils.getInt("baby_info_collect_state", 0)) {
            loadData(false, true);
            PreferenceUtils.putInt("baby_info_collect_state", 0);
        }
        // onPause cleared every handler message, so the activity loop has to be restarted here.
        if (this.dataManager.containsActivity) {
            this.mHandler.removeMessages(10);
            this.mHandler.sendEmptyMessage(10);
        }
        checkQuickFixTip(false);
        scheduleQuickFixTipHide();
        if (this.listView != null) {
            for (int i = 0; i < this.listView.getCount(); i++) {
                AutoScrollLoopViewPager autoScrollPager = getAutoScrollViewAt(i);
                if (autoScrollPager != null) {
                    autoScrollPager.startAutoScroll();
                }
            }
        }
        // Checks the home page version when MainActivity flagged it, no load is running, and 30
        // seconds have passed. The current row is saved first so onLoadSuccess can keep the user's
        // place if the reload arrives after they scrolled.
        if (!this.loadingMore && MainActivity.sRefreshHomeStatus && 1 == this.mTabType && SystemClock.elapsedRealtime() - this.mLastCheckHomeRefreshTime > 30000L) {
            this.savedFirstVisiblePosition = this.listView.getFirstVisiblePosition();
            this.restoreScrollPending = true;
            MainActivity.sRefreshHomeStatus = false;
            this.mLastCheckHomeRefreshTime = SystemClock.elapsedRealtime();
            final long requestStartTime = SystemClock.elapsedRealtime();
            SpringDataManager springDataManager = this.dataManager;
            // Reload the home page when the server reports a newer page version
            HomeSectionRequest.checkVersion("/api/home/version/get", springDataManager.pageVersions,
                    new RequestCallbacks.RequestCallback2<Boolean>() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            restoreScrollPending = false;
                        }

                        @Override
                        public void onSuccess(Boolean changed) {
                            LogUtils.debug("check home version cost: " + (SystemClock.elapsedRealtime() - requestStartTime));
                            if (changed != null && changed) {
                                loadData(false, true);
                            } else {
                                restoreScrollPending = false;
                            }
                        }
                    });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.listView != null) {
            for (int i = 0; i < this.listView.getCount(); i++) {
                AutoScrollLoopViewPager autoScrollPager = getAutoScrollViewAt(i);
                if (autoScrollPager != null) {
                    autoScrollPager.stopAutoScroll();
                }
            }
        }
    }

    /**
     * Looks at a visible child, not an adapter position, so indices beyond the visible children
     * give null. Only rows tagged "loopBanner" that hold a view tagged "autoScrollViewPager" are
     * returned.
     */
    private AutoScrollLoopViewPager getAutoScrollViewAt(int index) {
        View view = this.listView.getChildAt(index);
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.bk);
        if (!(tag instanceof String) || !tag.equals("loopBanner")) {
            return null;
        }
        View pager = view.findViewWithTag("autoScrollViewPager");
        if (pager instanceof AutoScrollLoopViewPager) {
            return (AutoScrollLoopViewPager) pager;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus.getDefault(), so the onEventMainThread handlers stop receiving
        // events from that bus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes the title bar action codes. The first two open fixed pages through Router, and the
     * third opens the search key page. The last two also record a tracking event.
     */
    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            case 32:
                Router.with(getActivity()).url("http://m.shop.example/about?klpn=qrCodePage").start();
                break;
            case 16384:
                Router.with(getActivity()).url("http://m.shop.example/messageCenter.html").start();
                StatisticsTracker.trackEvent("首页", "左上角通知", "点击数", null);
                break;
            case 4194304:
                SearchKeyNavigator.openSearchKey(getActivity(), "HomeFragmentEdit", null);
                StatisticsTracker.trackEvent("分类tab页", "搜索", null);
                break;
            default:
                break;
        }
    }

    /**
     * Follows a collection, album or brand for opt types 1, 2 and 3. It does so only while the
     * fragment is visible and the event carries an ID. On success a toast for the same opt type is
     * shown and the adapter reloads the manager's list.
     */
    public void onEventMainThread(InterestedEvent event) {
        if (getUserVisibleHint() && event != null) {
            RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
                @Override
                public void onError(int errCode, String errMsg) {
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.show(errMsg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    switch (event.getOptType()) {
                        case 1:
                            ToastUtils.show(getString(R.string.a5y));
                            break;
                        case 2:
                            ToastUtils.show(getString(R.string.a5w));
                            break;
                        case 3:
                            ToastUtils.show(getString(R.string.a5x));
                            break;
                        default:
                            break;
                    }
                    mAdapter.setData(dataManager.getSpringModuleList());
                    mAdapter.notifyDataSetChanged();
                }
            };
            switch (event.getOptType()) {
                case 1: {
                    SpringDataManager springDataManager = this.dataManager;
                    String id = event.getId();
                    if (!TextUtils.isEmpty(id)) {
                        CollectionApi.collect(id, springDataManager.createFollowCallback(id, callback));
                    }
                    break;
                }
                case 2: {
                    SpringDataManager springDataManager = this.dataManager;
                    String id = event.getId();
                    if (!TextUtils.isEmpty(id)) {
                        AlbumApi.follow(id, springDataManager.createFollowCallback(id, callback));
                    }
                    break;
                }
                case 3: {
                    SpringDataManager springDataManager = this.dataManager;
                    String id = event.getId();
                    if (!TextUtils.isEmpty(id)) {
                        BrandFocusRequest.follow(id, springDataManager.createFollowCallback(id, callback));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Message type 1 marks the album as followed and any other type as not followed. The redraw is
     * skipped once the activity or view is gone.
     */
    public void onEventMainThread(AlbumEvent event) {
        if (event != null) {
            this.dataManager.updateAlbumState(event.mAlbumID, 1 == event.mMsgType);
            if (ActivityUtils.isActivityAlive(getActivity()) && this.mRootView != null) {
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Message 4 updates and 8 changes data in place, and 70 scrolls to top when its argument
     * matches this tab. 50 shows the loading view and then reloads. 100 reloads when location 1
     * contains mom-infant data. It also reloads on the home tab when the payload is not one of the
     * two named strings. Example: home tab, payload "home_refresh", no mom-infant data returns
     * without reloading.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (getActivity() != null && msg != null && this.mRootView != null) {
            switch (msg.mWhat) {
                case 4:
                    this.dataManager.updateByMessage(msg);
                    this.mAdapter.notifyDataSetChanged();
                    return;
                case 8:
                    this.dataManager.changeByMessage(msg);
                    this.mAdapter.notifyDataSetChanged();
                    return;
                case 50:
                    this.mRefreshLayout.setVisibility(View.GONE);
                    this.mLoadingView.setVisibility(View.VISIBLE);
                    this.mLoadingView.loadingShow();
                    break;
                case 70:
                    if (this.tabIndex == msg.mArg1) {
                        this.listView.setSelection(0);
                    }
                    return;
                case 100:
                    if (1 == this.mShowLocation && this.dataManager.containsMomInfant
                            || (msg.mObj == null || !(msg.mObj instanceof String)
                            || !msg.mObj.equals("home_refresh") && !msg.mObj.equals("login_trigger_sku_pop_window"))
                            && 1 == this.mShowLocation && 1 == this.mTabType) {
                        break;
                    }
                    return;
                default:
                    return;
            }
            loadData(false, true);
        }
    }

    public void onEventMainThread(MainFrameEvent event) {
        if (event != null && getUserVisibleHint()) {
            switch (event.getOptType()) {
                case 4:
                    this.mLoadingView.setVisibility(View.VISIBLE);
                    this.mRefreshLayout.setVisibility(View.GONE);
                    showEmptyView();
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(MotionEvent event) {
        if (event != null && getUserVisibleHint() && this.listView != null) {
            switch (event.action) {
                case 0: {
                    int childCount = this.listView.getChildCount();
                    if (childCount > 0) {
                        for (int i = 0; i < childCount; i++) {
                            View childView = this.listView.getChildAt(i);
                            if (childView instanceof CollectInterestCover) {
                                ((CollectInterestCover) childView).hideCollectInterestCover(true);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The sticky event is removed so it is not delivered again. Any string other than "#FFFFFF"
     * becomes the navbar colour and restyles the title.
     */
    public void onEventMainThread(NavbarColorEvent event) {
        if (event != null) {
            HTApplication.getEventBus().removeStickyEvent(event);
            if (event.getEvent() instanceof String && !"#FFFFFF".equals(event.getEvent())) {
                this.mTitleBarManager.navbarColor = (String) event.getEvent();
                this.mTitleBarManager.updateStyle(false);
            }
        }
    }

    /**
     * A new second-floor config swaps the refresh header as soon as the view exists.
     */
    public void onEventMainThread(SecondFloorConfigModel model) {
        if (model != null && this.mRootView != null) {
            updateRefreshHeader(SecondFloorManager.getInstance().isEnabled());
        }
    }

    /**
     * Acts only on result code -1, which is Activity.RESULT_OK. Request 35 collects the adapter's
     * current goods. Requests 34 and 36 open the URL that came back from login; 36 first fills the
     * jump tracking map.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (-1 == resultCode) {
            String triggerLoginTag = data != null ? data.getStringExtra("login_trigger") : null;
            switch (requestCode) {
                case 34:
                    if (!TextUtils.isEmpty(triggerLoginTag)) {
                        Router.with(getContext()).url(triggerLoginTag).start();
                    }
                    break;
                case 35:
                    CollectionApi.collect(String.valueOf(this.mAdapter.mGoodsId), new RequestCallbacks.RequestCallback2() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtils.show(errMsg);
                            }
                        }

                        @Override
                        public void onSuccess(Object o) {
                            ToastUtils.show("设置成功");
                        }
                    });
                    break;
                case 36:
                    if (!TextUtils.isEmpty(triggerLoginTag)) {
                        if (BaseDotBuilder.jumpAttributeMap == null) {
                            BaseDotBuilder.jumpAttributeMap = BaseDotBuilder.creatTrackMap();
                        }
                        BaseDotBuilder.jumpAttributeMap.put("ID", HomeSectionAdapter.getDotId());
                        BaseDotBuilder.jumpAttributeMap.put("zone", "babyPlan");
                        BaseDotBuilder.jumpAttributeMap.put("position", "growthArea");
                        BaseDotBuilder.jumpAttributeMap.put("EXT", "1");
                        Router.with(getContext()).url(triggerLoginTag).start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * From far down, the list first jumps to row 10 so the smooth scroll to the top stays short.
     * The floating C-section bar is hidden because the in-list bar comes back into view.
     */
    @Override
    public void onBackTop() {
        if (this.mRootView != null && this.listView != null) {
            if (this.listView.getFirstVisiblePosition() > 10) {
                this.listView.setSelection(10);
            }
            this.listView.smoothScrollToPosition(0);
            if (this.cSectionTabWidget != null) {
                this.cSectionTabWidget.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(SearchHotKey event) {
        if (event != null) {
            TrackUtils.track(getContext(), new ExposureAction().startBuild().buildZone("搜索底纹").buildScm(event.scmInfo).commit());
            showSearchHotKey(event);
        }
    }

    /**
     * When the network returns and nothing is on screen yet (no modules, no cache), loading starts
     * again. The loading view appears if the list is still empty.
     */
    @Override
    public void onNetworkConnected() {
        if (this.mRootView != null && this.dataManager != null && !this.cacheDisplayed && CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
            loadData(false, true);
            if (CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
                this.mLoadingView.loadingShow();
                this.mLoadingView.setVisibility(View.VISIBLE);
                this.mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReloading() {
        // Called by the loading view's retry button.
        loadData(isHomeTab(), false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Marking paused stops the activity loop and the floor image fade. Removing all messages also
     * cancels pending tip expand and collapse messages.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        this.mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Visibility changes reschedule the tip. Becoming visible at location 2 hides the parent
     * container's title bar. While the data is still within the first pages, the baby plan may be
     * shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkQuickFixTip(false);
        scheduleQuickFixTipHide();
        if (isVisibleToUser && 2 == this.mShowLocation) {
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof HomeContainerFragment) {
                ((HomeContainerFragment) parent).showTitleBar(false);
            }
        }
        if (this.dataManager != null && this.dataManager.getPageNo() <= 2 && this.dataManager.containsMomInfant) {
            showBabyPlan(this.dataManager.getMomInfant());
        }
    }

    static final void doNothing() {
    }

    /**
     * Needs a logged-in account and an ad. It records the appearance, then posts the model on the
     * application bus after 1.5 seconds through a DelayedTask tied to this fragment.
     */
    private void showBabyPlan(final MomInfantModel model) {
        if (model != null && model.getAd() != null && ServiceRegistry.getService(AccountService.class).isLogin()) {
            Map<String, String> babyPlanPopUpTrackMap = new HashMap<>();
            babyPlanPopUpTrackMap.put("actionType", "出现");
            babyPlanPopUpTrackMap.put("ID", HomeSectionAdapter.getDotId());
            babyPlanPopUpTrackMap.put("zone", "babyPlan弹框");
            BaseDotBuilder dotBuilder = new BaseDotBuilder();
            dotBuilder.attributeMap = babyPlanPopUpTrackMap;
            dotBuilder.responseDot("homePage");
            TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                @Override
                public void run() {
                    HTApplication.getEventBus().post(model);
                }
            }, this), 1500L);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Resets the second floor one second later through a DelayedTask tied to this fragment.
     */
    final void postSecondFloorCheck() {
        TaskExecutor.getInstance().postDelayed(new DelayedTask(this::resetSecondFloor, this), 1000L);
    }

    /**
     * Shows cached modules only when the cache holds any. hasMore is forced true so scrolling
     * still asks the network for the next page. An empty cache after the network already answered
     * falls back to onLoadFailedWithCache.
     */
    private void showCacheData(SpringData springData) {
        if (getActivity() == null || !activityIsAlive() || this.mRootView == null) {
            return;
        }
        if (springData != null && !CollectionUtils.isEmpty(springData.getSpringModuleList())) {
            this.cacheDisplayed = true;
            this.dataManager.mHasMore = true;
            this.dataManager.addModules(springData.getSpringModuleList());
            updateTopBackground();
            this.mAdapter.setData(this.dataManager.getSpringModuleList());
            this.mAdapter.notifyDataSetChanged();
            this.mLoadingView.setVisibility(View.GONE);
            this.mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            LogUtils.debug("get cache data success, but cache data is empty, " + (this.netDataLoaded ? "net data has load complete." : "net data is featching"));
            if (this.netDataLoaded) {
                onLoadFailedWithCache(-1, null);
            }
        }
    }

    /**
     * Sizes the coloured area behind the top of the home tab to match a style-1 banner. Example:
     * 1080 px wide with 14 dip = 42 px gives bannerHeight (1080 - 84) * 0.5 = 498. Without
     * bigSaleColor the height is 498 / 3 * 2 = 332. The view is finally made title height plus 5
     * px taller than that.
     */
    private void updateTopBackground() {
        if (this.dataManager == null || this.dataManager.getPageNo() < 3) {
            if (1 == this.mShowLocation && 1 == this.mTabType && this.dataManager != null && !CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
                SpringModule2 module = this.dataManager.getModule(0);
                if (module instanceof SpringBanner && ((SpringBanner) module).bannerStyle == 1) {
                    this.mTopBackground.setVisibility(View.VISIBLE);
                    SpringBanner banner = (SpringBanner) module;
                    int screenWidth = DensityUtils.getScreenWidth();
                    int margin = DensityUtils.dipToPx(14.0F);
                    int bannerHeight = (int) ((screenWidth - margin - margin) * 0.5F);
                    int height;
                    int bgColor;
                    if (TextUtils.isEmpty(banner.bigSaleColor)) {
                        ImageBIModule imageBIModule;
                        if (!CollectionUtils.isEmpty(banner.getBannerList())
                                && (imageBIModule = banner.getBannerList().get(0)) != null) {
                            bgColor = ColorUtils.parseColor(imageBIModule.usuallyColor, R.color.fb);
                        } else {
                            bgColor = -1;
                        }
                        height = bannerHeight / 3 * 2;
                    } else {
                        bgColor = ColorUtils.parseColor(banner.bigSaleColor, R.color.fb);
                        int processTop = bannerHeight + DensityUtils.dpToPx(5) * 2;
                        SpringModule2 module2 = this.dataManager.getModule(1);
                        int processBgHeight;
                        if (!(module2 instanceof HomeSingleScaleImageModel)) {
                            processBgHeight = 0;
                        } else {
                            float ratio = StringUtils.getImageRatio(((HomeSingleScaleImageModel) module2).imageUrl);
                            processBgHeight = (int) ((int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(14) * 2) / ratio) / 292.0F * 188.0F);
                        }
                        height = processBgHeight + processTop;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mTopBackground.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = height + StatusBarHelper.getTitleHeight(this.mTitleLayout) + 5;
                    }
                    this.mTopBackground.setLayoutParams(layoutParams);
                    this.mTopBackground.setBackgroundColor(bgColor);
                } else {
                    this.mTopBackground.setVisibility(View.GONE);
                }
            } else {
                this.mTopBackground.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Schedules message 20 for home only when the tip was not shown yet and the configured gap in
     * minutes has passed. Example: 30 minutes is 1,800,000 ms. With delay set, a message already
     * pending is left alone instead of restarted.
     */
    private void checkQuickFixTip(boolean delay) {
        if (getUserVisibleHint() && 1 == this.mShowLocation && 1 == this.mTabType && this.dataManager != null
                && this.dataManager.mQuickFixTipModel != null
                && this.dataManager.mQuickFixTipModel.getQuickFixConfigItem() != null) {
            QuickFixTipModel.Config quickFixTipConfig = this.dataManager.mQuickFixTipModel.getQuickFixConfigItem();
            if (this.quickFixTipShownCount <= 0
                    && System.currentTimeMillis() - this.quickFixTipShowTime >= quickFixTipConfig.getAppStartupIntervalLimit() * 60 * 1000
                    && (!delay || !this.mHandler.hasMessages(20))) {
                this.mHandler.removeMessages(20);
                this.mHandler.sendEmptyMessageDelayed(20, quickFixTipConfig.getQuickFixRecTipsShowAfterEntrance() * 1000);
            }
        }
    }

    /**
     * Runs when scrolling stops. Near the top, with first visible index below 4, a collapsed tip
     * is hidden. Further down, it collapses and drops the tip once the target row is passed. It
     * inflates the container on first use unless the right-bottom slot is taken, shows the icon
     * and records its exposure once per state.
     */
    final void updateQuickFixTip() {
        if (this.dataManager != null && -1 != this.dataManager.quickFixIndex) {
            int firstVisibleItemIndex = this.listView.getFirstVisiblePosition() - this.listView.getHeaderViewsCount();
            if (firstVisibleItemIndex < 4) {
                if (this.quickFixTipIcon != null && this.quickFixTipContainer != null && this.quickFixTipContainer.getChildCount() < 2) {
                    this.quickFixTipContainer.setVisibility(View.GONE);
                    this.quickFixTipIcon.setVisibility(View.GONE);
                }
                this.quickFixTipState = 1;
            } else {
                if (this.dataManager.quickFixIndex <= firstVisibleItemIndex) {
                    this.dataManager.mQuickFixTipModel = null;
                    this.mHandler.removeMessages(30);
                    this.mHandler.sendEmptyMessage(30);
                }
                if (this.quickFixBottomShown <= 0) {
                    if (PreferenceUtils.getInt("right_bottom_occupied", 0) == 1) {
                        return;
                    }
                    ViewStub quickFixStub = (ViewStub) this.mRootView.findViewById(R.id.dsa);
                    this.quickFixTipContainer = (ViewGroup) (quickFixStub == null ? this.mRootView.findViewById(R.id.dru)
                            : quickFixStub.inflate().findViewById(R.id.dru));
                    if (this.quickFixTipContainer == null) {
                        return;
                    }
                    this.quickFixTipContainer.setOnClickListener(view -> onFloatTipClicked());
                    this.quickFixTipIcon = (ImageView) this.quickFixTipContainer.findViewById(R.id.drw);
                    PreferenceUtils.saveInt("right_bottom_occupied", 20);
                    this.quickFixBottomShown = 1;
                }
                if (this.quickFixTipContainer != null && this.quickFixTipIcon != null) {
                    this.quickFixTipIcon.setVisibility(View.VISIBLE);
                    this.quickFixTipContainer.setVisibility(View.VISIBLE);
                    if (this.quickFixTipContainer.getChildCount() < 2) {
                        // The icon shows one image while the target row is still below the first
                        // visible row, and another once the list is at or past it.
                        if (this.dataManager.quickFixIndex > firstVisibleItemIndex) {
                            this.quickFixTipIcon.setImageResource(R.drawable.aw5);
                        } else {
                            this.quickFixTipIcon.setImageResource(R.drawable.au1);
                        }
                        if (2 == this.quickFixTipState) {
                            return;
                        }
                        this.quickFixTipState = 2;
                        BiTrackBuilder.exposure("tab" + (this.tabIndex + 1) + this.mTabName, "fix-null-1");
                    }
                    checkQuickFixTip(true);
                }
            }
        }
    }

    /**
     * A tap on an expanded tip collapses it and jumps to the row after the target. A tap on the
     * collapsed icon stops any fling, then jumps down to the target or goes back to top. When the
     * target is the last-loaded C-section tail, the next page is also loaded.
     */
    final void onFloatTipClicked() {
        if (this.quickFixTipContainer.getChildCount() >= 2) {
            this.mHandler.removeMessages(30);
            this.mHandler.sendEmptyMessageDelayed(30, 0L);
        } else {
            this.dataManager.mQuickFixTipModel = null;
        }
        if (this.dataManager != null && -1 != this.dataManager.quickFixIndex) {
            int firstVisibleItemIndex = this.listView.getFirstVisiblePosition() - this.listView.getHeaderViewsCount();
            int quickFixIndex = this.dataManager.quickFixIndex;
            if (this.quickFixTipContainer != null && this.quickFixTipContainer.getChildCount() >= 2) {
                this.listView.setSelection(quickFixIndex + 1);
                String tab = "tab" + (this.tabIndex + 1) + this.mTabName;
                BaseDotBuilder dotBuilder = new BaseDotBuilder();
                Map<String, String> trackMap = BiTrackBuilder.buildMap(tab, "fixTips-null-1");
                trackMap.put("actionType", "点击");
                dotBuilder.attributeMap.putAll(trackMap);
                dotBuilder.clickDot("homePage", null);
            } else {
                BiTrackBuilder.exposure("tab" + (this.tabIndex + 1) + this.mTabName, "fix-null-1");
                SlideListView slideListView = this.listView;
                if (slideListView != null) {
                    // Stop any running fling so the jump to the target position is not overridden
                    try {
                        Field mFlingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
                        mFlingRunnableField.setAccessible(true);
                        Object mFlingRunnable = mFlingRunnableField.get(slideListView);
                        if (mFlingRunnable != null) {
                            Method endFlingMethod = Class.forName("android.widget.AbsListView$FlingRunnable").getDeclaredMethod("endFling");
                            endFlingMethod.setAccessible(true);
                            endFlingMethod.invoke(mFlingRunnable);
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                if (quickFixIndex > firstVisibleItemIndex) {
                    this.listView.setSelection(quickFixIndex);
                    this.dataManager.mQuickFixTipModel = null;
                    if (this.dataManager != null && !CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
                        SpringModule2 lastItem = this.dataManager.getLastModule();
                        if (lastItem instanceof HomeCSectionTabLoadingModel && 1 == ((HomeCSectionTabLoadingModel) lastItem).state && this.dataManager.mHasMore) {
                            loadData(false, false);
                        }
                    }
                } else {
                    onBackTop();
                }
            }
        }
    }

    /**
     * Re-arms the collapse of an expanded tip on the home tab after resume or a visibility change,
     * using the remaining stay time.
     */
    private void scheduleQuickFixTipHide() {
        if (getUserVisibleHint() && 0L < this.quickFixTipStayTime && 1 == this.mShowLocation && 1 == this.mTabType) {
            this.mHandler.removeMessages(30);
            this.mHandler.sendEmptyMessageDelayed(30, this.quickFixTipStayTime);
        }
    }

    /**
     * Only on the home tab with a styled small banner first. A different first row makes the title
     * fully opaque. Otherwise alpha follows the scroll. Example: threshold 30 px and scrollY 12
     * give 1 - 18 / 30 = 0.4, and the third argument is true because 12 is at most 15.
     */
    final void switchTitleBarAlpha() {
        if (this.dataManager != null && 1 == this.mShowLocation && 1 == this.mTabType) {
            SpringModule2 top = this.dataManager.getModule(0);
            if (top instanceof SpringSmallBanner && ((SpringSmallBanner) top).bannerStyle != 0) {
                View firstView = this.listView.getChildAt(0);
                if (!(firstView instanceof HomeLoopImageWidget)) {
                    this.mTitleBarManager.setAlpha(1.0F, true, false);
                } else {
                    int scrollY = Math.abs(firstView.getTop());
                    if (scrollY >= scrollThreshold) {
                        this.mTitleBarManager.setAlpha(1.0F, false, false);
                    } else {
                        this.mTitleBarManager.setAlpha(1.0F - (float) (scrollThreshold - scrollY) / scrollThreshold, false,
                                scrollY <= scrollThreshold / 2);
                    }
                }
            } else {
                this.mTitleBarManager.setAlpha(1.0F, true, false);
            }
        }
    }

    /**
     * Recomputes the refresh times and restarts the one-second loop of message 10 when the data
     * has activity modules; otherwise stops it.
     */
    protected final void scheduleActivityRefresh() {
        if (this.dataManager != null && this.dataManager.containsActivity) {
            this.dataManager.updateRefreshTimes();
            this.mHandler.removeMessages(10);
            this.mHandler.sendEmptyMessageDelayed(10, 1000L);
        } else {
            this.mHandler.removeMessages(10);
        }
    }

    /**
     * Called on every scroll state change. A fling (state 2) clears activityRefreshing, so the
     * next tick may post a new refresh request.
     */
    protected final void onListScrollStateChanged(int scrollState) {
        scheduleActivityRefresh();
        if (scrollState == 2) {
            this.activityRefreshing = false;
        }
    }

    /**
     * Prefers the text meant for display, then the key text, then the default hint string.
     */
    final void showSearchHotKey(SearchHotKey searchHot) {
        if (this.mTitleSearchTxt != null && this.mRootView != null) {
            if (searchHot == null) {
                this.mTitleSearchTxt.setText(R.string.pi);
            } else if (!TextUtils.isEmpty(searchHot.getKeyShowInBox())) {
                this.mTitleSearchTxt.setText(searchHot.getKeyShowInBox());
            } else if (!TextUtils.isEmpty(searchHot.getKeyInBox())) {
                this.mTitleSearchTxt.setText(searchHot.getKeyInBox());
            } else {
                this.mTitleSearchTxt.setText(R.string.pi);
            }
        }
    }

    /**
     * With preview params, the home page is reloaded with them and the sticky event stays.
     * Otherwise a URL containing both "apiTail" and "title" opens a separate tab activity, and the
     * sticky event is removed.
     */
    public void onEventMainThread(JumpTargetTabEvent tabEvent) {
        if (tabEvent != null && 1 == tabEvent.getOptType()) {
            putPageParams(tabEvent.mPageId, tabEvent.mResNonce, tabEvent.mPreviewTimeStamp);
            if (!CollectionUtils.isEmpty(this.pageParams)) {
                requestHomeData(false, true);
            } else {
                String tabGuidance = tabEvent.mTabGuidance;
                String url = tabEvent.mUrl;
                int tabType = tabEvent.mTabType;
                if (!TextUtils.isEmpty(url) && url.contains("apiTail") && url.contains("title")) {
                    SpringTabActivity.launchActivity(getContext(), url, tabGuidance, tabType);
                }
                EventBus.getDefault().removeStickyEvent(tabEvent);
            }
        }
    }

    /**
     * Only loaded data with a non-empty list shows the paging states. Then no network comes first,
     * then more pages, then finished when the page number is 2, and all-loaded past that. Cached
     * data shows the cache state, and anything else hides the footer.
     */
    private void updateFooter(boolean dataLoaded) {
        if (this.dataManager != null && !CollectionUtils.isEmpty(this.dataManager.getSpringModuleList()) && dataLoaded) {
            this.mFooterView.show();
            if (!NetworkUtils.isNetworkAvailable()) {
                this.mFooterView.noNetwork();
            } else if (this.dataManager.mHasMore) {
                this.mFooterView.loadMore();
            } else if (2 == this.dataManager.getPageNo()) {
                this.mFooterView.finish();
            } else {
                this.mFooterView.loadAll();
            }
        } else if (this.cacheDisplayed) {
            this.mFooterView.show();
            this.mFooterView.cache();
        } else {
            this.mFooterView.hide();
        }
    }

    /**
     * Switches the C-section tab. loadingMore is held during the switch so loadMore cannot start a
     * page for the old tab. The current row and pixel offset go to the manager, and the tab's
     * saved scroll is restored only while the floating bar is showing. Afterwards loading stays
     * blocked unless the data source is 2.
     */
    final void switchTab(int selectedTabIndex) {
        this.loadingMore = true;
        HomeCSectionTabDataSource tabDataSource = new HomeCSectionTabDataSource();
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        View view = this.listView.getChildAt(0);
        int top = view == null ? 0 : view.getTop();
        RequestCallbacks.RequestCallback<SpringData> callback = createLoadCallback(false, false);
        this.dataManager.switchCSectionTab(tabDataSource, selectedTabIndex, firstVisiblePosition, top, this.pageParams, callback);
        this.mAdapter.notifyDataSetChanged();
        if (this.cSectionTabWidget != null && this.cSectionTabWidget.getVisibility() == View.VISIBLE) {
            SpringDataManager springDataManager = this.dataManager;
            HomeCSectionTabCacheModel tabCacheModel;
            if (springDataManager.tabCacheModels == null) {
                tabCacheModel = null;
            } else {
                int cacheIndex = springDataManager.getTabCacheIndex(selectedTabIndex);
                tabCacheModel = springDataManager.tabCacheModels.get(cacheIndex);
            }
            if (tabCacheModel != null) {
                this.listView.setSelectionFromTop(tabCacheModel.firstVisiblePosition, tabCacheModel.offset);
            }
        }
        this.loadingMore = tabDataSource.source != 2;
        HomeCSectionTabModel tabModel = this.dataManager.getCSectionTabModel();
        if (tabModel != null) {
            tabModel.selectedTabIndex = selectedTabIndex;
        }
        if (this.cSectionTabWidget != null) {
            this.cSectionTabWidget.setData(tabModel);
        }
        updateQuickFixTip();
        // A loading row at the tail shows progress itself, so the footer is hidden.
        if (this.dataManager.getLastModule() instanceof HomeCSectionTabLoadingModel) {
            this.mFooterView.hide();
        }
        this.listView.changeDataComplete(selectedTabIndex);
    }

    /**
     * Only acts once the two-level header exists. It brings back the main tabs, closes the floor
     * and restores both images to full opacity.
     */
    final void resetSecondFloor() {
        if (this.twoLevelHeader != null) {
            showMainTabs();
            this.twoLevelHeader.finishTwoLevel();
            this.secondFloorBgImage.setAlpha(1.0F);
            this.secondFloorImage.setAlpha(1.0F);
        }
    }

    /**
     * Plays the pull-down guide once for each guideDrawingStartTime value. The value is stored in
     * preferences, so the same config is not shown again after a restart. It needs a loaded list,
     * an enabled floor whose start time has passed, and a focused MainActivity; if the floor is
     * not eligible the guide is marked shown.
     */
    public final void showSecondFloorGuide2() {
        if (!this.secondFloorGuideShown && this.mRootView != null && this.dataManager != null && !CollectionUtils.isEmpty(this.dataManager.getSpringModuleList())) {
            SecondFloorConfigModel configModel = SecondFloorManager.getInstance().mSecondFloorConfigModel;
            if (configModel != null && SecondFloorManager.getInstance().isEnabled() && configModel.guideDrawingStartTime < System.currentTimeMillis()) {
                long roundGuideStartTime = PreferenceUtils.getLong("pref_second_floor_guide_start_time", Long.MIN_VALUE);
                if (configModel.guideDrawingStartTime == roundGuideStartTime) {
                    this.secondFloorGuideShown = true;
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity && ((MainActivity) activity).getHasFocusNow()) {
                        this.secondFloorGuideShown = true;
                        PreferenceUtils.saveLong("pref_second_floor_guide_start_time", configModel.guideDrawingStartTime);
                        this.mRefreshLayout.autoRefresh(500, 1500, 1.5F);
                    }
                }
            } else {
                this.secondFloorGuideShown = true;
            }
        }
    }

    /**
     * Without network it ends the spinner and shows a toast. With network it drops any preview
     * params and reloads, and location 1 also refreshes the search hint words.
     */
    final void retryLoadData() {
        boolean isConnecting = NetworkUtils.isNetworkAvailable();
        if (!isConnecting) {
            this.mRefreshLayout.finishRefresh();
            getActivity();
            ToastUtils.show(getActivity(), R.string.ab9, 1);
        }
        if (isConnecting) {
            if (!CollectionUtils.isEmpty(this.pageParams)) {
                this.pageParams.clear();
            }
            loadData(false, true);
            if (1 == this.mShowLocation) {
                SearchHelper.refreshHotKey();
            }
        }
    }
}
