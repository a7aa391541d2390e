/*
 * Shows the home tab as a Tangram-driven RecyclerView list inside a pull-to-refresh layout, with
 * pages of JSON cards loaded through HomeManager. onCreateView inflates and initializes the root
 * view once, and initData binds the shared engine, requests templates and starts the first load.
 * Each load result flows through handlerNetSuccess into getDataSuccess, which sets or appends
 * cards, toggles load-more, chains auto loads and resizes the top background. Every scroll event
 * rebuilds an estimated offset in mScrolledY2, and the title bar alpha, quick-locate button,
 * promotion strip and top background height all read it. EventBus messages and Tangram bus events
 * trigger reloads, partial card replacement, jumps and color changes. An optional second-floor
 * controller reacts to header pull offsets.
 */
package com.quanoto.modules.main.controller;

import app.util.DensityUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.main.debug.DebugLogKt;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import app.main.modules.net.callback.HomeDataListeners;
import com.quanoto.annotation.NotProguard;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.dynamic.event.DynamicEventProducer;
import com.quanoto.modules.main.dynamic.event.DynamicJumpEvent;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.click.ClickTracker;
import account.ServiceRegistry;
import app.log2.ErrorReporter;
import app.search.SearchHotKeyView;
import app.handler.ForwardingHandler;
import app.ui.touch.BackTopListener;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.base.util.StringUtils;
import app.util.StatusBarHelper;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.event.JumpTargetTabEvent;
import com.quanoto.modules.main.HomeSecondFloorController;
import com.quanoto.modules.main.csection.locate.DirectToCPopView;
import com.quanoto.modules.main.csection.locate.GuessLikeHook;
import com.quanoto.modules.main.csection.locate.ToCPopViewModel;
import com.quanoto.modules.main.csection.model.HomeCSectionCellGoods;
import com.quanoto.modules.main.csection.model.HomeCSectionNewTabModel;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.main.csection.helper.HomeCSectionFeedLoader;
import com.quanoto.modules.main.csection.widget.tab.HomeCSectionTabManager;
import com.quanoto.modules.main.pelrito.event.PelriToHomeCountDownEvent;
import com.quanoto.modules.main.pelrito.event.PelriToHomeRefreshEvent;
import com.quanoto.modules.main.dynamic.event.BannerColorChangeModel;
import com.quanoto.modules.main.dynamic.model.HomeResponseModel;
import com.quanoto.modules.main.dynamic.model.PromotionPopModel;
import com.quanoto.modules.main.dynamic.widget.HomeHotKeyWidget;
import com.quanoto.modules.main.widget.HomeLoopImageWidget;
import com.quanoto.modules.main.dynamic.widget.HomeTopBackgroundWidget;
import com.quanoto.modules.main.dynamic.widget.customer.CustomerWidgetCache;
import com.quanoto.modules.main.dynamic.widget.customer.KCountDownView;
import com.quanoto.modules.main.event.NavbarColorEvent;
import support.core.biz.home.manager.HomeSpUtils;
import com.quanoto.modules.main.manager.HomeManager;
import com.quanoto.modules.main.manager.HomeVersionManager;
import app.main.modules.home.manager.HomeQuickLocateHelper;
import app.main.modules.home.manager.HomeSearchHelper;
import com.quanoto.modules.main.manager.OneThingManager;
import app.main.modules.home.manager.DxTemplateParser;
import app.main.modules.home.manager.HomeTangramManager;
import com.quanoto.modules.main.manager.TitleBarManager;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.main.model.spring.ImageBIModule;
import com.quanoto.modules.main.model.spring.SpringBanner;
import com.quanoto.modules.main.widget.onething.HomeSmartRefreshLayout;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.UTTrackHelper;
import com.bradelor.refresh.api.RefreshHeader;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;
import com.bradelor.refresh.listener.SimpleMultiPurposeListener;
import com.bradelor.refresh.constant.RefreshState;
import com.bradelor.refresh.header.QuanotoBearHeader;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper;
import com.tmall.wireless.tangram.structure.BaseCell;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态化首页
 */
public class HomeDynamicFragment extends BaseFragment implements View.OnClickListener, NotProguard, ForwardingHandler.MessageListener,
		BackTopListener, com.quanoto.modules.main.manager.ActivityEntranceManager.ActivityEntranceCallback, LoadingView.NetWrongRefreshListener, OnRefreshLoadMoreListener {
	/**
	 * Caps how many follow-up page loads autoLoadMore may chain after network results;
	 * getDataSuccess resets the counter to zero on every refresh.
	 */
	private static final int AUTO_LOAD_MORE_RETRY_COUNT = 3;
	/**
	 * autoLoadMore requests another page only while the adapter holds fewer than this many
	 * components, so a short first page keeps loading.
	 */
	private static final int AUTO_LOAD_MORE_LIMIT = 15;
	private static final long CHECK_REFRESH_MAX_COST_TIME = 500L;
	private static final long CHECK_REFRESH_HOME_INTERVAL = 10 * 60 * 1000L;

	static {
		// Each call reports a class-load marker to ReportUtil; the arguments are passed through
		// unchanged.
		ReportUtil.addClassCallTime(1398392252);
		ReportUtil.addClassCallTime(-270675547);
		ReportUtil.addClassCallTime(439180112);
		ReportUtil.addClassCallTime(-1201612728);
		ReportUtil.addClassCallTime(-245145150);
		ReportUtil.addClassCallTime(1340548499);
		ReportUtil.addClassCallTime(-1032179276);
		ReportUtil.addClassCallTime(-2024340230);
	}

	/**
	 * Inflated once and kept across view recreation; onCreateView detaches it from its old parent
	 * before returning it again, and several event handlers return early while it is still null.
	 */
	protected View mRootView;

	/**
	 * Holds paging state (mPageNo, loadMoreEnabled, cacheValid), page params, cached JSON,
	 * promotion and quick-locate data. It is created in initData, so code that runs before
	 * onCreateView must not rely on it.
	 */
	private HomeManager mDynamicManager;
	/**
	 * Taken from HomeTangramManager in initDynamic; when the manager lookup gives null this stays
	 * null and getComponentList returns null.
	 */
	private TangramEngine mTangramEngine;

	private QuanotoImageView mPromotionPopImg;
	protected HomeSmartRefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	protected TextView mTitleSearchTxt;
	protected View mTopBackground;
	private LoadingView mLoadingView;
	/**
	 * Base height of the top background before scroll and pull are applied; updateTopBackground
	 * derives the live height from it on every scroll and header move.
	 */
	protected int mTopBackgroundHeight;
	private View mQuickLocateContainer;
	/**
	 * Counts auto loads since the last refresh, bounded by AUTO_LOAD_MORE_RETRY_COUNT.
	 */
	private int mAutoLoadMoreRetryCount = 0;
	/**
	 * Set by the first successful load, cached or not, and never cleared; updateOneThingHeader
	 * waits for it before starting the second-floor auto scroll.
	 */
	private boolean isHomeDataLoaded;
	/**
	 * Pixel height computed in showPromotionPop; checkPromotionPopShow hides the strip once the
	 * guess-like item's top rises to this value.
	 */
	private int promotionPopHeight;

	private EventHandlerWrapper mScaleActivityRefreshHandler;
	private EventHandlerWrapper mEventHandler;
	private TitleBarManager mTitleBarManager;
	/**
	 * Set before each load and cleared in loadComplete; loadMoreData does nothing while it is
	 * true, so the many scroll callbacks cannot stack page requests.
	 */
	private boolean mDataLoading;

	/**
	 * Current pull-down offset of the refresh header, written by onHeaderMovingInner and added to
	 * the top background height so it stretches with the pull.
	 */
	private int mHeaderOffset;
	/**
	 * Page background color string from the latest refresh response; updateTopBackgroundParams
	 * parses it with a white or light gray fallback.
	 */
	private String mCommonBgColor;
	private HomeVersionManager mVersionManager;
	/**
	 * Set in onResume; hotKeyExposureTrack reports nothing until it is true.
	 */
	private boolean mVisibleHint;
	/**
	 * Tangram event bus from the template manager; registerDynamicEvent and unregisterDynamicEvent
	 * do nothing while it is null.
	 */
	private BusSupport mBusSupport;
	/**
	 * Estimated vertical scroll in pixels, rebuilt on each scroll from recorded item heights; zero
	 * means the list is at its top (see isStill).
	 */
	private int mScrolledY2;

	protected OneThingManager mOneThingManager;
	protected RefreshHeader mNormalHeader;
	protected HomeSecondFloorController mSecondFloorManger;
	protected int mTitleBarHeight;
	protected MainActivity.MainActivityView mMainActivityView;

	/**
	 * Blocks overlapping onPelriToCountDownRefresh requests; each callback clears it when the
	 * activity is still alive.
	 */
	private boolean isRefreshing;
	private long mLastCheckHomeRefreshTime;
	// Time of the last failure toast that was allowed through
	private static long lastClickTime;
	/**
	 * Exists only once an advertise was found in extractArgsInfo or passed to
	 * onActivityEntranceShow; while null the title entrance stays hidden.
	 */
	private com.quanoto.modules.main.manager.ActivityEntranceManager mActivityEntranceManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof MainActivity) {
			mMainActivityView = ((MainActivity) getActivity()).getMainActivityView();
		}
		mTitleBarManager = new TitleBarManager();
		mTitleBarManager.activity = getActivity();
		baseDotBuilder.track = true;
		extractArgsInfo();
		// registerSticky delivers pending sticky events at once. A JumpTargetTabEvent arriving now
		// finds mDynamicManager null and returns without removing the event, so initData can still
		// read and consume it.
		registerEventBus();
	}

	/**
	 * Implemented by the host activity to supply its OneThingManager; setRefreshHeader asks it
	 * only when no manager has been set yet.
	 */
	public interface OneThingManagerProvider {
		OneThingManager getOneThingManager();
	}

	/***
	 * 初始化一物一码
	 */
	protected void updateOneThingHeader() {
		// Nothing to do unless the one-thing manager exists and reports isShow.
		if (mOneThingManager == null || !mOneThingManager.isShow()) {
			return;
		}
		// The first call creates the second-floor controller and may start the auto scroll, but
		// only when the list sits at the top with no pull offset and home data has arrived; later
		// calls just refresh its header.
		if (mSecondFloorManger == null) {
			mSecondFloorManger = new HomeSecondFloorController(HomeDynamicFragment.this, mMainActivityView,
					mOneThingManager, mRefreshLayout, getListView(), mTitleBarHeight);
			mSecondFloorManger.setBackground(isBackground);
			if (isStill() && mHeaderOffset == 0) {
				if (isHomeDataLoaded) {
					autoScrollToSecondFloorDelay();
				}
			}
		} else {
			mSecondFloorManger.updateHeader();
		}
	}

	private void extractArgsInfo() {
		// 接收启动参数
		Bundle bundle = getArguments();
		// Without arguments the method returns here, so the host activity fallback below is not
		// consulted in that case.
		if (null == bundle) {
			return;
		}
		FloatAdvertise advertise = (FloatAdvertise) bundle.getSerializable("activity_icon_entrance");
		if (advertise == null) {
			FragmentActivity activity = getActivity();
			// The host activity supplies the advertise when the bundle holds none under the
			// entrance key.
			if (activity instanceof com.quanoto.modules.main.manager.ActivityEntranceManager.ActivityEntranceHost) {
				advertise = ((com.quanoto.modules.main.manager.ActivityEntranceManager.ActivityEntranceHost) activity).onActivityEntranceGet();
			}
		}

		if (advertise != null) {
			mActivityEntranceManager = new com.quanoto.modules.main.manager.ActivityEntranceManager();
			mActivityEntranceManager.mAdvertise = advertise;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and initialization run only on the first call. Later calls remove the cached
		// root from its previous parent, because a view can have only one parent and the container
		// adding it again would otherwise throw.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.home_dynamic_fragment, container, false);
			initView();
			initData();
		} else {
			ViewParent parent = mRootView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mRootView);
			}
		}
		// These two run on every call; registerDynamicEvent pairs with unregisterDynamicEvent in
		// onDestroyView, so handlers are not registered twice.
		showDefaultSearchHotKey();
		registerDynamicEvent();
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (null != mRecyclerView && null != mRecyclerView.getViewTreeObserver()) {
			// One-shot layout listener: it applies a scroll-to-top that onBackTop flagged while
			// the fragment was hidden, then removes itself so it fires only for the first layout.
			mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public final void onGlobalLayout() {
							if (cacheScrollTop) {
								cacheScrollTop = false;
								scrollToPosition(0);
							}
							if (null != mRecyclerView && null != mRecyclerView.getViewTreeObserver()) {
								mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
						}
					});
		}
	}

	private boolean cacheScrollTop;
	/**
	 * Last seen height and top of whichever item was first visible, keyed by adapter position;
	 * positions never seen as first visible add nothing to the scroll estimate.
	 */
	private SparseArray<com.quanoto.modules.main.model.ScrollRecord> recordSp = new SparseArray<>();

	private void initView() {
		mQuickLocateContainer = mRootView.findViewById(R.id.home_dynamic_quick_locate_container);
		mPromotionPopImg = (QuanotoImageView) mRootView.findViewById(R.id.home_dynamic_promotion_pop_image);
		mQuickLocateContainer.setOnClickListener(this);
		mRefreshLayout = (HomeSmartRefreshLayout) mRootView.findViewById(R.id.home_dynamic_list_layout);
		mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.home_dynamic_listview);

		mLoadingView = (LoadingView) mRootView.findViewById(R.id.home_dynamic_loading);
		mLoadingView.setOnNetWrongRefreshListener(this);

		mTitleLayout = (TitleLayout) mRootView.findViewById(R.id.home_dynamic_title);
		mTitleSearchTxt = (TextView) mTitleLayout.getSearchView();
		mTopBackground = mRootView.findViewById(R.id.home_dynamic_top_background);

		mTitleBarManager.titleLayout = mTitleLayout;
		// Insert a background view behind the title bar content
		int titleHeight = StatusBarHelper.getTitleHeight(mTitleBarManager.titleLayout);
		// The background view gets the title bar height and is added at index 0 of the title
		// layout so it is drawn under the title content.
		mTitleBarManager.backgroundView = new View((Context) mTitleBarManager.activity);
		if (null != mTitleBarManager.backgroundView) {
			mTitleBarManager.backgroundView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
		}
		if (null != mTitleBarManager.backgroundView) {
			mTitleBarManager.backgroundView.setTag("TitleLayoutBackground");
		}
		if (null != mTitleBarManager.backgroundView) {
			mTitleBarManager.backgroundView.setId(R.id.view_extra_tag1);
		}
		if (null != mTitleBarManager.titleLayout) {
			mTitleBarManager.titleLayout.addView(mTitleBarManager.backgroundView, 0);
		}

		// The top background starts at the title bar height; updateTopBackgroundParams later grows
		// it to cover a styled banner.
		ViewGroup.LayoutParams layoutParams = mTopBackground.getLayoutParams();
		if (null != layoutParams) {
			mTopBackgroundHeight = StatusBarHelper.getTitleHeight(mTitleLayout);
			layoutParams.height = mTopBackgroundHeight;
		}
		mTopBackground.setLayoutParams(layoutParams);
		mTopBackground.setVisibility(View.VISIBLE);
		mRefreshLayout.setEnableRefresh(true);
		mRefreshLayout.setEnableLoadMore(true);
		mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
		mRefreshLayout.setOnRefreshLoadMoreListener(this);

		// The title entrance is hidden when extractArgsInfo found no advertise.
		if(mActivityEntranceManager == null || mActivityEntranceManager.mAdvertise == null){
			com.quanoto.modules.main.manager.ActivityEntranceManager.hideEntrance(mTitleLayout);
		}
		mTitleBarManager.updateStyle(false);
		com.quanoto.modules.track.exposure.ExposureTracker exposureHelper = com.quanoto.modules.track.exposure.ExposureTracker.INSTANCE;
		// Binds exposure tracking for this fragment to the list.
		com.quanoto.modules.track.exposure.ExposureTracker.bind(HomeDynamicFragment.this, mRecyclerView);

		// Must run after mRefreshLayout and mTitleLayout are looked up, since it reads the title
		// height and installs a header on the refresh layout.
		setRefreshHeader();

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				HomeCSectionTabManager.getInstance().onScrollStateChanged(newState);
				if (mMainActivityView != null) {
					mMainActivityView.onScrollStateChanged(newState);
				}

				// The moment a user drag begins is stored through HomeSpUtils.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					HomeSpUtils.setLastScrollTime(System.currentTimeMillis());
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Called on every scroll event; the mDataLoading guard in loadMoreData keeps this
				// from sending repeated requests.
				checkAutoLoadMore();
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

				if (layoutManager instanceof LinearLayoutManager) {
					int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
					View findViewByPosition = layoutManager.findViewByPosition(position);
					if (null != findViewByPosition) {
						// The record for the first visible position is refreshed on each call, so
						// the estimate becomes more accurate as items pass the top.
						com.quanoto.modules.main.model.ScrollRecord recordModel = recordSp.get(position);
						if (null == recordModel) {
							recordModel = new com.quanoto.modules.main.model.ScrollRecord();
							recordSp.put(position, recordModel);
						}
						recordModel.height = findViewByPosition.getHeight();
						recordModel.top = findViewByPosition.getTop();
						// Scroll offset is the sum of recorded heights above the first visible item
						int scrollY = 0;
						for (int i = 0; i < position; i++) {
							com.quanoto.modules.main.model.ScrollRecord recordModel2 = recordSp.get(i);
							if (null != recordModel2) {
								scrollY += recordModel2.height;
							}
						}
						// Example: recorded heights 300 and 200 at positions 0 and 1, and position
						// 2 first visible with top -40, give scrollY = 300 + 200 - (-40) = 540.
						com.quanoto.modules.main.model.ScrollRecord scrollSP = recordSp.get(position);
						if (null != scrollSP) {
							scrollY -= scrollSP.top;
						}

						mScrolledY2 = scrollY;
						DebugLogKt.log(new StringBuilder("-----scrollY:").append(scrollY).append(",height:").append(recordModel.height)
								.append(",top:").append(recordModel.top).toString());
					}
				}


				// These four read mScrolledY2, so they must run after it is updated above.
				switchTitleBarAlpha();
				switchQuickLocateStatus();
				checkPromotionPopShow();
				updateTopBackground();
				if (mMainActivityView != null) {
					mMainActivityView.onScrolled(mScrolledY2);
				}
			}
		});

	}


	/**
	 * Overridable hook for header movement; stores the pull offset so the top background can
	 * stretch with it.
	 */
	protected void onHeaderMovingInner(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
		mHeaderOffset = offset;
		updateTopBackground();
	}

	private void updateTopBackground() {
		ViewGroup.LayoutParams layoutParams = mTopBackground.getLayoutParams();
		// Example: base 300, scrolled 120 and pull 0 give 180; scrolled 400 gives -100, clamped to
		// 0 so the view collapses instead of getting a negative height.
		int height = mTopBackgroundHeight - mScrolledY2 + mHeaderOffset;
		layoutParams.height = height < 0 ? 0 : height;
		mTopBackground.setLayoutParams(layoutParams);
	}

	private void initData() {
		// Twice the screen height minus the status bar and a 50dp bar.
		mTwoScreenHeight = (DensityUtils.getScreenHeight() - StatusBarHelper.getStatusBarHeight() - DensityUtils.dpToPx(50)) * 2;
		mDynamicManager = new HomeManager();
		Bundle arguments = getArguments();
		if (null != arguments) {
			String tabId = arguments.getString("home_tab_id", null);
			String resNonce = arguments.getString("home_tab_res_nonce", null);
			String previewTimestamp = arguments.getString("home_tab_preview_timestamp", null);
			// Page params are applied only when at least one of the three argument keys is
			// present.
			if (tabId != null || resNonce != null || previewTimestamp != null) {
				mDynamicManager.setPageParams(tabId, resNonce, previewTimestamp);
			}
		}
		JumpTargetTabEvent stickyJump = EventBus.getDefault().getStickyEvent(JumpTargetTabEvent.class);
		// A sticky jump event of opt type 1 overrides the argument params and is removed here, so
		// it is not applied again.
		if (null != stickyJump && 1 == stickyJump.getOptType()) {
			EventBus.getDefault().removeStickyEvent(stickyJump);
			mDynamicManager.setPageParams(stickyJump.mPageId, stickyJump.mResNonce, stickyJump.mPreviewTimeStamp);
		}
		// The engine must be bound before templates register and before the first load result is
		// fed into it.
		initDynamic();
		mVersionManager = new HomeVersionManager();
		mVersionManager.loadTemplates(buildLoadTemplateBinaryCallback());
		// The loading view stays up until getDataSuccess or getDataFail chooses between the list
		// and the no-network state; the first load is a refresh that allows cache.
		mLoadingView.loadingShow();
		mLastCheckHomeRefreshTime = SystemClock.elapsedRealtime();
		loadData(true, true);
	}

	/**
	 * Shared by initData and refreshData; on success the template binaries are registered and the
	 * cached list is rebuilt with them, while a failure is only logged.
	 */
	private HomeDataListeners.DataCallback<Map<String, byte[]>> buildLoadTemplateBinaryCallback() {
		return new HomeDataListeners.DataCallback<Map<String, byte[]>>() {
			@Override
			public void onSuccess(Map<String, byte[]> map) {
				DebugLogKt.log(new StringBuilder("---> failed --> size = ").append(null != map ? map.size() : -1).toString());
				registerVirtualViewTemplate(map);
			}

			@Override
			public void onFail(int code, String msg) {
				DebugLogKt.log(String.valueOf(msg));
			}
		};
	}

	private void registerVirtualViewTemplate(Map<String, byte[]> map) {
		// Registering new templates is followed by resetting the cached JSON into the engine,
		// since cells already laid out were built with the previous templates.
		HomeTangramManager templateManager = HomeTangramManager.getInstance(getContext());
		if (null != templateManager) {
			templateManager.registerTemplates(map);
			updateViewWhenTemplateUpdate();
		}
	}


	private void updateViewWhenTemplateUpdate() {
		JSONArray dynamicArray = mDynamicManager.cachedJsonArray;
		// Does nothing when no JSON is cached. setData rebuilds the list, so the view also returns
		// to the top and recomputes the title bar alpha.
		if (null != dynamicArray && dynamicArray.length() > 0) {
			mTangramEngine.setData(dynamicArray);
			onBackTop();
			switchTitleBarAlpha();
		}
	}

	/**
	 * isRefresh replaces the list instead of appending; cache goes to HomeManager.load, and each
	 * callback's fromCache tells whether the result came from cache.
	 */
	private void loadData(final boolean isRefresh, final boolean cache) {
		mDataLoading = true;
		mDynamicManager.load(isRefresh, cache, new HomeDataListeners.DataLoadCallback<HomeResponseModel>() {
			@Override
			public void onSuccess(HomeResponseModel data, boolean fromCache) {
				handlerNetSuccess(data, isRefresh, cache, fromCache);
				// Runs after every success and may start a second load for the direct-to-C pop.
				checkNeedShowDirectToCSectionPopView(isRefresh, cache, fromCache);

			}

			@Override
			public void onFail(int errCode, String errMsg, Object data, boolean fromCache) {
				// Failure ends the loading animations first, then shows a throttled toast and the
				// no-network view if the list is empty.
				handlerNetFailed(cache);
				getDataFail(errMsg, errCode);
			}
		});
	}

	private int mTwoScreenHeight;

	private void handlerNetFailed(boolean cache) {
		// Ends the refresh and load-more animations and clears mDataLoading, only while the
		// activity is alive.
		if (activityIsAlive()) {
			loadComplete();
		}
	}

	private void handlerNetSuccess(HomeResponseModel data, boolean refresh, boolean cache, boolean fromCache) {
		if (!activityIsAlive()) {
			return;
		}

		if (!isHomeDataLoaded) {
			isHomeDataLoaded = true;
		}

		// Only network results pre-download the DX templates listed in the response.
		if (!fromCache) {
			ArrayList<DXTemplateItem> dXTemplateItems = DxTemplateParser.parse(data.dynamicJsonArray);
			HomeTangramManager templateManager = HomeTangramManager.getInstance(getContext());
			if (templateManager != null) {
				app.garrarex.PelriToManager manager = templateManager.dxPreloader;
				if (manager != null) {
					manager.preDownloadTemplates(dXTemplateItems);
				}
			}
		}

		loadComplete();

		// Advances on every success; a refresh later resets it to 1 inside getDataSuccess, so the
		// counter reads 1 after a refresh and 2 after the next page.
		mDynamicManager.mPageNo++;

		if (refresh) {
			mDynamicManager.resetPromotion();
		}
		// When the response is marked cData and a C-section tab cell is already in the list, the
		// cards are not applied; only the page number advances.
		if (!data.cData || !cSectionExist()) {
			getDataSuccess(data, refresh, fromCache);
			if (refresh) {
				// After a refresh is shown, the second floor may auto open.
				autoScrollToSecondFloorDelay();
			}
		}
	}

	private void getDataSuccess(HomeResponseModel data, boolean refresh, boolean fromCache) {
		if (null != data && null != data.dynamicJsonArray) {
			// Cached data is still shown, with a no-network toast.
			if (fromCache) {
				ToastUtils.show(R.string.no_network_label);
			}
			HomeTangramManager templateManager = HomeTangramManager.getInstance(getContext());
			if (null != templateManager) {
				templateManager.cacheData(data.dynamicJsonArray);
			}
			// A refresh replaces all cards and resets paging, auto-load count, quick-locate,
			// guess-like hook, page versions and promotion state; a load-more only appends and
			// notifies the adapter.
			if (refresh) {
				UTTrackHelper.refreshExposure();
				mTangramEngine.setData(data.dynamicJsonArray);
				mTangramEngine.refresh();
				mAutoLoadMoreRetryCount = 0;
				mDynamicManager.mPageNo = 1;
				mDynamicManager.cacheValid = true;
				mDynamicManager.loadMoreEnabled = true;
				mDynamicManager.quickLocateIndex = -1;
				if (null != mDynamicManager.guessLikeHook) {
					mDynamicManager.guessLikeHook = null;
				}
				if (null != mDynamicManager.pageVersions) {
					mDynamicManager.pageVersions.clear();
				}
				mDynamicManager.resetPromotion();
				mCommonBgColor = data.commonBgColor;
			} else {
				mTangramEngine.appendData(data.dynamicJsonArray);
				mTangramEngine.getGroupBasicAdapter().notifyDataSetChanged();
			}
			if (null != data.pageVersion) {
				if (null == mDynamicManager.pageVersions) {
					mDynamicManager.pageVersions = new ArrayList<>();
				}
				// pageIndex is mPageNo minus one, with 0 raised to 1: mPageNo 1 records 1, mPageNo
				// 3 records 2.
				int pageIndex = mDynamicManager.mPageNo - 1;
				mDynamicManager.pageVersions.add(new PageVersion(pageIndex < 0 ? 1 : pageIndex, data.pageVersion));
			}
			mDynamicManager.saveDynamicData(data.dynamicJsonArray);
			mDynamicManager.notifyDataChanged();
			// A C-section in the list turns load more off, as does the manager reporting no
			// further pages.
			if (cSectionExist() || !mDynamicManager.getHasMore()) {
				mRefreshLayout.finishLoadMore();
				mRefreshLayout.setEnableLoadMore(false);
			} else {
				mRefreshLayout.setEnableLoadMore(true);
			}
			List componentList = getComponentList();
			// An empty component list after applying data shows the no-network view in place of
			// the list.
			if (CollectionUtils.isEmpty(componentList)) {
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.noNetworkShow();
				mRefreshLayout.setVisibility(View.GONE);
			} else {
				mLoadingView.setVisibility(View.GONE);
				mRefreshLayout.setVisibility(View.VISIBLE);
			}
			updateTopBackgroundParams();
			if (data.quickLocate) {
				mDynamicManager.updateQuickLocate(componentList);
			}

			mDynamicManager.updateComponentState(componentList);

			// bannerStyled, read by switchTitleBarAlpha, is recomputed only while mPageNo is below
			// 3.
			if (!CollectionUtils.isEmpty(componentList) && mDynamicManager.mPageNo < 3) {
				SpringBanner springBanner = HomeManager.getTopBanner(componentList);
				mDynamicManager.bannerStyled = springBanner != null && springBanner.bannerStyle != 0;
			}

			// Only network results chain more loads; autoLoadMore stops after three tries or at 15
			// components.
			if (!fromCache) {
				autoLoadMore();
			}

			if (refresh) {
				onBackTop();
			}

		} else {
			// Without usable data the top background is still recomputed from the current list.
			updateTopBackgroundParams();
		}

	}

	private void checkNeedShowDirectToCSectionPopView(final boolean isRefresh, final boolean cache, final boolean fromCache) {
		// A second load starts only while the manager reports its cache invalid and direct-to-C
		// enabled; its cache flag is the first result's fromCache.
		if (!mDynamicManager.cacheValid && mDynamicManager.directToCEnabled) {
			mDataLoading = true;
			mDynamicManager.load(isRefresh, fromCache, new HomeDataListeners.DataLoadCallback<HomeResponseModel>() {
				@Override
				public void onFail(int errCode, String errMsg, Object data, boolean loadedFromCache) {
					handlerNetFailed(cache);
				}

				@Override
				public void onSuccess(HomeResponseModel data, boolean loadedFromCache) {
					if (!preloadCachedTabList(data, isRefresh, cache, fromCache)) {
						handlerNetFailed(cache);
					}
				}
			});
		}
	}

	private Boolean preloadCachedTabList(final HomeResponseModel data, final boolean isRefresh,
										 final boolean cache, final boolean fromCache) {
		try {
			JSONArray jsonArray = data.dynamicJsonArray;
			// Each link in the chain is checked in turn: the last entry of dynamicJsonArray, its
			// first item, that item's guessLikeHook and the first tabList entry. Any missing link
			// returns false.
			if (null == jsonArray || jsonArray.length() <= 0) {
				return false;
			}

			JSONObject cSectionJsonObj = jsonArray.getJSONObject(jsonArray.length() - 1);
			if (null == cSectionJsonObj) {
				return false;
			}

			JSONArray items = cSectionJsonObj.optJSONArray("items");
			if (null == items || items.length() <= 0) {
				return false;
			}

			JSONObject jsonObj = items.optJSONObject(0);
			if (null == jsonObj) {
				return false;
			}

			JSONObject hookJson = jsonObj.optJSONObject("guessLikeHook");
			if (null == hookJson) {
				return false;
			}

			final GuessLikeHook model = JsonUtils.parseObject(hookJson.toString(), GuessLikeHook.class);
			final JSONArray tabList = jsonObj.optJSONArray("tabList");

			if (null == tabList || tabList.length() <= 0) {
				return false;
			}

			final HomeCSectionNewTabModel.TabModel tabModel = JsonUtils.parseObject(tabList.getJSONObject(0).toString(), HomeCSectionNewTabModel.TabModel.class);

			// The feed is fetched only when both models parse and the hook's show value is "1"; a
			// null show value throws and is reported below.
			if (null != tabModel && null != model && model.getShow().equals("1")) {
				String tabId = tabModel.type + "";
				// The feed answers later; its callback either shows the pop and passes the data on
				// to handlerNetSuccess, or calls handlerNetFailed.
				HomeCSectionFeedLoader.loadFeedList(tabId, new HomeDataListeners.DataCallback<String>() {
					@Override
					public void onSuccess(String feedsListStr) {
						RecFeedResponse response = HomeCSectionFeedLoader.parse(feedsListStr, getContext());
						if (null != feedsListStr && null != response) {
							final List<ListItem> models = response.recList;
							if (!CollectionUtils.isEmpty(models)) {
								ToCPopViewModel viewModel = new ToCPopViewModel();
								viewModel.setGuessLikeHook(model);
								// Image URLs are taken from goods cells only, stopping at two; the
								// pop needs at least two.
								int i = 0;
								for (ListItem m : models) {
									if (m instanceof HomeCSectionCellGoods) {
										viewModel.getImgUrls().add(((HomeCSectionCellGoods) m).goodsImage);
										i++;
										if (i == 2) {
											break;
										}
									}
								}

								if (viewModel.getImgUrls().size() >= 2) {
									try {
										// The raw feed string is stored in the tab model, which
										// replaces tabList[0], so the page data handed to
										// handlerNetSuccess carries the preloaded feed.
										tabModel.mFeedsListStr = feedsListStr;
										String newZoneData = JsonUtils.toJSONString(tabModel);
										tabList.put(0, new JSONObject(newZoneData));
										if (getActivity() != null) {
											ViewGroup container = (ViewGroup) getActivity().findViewById(R.id.activity_main_root);
											// Posted to the list's message queue so the pop is
											// shown after the current frame, inside the activity's
											// root container.
											mRecyclerView.post(new ToCPopShowTask(viewModel, container));
										}
										mDynamicManager.loadMoreEnabled = data.hasMore;
										handlerNetSuccess(data, isRefresh, cache, fromCache);
										return;
									} catch (JSONException e) {
										ErrorReporter.report(e);
									}
								}


							}

						}
						//引导CSection缓存失败
						handlerNetFailed(cache);
					}

					@Override
					public void onFail(int code, String desc) {
						handlerNetFailed(cache);
					}
				});

			}
		} catch (Throwable e) {
			// Any error in the chain, including JSON and parsing failures, is reported and ends
			// with false.
			ErrorReporter.report(e);
		}

		return false;
	}


	private void autoLoadMore() {
		List componentList = getComponentList();
		// Example: a first page of 8 components triggers another load; each further network
		// success calls this again, until 15 or more components exist or three loads were made.
		if (!CollectionUtils.isEmpty(componentList) && componentList.size() < AUTO_LOAD_MORE_LIMIT) {
			if (mAutoLoadMoreRetryCount < AUTO_LOAD_MORE_RETRY_COUNT) {
				mAutoLoadMoreRetryCount++;
				loadMoreData();
			}
		}

	}

	private boolean cSectionExist() {
		try {
			List componentList = getComponentList();
			if (null != componentList) {
				// Scans backward from the last component for a cell of string type
				// cSectionTabContent; errors from the adapter are reported and count as absent.
				for (int i = componentList.size() - 1; i >= 0; i--) {
					if (componentList.get(i) instanceof DynamicCell && "cSectionTabContent".equals
							(((DynamicCell) componentList.get(i)).stringType)) {
						return true;
					}
				}
			}
		} catch (Throwable e) {
			ErrorReporter.report(e);
		}

		return false;
	}

	private List getComponentList() {
		// Null when the engine or its adapter is missing; callers use CollectionUtils.isEmpty to
		// cover both null and empty.
		if (mTangramEngine != null && mTangramEngine.getGroupBasicAdapter() != null) {
			return mTangramEngine.getGroupBasicAdapter().getComponents();
		}
		return null;
	}

	/**
	 * Returns true when called again within one second of the last allowed toast.
	 */
	public static boolean isFastToast() {
		long time = System.currentTimeMillis();
		long space = time - lastClickTime;
		// Example: calls at 10000 and 10500 ms; the second returns true without updating
		// lastClickTime, so a third at 11100 ms passes (1100 ms after 10000). A zero or negative
		// gap also passes.
		if (0 < space && space < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	private void getDataFail(String errMsg, int errCode) {
		// Existing content stays on failure; only an empty list switches to the no-network state.
		if (!TextUtils.isEmpty(errMsg) && !isFastToast()) {
			ToastUtils.show(errMsg);
		}
		if (CollectionUtils.isEmpty(getComponentList())) {
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.noNetworkShow();
			mRefreshLayout.setVisibility(View.GONE);
		}
	}

	private void loadComplete() {
		// Finishing both refresh and load-more covers whichever kind of load just ended.
		mDataLoading = false;
		mRefreshLayout.finishRefresh();
		mRefreshLayout.finishLoadMore();
	}

	private BaseCell getCell(int position) {
		List data = getComponentList();
		// Null for an out-of-range position or a component that is not a BaseCell; the cast
		// failure is only logged.
		if (null != data && position >= 0 && position < data.size()) {
			try {
				return (BaseCell) data.get(position);
			} catch (Exception e) {
				ErrorReporter.logWarn(e);
			}
		}
		return null;
	}

	private void initDynamic() {
		HomeTangramManager templateManager = HomeTangramManager.getInstance(getContext());
		if (templateManager != null) {
			// Binding attaches the shared engine to this fragment's RecyclerView.
			templateManager.bind(mRecyclerView);
			mTangramEngine = templateManager.engine;
			mBusSupport = templateManager.getBusSupport();
		}
	}

	private void checkAutoLoadMore() {
		if (null != mDynamicManager && mDynamicManager.getHasMore() && null != mRecyclerView) {
			RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
			if (lm instanceof LinearLayoutManager) {
				LinearLayoutManager manager = (LinearLayoutManager) lm;
				List componentList = getComponentList();
				// Prefetch rule: load when the last visible position is within five of the end.
				// Example: 20 components and last visible 15 give 15 + 5 >= 20, so the next page
				// loads.
				if (!CollectionUtils.isEmpty(componentList) && manager.findLastVisibleItemPosition() + 5 >= componentList.size()) {
					loadMoreData();
				}
			}
		}
	}

	private int getFirstVisiblePosition() {
		if (null == mRecyclerView) {
			// -1 without a list or layout manager; the cast expects a LinearLayoutManager.
			return -1;
		}
		LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		if (null == manager) {
			return -1;
		}

		return manager.findFirstVisibleItemPosition();
	}

	/**
	 * Hidden while getQuickLocatePosition() is negative or the list is above that position. Showing it also calls
	 * DirectToCPopView.dismissTopPop on the activity root.
	 */
	private void switchQuickLocateStatus() {
		if (mDynamicManager.getQuickLocatePosition() < 0) {
			mQuickLocateContainer.setVisibility(View.GONE);
		} else {
			if (getFirstVisiblePosition() < mDynamicManager.getQuickLocatePosition()) {
				mQuickLocateContainer.setVisibility(View.GONE);
			} else {
				mQuickLocateContainer.setVisibility(View.VISIBLE);
				if (null != getActivity() && mRootView != null) {
					DirectToCPopView.dismissTopPop((ViewGroup) getActivity().findViewById(R.id.activity_main_root));
				}
			}
		}
	}

	private void checkPromotionPopShow() {
		PromotionPopModel promotionPopModel = mDynamicManager.promotionPop;
		if (null == promotionPopModel) {
			mPromotionPopImg.setVisibility(View.GONE);
		} else {
			int popPosition = mDynamicManager.promotionStartPosition;
			int firstVisiblePosition = getFirstVisiblePosition();
			int guessLikePosition = mDynamicManager.getQuickLocatePosition();
			// The pop stays hidden until the list scrolls past promotionStartPosition. It is hidden again when the
			// guess-like item's top reaches the pop's height, which would overlap it.
			if (firstVisiblePosition <= popPosition) {
				mPromotionPopImg.setVisibility(View.GONE);
			} else {
				if (guessLikePosition < 0) {
					showPromotionPop(promotionPopModel);//不显示猜你喜欢
				} else {
					boolean isCover = false;
					// Any error while finding the guess-like view leaves isCover false, so the
					// strip is shown.
					try {
						LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
						if (null != manager) {
							View view = manager.findViewByPosition(guessLikePosition);
							if (null != view) {
								if (view.getTop() <= promotionPopHeight) {
									isCover = true;
									mPromotionPopImg.setVisibility(View.GONE);
								}
							}
						}
					} catch (Exception e) {
					}

					if (!isCover) {
						showPromotionPop(promotionPopModel);
					}
				}
			}
		}
	}

	private void showPromotionPop(final PromotionPopModel promotion) {
		// Setup runs only on the change to visible, so sizing, click handler and exposure happen
		// once per showing, not on every scroll.
		if (mPromotionPopImg.getVisibility() != View.VISIBLE) {
			mPromotionPopImg.setVisibility(View.VISIBLE);
			int popWidth = DensityUtils.getScreenWidth();
			// Default ratio 114:960; at 1080px width that is 1080 * 114 / 960 = 128. An image of
			// 750x100 instead gives 1080 * 100 / 750 = 144.
			int popHeight = popWidth * 114 / 960;
			if (promotion.getImageWidth() > 0 && promotion.getImageHeight() > 0) {
				popHeight = popWidth * promotion.getImageHeight() / promotion.getImageWidth();
			}
			promotionPopHeight = popHeight;
			mPromotionPopImg.getLayoutParams().width = popWidth;
			mPromotionPopImg.getLayoutParams().height = popHeight;
			com.quanoto.modules.image.ImageLoader.load(new com.quanoto.modules.brick.image.ImageRequest(mPromotionPopImg, promotion.getImageUrl()), DensityUtils.getScreenWidth(), promotionPopHeight);
			// A click records a skip action for the promotion zone and routes to the promotion
			// link with that action attached.
			mPromotionPopImg.setOnClickListener(new View.OnClickListener() {
				@Override
				@AutoDataInstrumented
				public final void onClick(View view) {
					ClickTracker.trackClick(view);
					BaseAction action = new SkipAction().startBuild().buildID("tab1-推荐").buildScm(promotion.getScmInfo()).buildResId(promotion.getBiMark())
							.buildNextUrl(promotion.getLinkUrl()).buildZone("B_大促_吸顶条").commit();
					com.quanoto.core.center.router.Router.with(getContext()).url(promotion.getLinkUrl()).putExtra("com_quanoto_modules_track_skip_action", action).start();
				}
			});

			// Exposure for the strip is reported here directly; any error is only logged.
			try {
				ExposureItem exposureItem = new ExposureItem();
				exposureItem.resId = promotion.getBiMark();
				exposureItem.scm = promotion.getScmInfo();
				exposureItem.nextUrl = promotion.getLinkUrl();
				exposureItem.split = 1;
				exposureItem.Zone = "B_大促_吸顶条";
				ExposureTrack track = new ExposureTrack();
				// Backdate the exposure start by 0.5 seconds
				long eTime = SystemClock.elapsedRealtime() - 500;
				track.setPrevTime(eTime);
				track.setType("homePage");
				track.setId("tab1-推荐");
				track.setActionType("exposure");
				track.setExContent(Collections.singletonList(exposureItem));
				track.startExposure(getContext());
			} catch (Exception e) {
				ErrorReporter.logWarn(e);
			}
		}
	}

	private void switchTitleBarAlpha() {
		float alpha = 1.0f;
		// The title stays opaque unless a styled top banner is the first cell and in view.
		if (null == mDynamicManager || !mDynamicManager.bannerStyled) {
			mTitleBarManager.setAlpha(alpha, true, false);
		} else {
			Object firstCell = getFirstCell();
			// Full alpha when the first component is not the top banner cell or the list is empty.
			if (firstCell != HomeManager.getTopBannerCell(getComponentList()) || firstCell == null) {
				mTitleBarManager.setAlpha(alpha, true, false);
				return;
			}

			int pos = getFirstVisiblePosition();
			// Past position 0 the banner has scrolled away, so the title is opaque.
			if (pos > 0) {
				mTitleBarManager.setAlpha(alpha, false, false);
				return;
			}

			View firstItem = getLoopImageWidget();
			if (null == firstItem) {
				mTitleBarManager.setAlpha(alpha, false, false);
				return;
			}

			// Alpha fades in over the first 40px of scroll. Example: scrolled 10px gives 1 - (40 -
			// 10) / 40 = 0.25; 0px gives 0 and 40px or more gives 1. The last argument is true
			// within 20px of the top.
			int fullScrollHeight = 40;

			int sub = Math.abs(mScrolledY2);
			if (sub < fullScrollHeight) {
				alpha = 1 - (fullScrollHeight - sub) * 1.0f / fullScrollHeight;
			} else {
				alpha = 1.0f;
			}
			mTitleBarManager.setAlpha(alpha, false, sub <= 20);
		}

	}

	private View getLoopImageWidget() {
		View view = null;
		// Only attached children are checked, so this returns null when no loop-image or hot-key
		// widget is on screen.
		for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
			view = mRecyclerView.getChildAt(i);
			if (view instanceof HomeLoopImageWidget || view instanceof HomeHotKeyWidget) {
				return view;
			}
		}
		return null;
	}

	private Object getFirstCell() {
		List data = getComponentList();
		if (CollectionUtils.isEmpty(data)) {
			return null;
		}

		return data.get(0);
	}

	private void updateTopBackgroundParams() {
		updateTopBackgroundParams(0);
	}

	private void updateTopBackgroundParams(int extraHeight) {
		if (null != mDynamicManager && mDynamicManager.mPageNo >= 3) {//第三页开始，不在显示topbackground
			return;
		}
		List componentList = getComponentList();
		SpringBanner springBanner = HomeManager.getTopBanner(componentList);

		if (null == springBanner) {
			mTopBackground.setVisibility(View.GONE);
			return;
		}
		// Style 1 shows the background; style 2 and every other value hide it and stop here.
		switch (springBanner.bannerStyle) {
			case 1:
				mTopBackground.setVisibility(View.VISIBLE);
				break;
			case 2:
			default:
				mTopBackground.setVisibility(View.GONE);
				return;
		}
		// Missing image sizes fall back to 960x345.
		int imgWidth = springBanner.imageWidth > 0 ? springBanner.imageWidth : 960;
		int imgHeight = springBanner.imageHeight > 0 ? springBanner.imageHeight : 345;

		int screenWidth = DensityUtils.getScreenWidth();
		int padding = DensityUtils.dpToPx(14.0f);

		int left = padding;
		int right = padding;
		// Example: a 1080px screen with 42px padding (14dp at density 3) gives viewWidth 996 and
		// viewHeight 498; with 960x345, wrapHeight = (int) (996 * 0.359) = 357.
		int viewWidth = screenWidth - left - right;
		int viewHeight = (int) (viewWidth * 0.5f);
		int wrapHeight = (int) (viewWidth * (imgHeight * 1.0f / imgWidth));
		// Cell type 111603 selects the image-ratio height and a light gray fallback background;
		// other types use half the width and white.
		boolean isLucid = "111603".equals(springBanner.cellType);
		int defaultBgColor = isLucid ? R.color.color_F5F5F5 : R.color.white;
		mRootView.setBackgroundColor(ColorUtils.parseColor(mCommonBgColor, getResources().getColor(defaultBgColor)));
		int height = isLucid ? wrapHeight : viewHeight;
		// Without a big-sale color the first banner's usual color tints the background and the
		// height shrinks: half for the image-ratio case, two thirds otherwise, e.g. 498 / 3 * 2 =
		// 332 in integer math.
		if (TextUtils.isEmpty(springBanner.bigSaleColor)) {
			if (!CollectionUtils.isEmpty(springBanner.getBannerList())) {
				ImageBIModule module = springBanner.getBannerList().get(0);
				if (module != null && !TextUtils.isEmpty(module.usuallyColor)) {
					((HomeTopBackgroundWidget) mTopBackground).setColor(ColorUtils.parseColorWithDefaultRes(module.usuallyColor, R.color.color_f0f0f0), false);
				}
			}

			if (isLucid) {
				height = height / 2;
			} else {
				height = height / 3 * 2;
			}
		} else {
			((HomeTopBackgroundWidget) mTopBackground).setColor(ColorUtils.parseColorWithDefaultRes(springBanner.bigSaleColor, R.color.color_f0f0f0), true);
			// With a big-sale color, 5dp above and below plus any extra height from the scale
			// event are added.
			height += DensityUtils.dpToPx(5) * 2 + extraHeight;
		}

		// A hot-key row under the banner adds 36dp.
		if (HomeManager.hasHotKeyRow(componentList)) {
			height += DensityUtils.dpToPx(36);
		}

		ViewGroup.LayoutParams layoutParams = mTopBackground.getLayoutParams();
		if (null != layoutParams) {
			// The stored base height includes the title bar plus 5px. The applied height subtracts
			// scroll and adds pull, like updateTopBackground, including the clamp to zero.
			mTopBackgroundHeight = height + StatusBarHelper.getTitleHeight(mTitleLayout) + 5;
			int appliedHeight = mTopBackgroundHeight - mScrolledY2 + mHeaderOffset;
			layoutParams.height = appliedHeight < 0 ? 0 : appliedHeight;
		}
		mTopBackground.setLayoutParams(layoutParams);
	}

	/**
	 * Throttle timestamp shared by both count-down refresh paths; a call within 3 s of the last
	 * accepted one is ignored, whichever path made it.
	 */
	long time;

	public void onPelriToCountDownRefresh(final String dataRefId) {
		// Returns early while a previous request is still in flight or within the 3 s throttle
		// window.
		if (System.currentTimeMillis() - time < 3000 || isRefreshing) {
			return;
		}
		isRefreshing = true;
		time = System.currentTimeMillis();
		HomeManager dynamicManager = mDynamicManager;
		HomeDataListeners.DataCallback<JSONArray> callback = new HomeDataListeners.DataCallback<JSONArray>() {
			@Override
			public void onSuccess(JSONArray result) {
				if (!activityIsAlive()) {
					return;
				}
				isRefreshing = false;
				if (null == result || result.length() <= 0) {
					return;
				}

				try {
					// The returned cards replace the card whose bizId equals dataRefId.
					updateBizIdData(result, dataRefId);
				} catch (Throwable e) {
					ErrorReporter.logWarn(e);
				}
			}

			@Override
			public void onFail(int code, String desc) {
				if (!activityIsAlive()) {
					return;
				}
				isRefreshing = false;
			}
		};
		if (!StringUtils.isEmpty(dataRefId)) {
			dynamicManager.countDownRefresh(dataRefId, callback);
		}
	}

	public void onDynamicCountDownRefresh(final DynamicCell dynamicModel) {
		// The in-flight flag lives on each cell, so cells track their own requests, while the 3 s
		// throttle is shared with onPelriToCountDownRefresh.
		if (System.currentTimeMillis() - time < 3000 || dynamicModel.isRefreshing) {
			return;
		}

		dynamicModel.isRefreshing = true;
		time = System.currentTimeMillis();
		String bizName = dynamicModel.extras.optString("bizName");
		KCountDownView.CountDownModel countDownModel = JsonUtils.parseObject(dynamicModel.extras.optString("countDown"), KCountDownView.CountDownModel.class);

		HomeManager dynamicManager = mDynamicManager;
		HomeDataListeners.DataCallback<JSONArray> callback = new HomeDataListeners.DataCallback<JSONArray>() {
			@Override
			public void onSuccess(JSONArray result) {
				if (!activityIsAlive()) {
					return;
				}

				dynamicModel.isRefreshing = false;
				// refreshCount is bumped on success and on failure alike, so it counts finished attempts.
				dynamicModel.refreshCount++;
				if (null == result || result.length() <= 0) {
					return;
				}

				try {
					// The returned cards replace the card that contains this cell.
					updateWellChosenData(result, dynamicModel);
				} catch (Throwable e) {
					ErrorReporter.logWarn(e);
				}
			}

			@Override
			public void onFail(int code, String desc) {
				if (!activityIsAlive()) {
					return;
				}

				dynamicModel.isRefreshing = false;
				dynamicModel.refreshCount++;
			}
		};
		// A request goes out only with a non-empty bizName and a countDown that parses to a model.
		if (!StringUtils.isEmpty(bizName) && countDownModel != null) {
			dynamicManager.countDownRefresh(bizName, callback);
		}

	}

	private void updateBizIdData(JSONArray result, String bizId) {
		// Finds the first card whose extras bizId equals bizId, splices the parsed cards into its
		// place and resets the engine. Example: [A, B(bizId x), C] with parsed [D, E] becomes [A,
		// D, E, C].
		GroupBasicAdapter adapter = mTangramEngine.getService(GroupBasicAdapter.class);
		if (adapter != null) {
			List groups = adapter.getGroups();
			if (CollectionUtils.isEmpty(groups)) {
				return;
			}

			for (int i = 0; i < groups.size(); i++) {
				Object o = groups.get(i);
				if (o instanceof Card) {
					Card card = (Card) o;
					String id = card.extras.optString("bizId");
					if (StringUtils.isNotBlank(id) && id.equals(bizId)) {
						List<Card> cards = mTangramEngine.parseData(result);
						groups.remove(card);
						groups.addAll(i, cards);
						mTangramEngine.setData(groups);
						return;
					}
				}
			}
		}
	}

	private void updateWellChosenData(JSONArray result, BaseCell cell) {
		// Same splice, keyed by the cell's parent card; nothing happens when that card is no
		// longer among the groups.
		GroupBasicAdapter adapter = mTangramEngine.getService(GroupBasicAdapter.class);
		if (adapter != null) {
			List groups = adapter.getGroups();
			if (CollectionUtils.isEmpty(groups)) {
				return;
			}

			int index = groups.indexOf(cell.parent);
			if (index < 0) {
				return;
			}
			List<Card> cards = mTangramEngine.parseData(result);
			groups.remove(cell.parent);
			groups.addAll(index, cards);
			mTangramEngine.setData(groups);
		}
	}

	public void onDealJumpEvent(final DynamicJumpEvent eventJump) {
		// The skip action is tagged with status dynamic before routing; a non-empty URL wins over
		// the activity class.
		if (null != eventJump.action) {
			eventJump.action.startBuild().buildStatus("dynamic").commit();
		}

		if (!TextUtils.isEmpty(eventJump.url)) {
			com.quanoto.core.center.router.Router.with(getContext()).url(eventJump.url).putExtra("com_quanoto_modules_track_skip_action", eventJump.action).start();
		} else {
			com.quanoto.core.center.router.Router.with(getContext()).to(eventJump.activityClass).putExtra("com_quanoto_modules_track_skip_action", eventJump.action).start();
		}
	}

	public void onBannerLooped(final BannerColorChangeModel colorModel) {
		if (null == colorModel) {
			return;
		}

		int lastColor = ColorUtils.parseColorWithDefaultRes(colorModel.lastCorlor, R.color.color_f0f0f0);
		int nextColor = ColorUtils.parseColorWithDefaultRes(colorModel.nextColor, R.color.color_f0f0f0);
		// Blends the two banner colors by positionOffset so the top background follows a swipe;
		// offset 0.5 gives the midpoint, and unparseable colors fall back to f0f0f0.
		int color = ColorUtils.blendColor(lastColor, nextColor, colorModel.positionOffset);
		((HomeTopBackgroundWidget) mTopBackground).setColor(color, false);
	}

	public void onReceiveDynamicEvent(Event event) {
		// Called through BusSupport by the method name given in registerDynamicEvent, so renaming
		// it stops delivery. Only events from a DynamicEventProducer are dispatched, by type
		// string; other types are ignored.
		if (event == null || null == event.eventContext || !(event.eventContext.producer instanceof DynamicEventProducer)) {
			return;
		}

		DynamicEventProducer baseEvent = (DynamicEventProducer) event.eventContext.producer;
		switch (baseEvent.getType()) {
			case "type_update_scale_back_height":
				if (null != baseEvent.getEvent()) {
					// The payload is an Integer of extra height passed to the big-sale branch of
					// updateTopBackgroundParams.
					updateTopBackgroundParams((Integer) baseEvent.getEvent());
				}
				break;
			case "type_jump":
				onDealJumpEvent((DynamicJumpEvent) baseEvent.getEvent());
				break;
			case "type_banner_loop":
				onBannerLooped((BannerColorChangeModel) baseEvent.getEvent());
				break;
			case "type_dynamic_count_down_refresh":
				onDynamicCountDownRefresh((DynamicCell) baseEvent.getEvent());
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityEntranceShow(FloatAdvertise advertise) {
		if (mRootView == null) {
			return;
		}

		// An existing manager keeps its original advertise; the new one is used only when none
		// existed yet.
		if(mActivityEntranceManager == null){
			mActivityEntranceManager = new com.quanoto.modules.main.manager.ActivityEntranceManager();
			mActivityEntranceManager.mAdvertise = advertise;
		}

		mActivityEntranceManager.show(getContext(), mTitleLayout);
	}

	/**
	 * EventBus calls the onEventMainThread methods by parameter type on the main thread.
	 */
	public void onEventMainThread(QuanotoMessage event) {
		if (!activityIsAlive() || getActivity() == null) {
			return;
		}

		if (event == null || null == mRootView) {
			return;
		}

		switch (event.mWhat) {
			case 100:
				if (!activityIsAlive()) {
					return;
				}

				// Message 100 reloads unless its payload is one of the two listed strings; a null
				// or non-string payload also reloads.
				if (event.mObj == null || !(event.mObj instanceof String) || (!event.mObj.equals("home_refresh")
						&& !event.mObj.equals("login_trigger_sku_pop_window"))) {
					loadData(true, true);
				}

				break;
			case 120:
				// Message 120 refreshes the one-thing data and rebuilds or updates the
				// second-floor header.
				mOneThingManager.refresh();
				updateOneThingHeader();
				break;

			default:
				break;
		}
	}

	public void onEventMainThread(SearchHotKey event) {
		if (event != null) {
			showSearchHotKey(event);
		}
	}

	private void hotKeyExposureTrack() {
		if (mTitleLayout == null) {
			return;
		}
		// The hot key waits as a title tag until the fragment is resumed; clearing the tag when it
		// is tracked means each hot key is reported once.
		if (mVisibleHint) {
			Object tag = mTitleLayout.getTag(R.id.view_extra_tag3);
			if (tag instanceof SearchHotKey) {
				mTitleLayout.setTag(R.id.view_extra_tag3, null);
				SearchHotKey hotKey = (SearchHotKey) tag;
				BaseAction ea = new ExposureAction().startBuild().buildCurrentPage("searchKeyPage").buildZone("搜索底纹").buildScm(hotKey.scmInfo).commit();
				TrackDispatcher.track(getContext(), ea);
			}
		}
	}

	private void showDefaultSearchHotKey() {
		// The fetched hot key, or null, goes straight to showSearchHotKey.
		HomeSearchHelper.fetch(hotkey -> showSearchHotKey(hotkey));
	}

	private void showSearchHotKey(SearchHotKey hotKey) {
		if (mTitleSearchTxt == null || null == mRootView) {
			return;
		}

		// Text priority: keyShowInBox, then keyInBox, then the default search string; null shows
		// the default.
		if (null == hotKey) {
			mTitleSearchTxt.setText(R.string.default_search_text);
		} else {
			mTitleLayout.setTag(R.id.view_extra_tag3, hotKey);
			hotKeyExposureTrack();
			if (!TextUtils.isEmpty(hotKey.getKeyShowInBox())) {
				mTitleSearchTxt.setText(hotKey.getKeyShowInBox());
			} else {
				if (!TextUtils.isEmpty(hotKey.getKeyInBox())) {
					mTitleSearchTxt.setText(hotKey.getKeyInBox());
				} else {
					mTitleSearchTxt.setText(R.string.default_search_text);
				}
			}
		}
	}

	public void onEventMainThread(NavbarColorEvent event) {
		if (event == null) {
			return;
		}

		// Consumed as a sticky event; white is ignored, so the bar keeps its previous color.
		EventBus.getDefault().removeStickyEvent(event);
		Object object = event.getEvent();

		if (object instanceof String && !"#FFFFFF".equals(object)) {
			mTitleBarManager.navbarColor = (String) object;
			mTitleBarManager.updateStyle(false);
		}
	}

	public void onEventMainThread(JumpTargetTabEvent event) {
		if ((event != null) && (1 == event.getOptType())) {
			// Before initData the manager is null and the sticky event is left in place for
			// initData to consume.
			if (null == mDynamicManager) {
				return;
			}
			EventBus.getDefault().removeStickyEvent(event);
			mDynamicManager.setPageParams(event.mPageId, event.mResNonce, event.mPreviewTimeStamp);

			// Reloads only when setting the params left a non-empty pageParams.
			if (!CollectionUtils.isEmpty(mDynamicManager.pageParams)) {
				loadData(true, true);
			}
		}
	}

	public void onEventMainThread(PelriToHomeRefreshEvent event) {
		// Re-applies the cached JSON to the engine so cells rebind; nothing happens without cached
		// data.
		JSONArray dataArray = mDynamicManager.cachedJsonArray;
		if (null != dataArray && dataArray.length() > 0) {
			mTangramEngine.setData(dataArray);
		}
	}

	public void onEventMainThread(PelriToHomeCountDownEvent event) {
		Object model = event.getDataModel();
		if (model instanceof String) {
			onPelriToCountDownRefresh((String) model);
		}
	}

	@Override
	public void onTitleAction(int id) {
		super.onTitleAction(id);
		// Each branch routes or opens search with a skip action or statistic tagged with this
		// page.
		switch (id) {
			case 32://扫一扫
				com.quanoto.core.center.router.Router.with(getActivity()).url("http://m.mall.example/about?klpn=qrCodePage").putExtra("com_quanoto_modules_track_skip_action",
						new SkipAction().startBuild().buildID("tab1-推荐").buildZone("扫一扫").buildPosition("扫一扫icon").commit()).start();
				break;

			case 16384:// 消息中心
				com.quanoto.core.center.router.Router.with(getContext()).page("messagePage").putExtra("com_quanoto_modules_track_skip_action",
						new SkipAction().startBuild().buildID("tab1-推荐").buildZone("消息中心").buildPosition("消息中心icon").commit()).start();
				StatisticsTracker.trackEvent("首页", "左上角通知", "点击数", null);
				break;

			case 4194304://搜索按钮
				ServiceRegistry.getService(SearchHotKeyView.class).openSkipAction(getActivity(), null);
				StatisticsTracker.trackEvent("分类tab页", "搜索", null);
				break;

		}
	}

	@AutoDataInstrumented
	@Override
	public void onClick(View v) {
		ClickTracker.trackClick(v);
		if (null == v) {
			return;
		}

		int id = v.getId();
		// Only the quick-locate container is handled here.
		if (id == R.id.home_dynamic_quick_locate_container) {
			quickLocateClicked();
		}
	}

	final void quickLocateClicked() {
		int firstVisibleItemPosition = getFirstVisiblePosition();
		// Acts only once the list is at or past getQuickLocatePosition(). INVISIBLE keeps the layout space, unlike the
		// GONE used by scrollToPosition.
		if (mDynamicManager.getQuickLocatePosition() <= firstVisibleItemPosition) {
			if (null != mRecyclerView) {
				mRecyclerView.scrollToPosition(0);
				switchTitleBarAlpha();
				mQuickLocateContainer.setVisibility(View.INVISIBLE);
				HomeQuickLocateHelper.onQuickLocateClicked(getContext());
			}
		}
	}

	private void scrollToPosition(int scrollPosition) {
		if (null != mRecyclerView) {
			mRecyclerView.scrollToPosition(scrollPosition);
			// Scrolling to the top also hides quick-locate and resets the title alpha.
			if (scrollPosition <= 0) {
				mQuickLocateContainer.setVisibility(View.GONE);
				switchTitleBarAlpha();
			}
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerDynamicEvent in onCreateView.
		unregisterDynamicEvent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSecondFloorManger != null) {
			mSecondFloorManger.destroy();
		}
		// EventBus registration lasts from onCreate to onDestroy, across view recreation.
		unregisterEventBus();
	}

	@Override
	public void onBackTop() {
		// While hidden the jump is also flagged for the layout listener from onViewCreated; the
		// scroll itself runs at once either way.
		if (!isVisible()) {
			cacheScrollTop = true;
		}
		scrollToPosition(0);
	}

	protected void onPullDownRefresh() {
		refreshData(true);
		// A pull refresh also resets HomeSearchHelper.
		HomeSearchHelper.reset();
	}

	protected void onPullUpLoadMore() {
		loadMoreData();
	}

	/**
	 * pageParams is dropped before reloading, and the template binaries are fetched again through refreshTemplates().
	 */
	private void refreshData(boolean cleanData) {
		if (null != mDynamicManager.pageParams) {
			mDynamicManager.pageParams.clear();
			mDynamicManager.pageParams = null;
		}
		// cleanData becomes the cache flag of a refresh load.
		loadData(true, cleanData);
		mVersionManager.refreshTemplates(buildLoadTemplateBinaryCallback());
	}

	private void loadMoreData() {
		// Appends the next page (isRefresh false) with cache allowed, unless a load is running or
		// the manager reports no more pages.
		if (!mDataLoading && mDynamicManager.getHasMore()) {
			loadData(false, true);
		}
	}

	private void registerEventBus() {
		EventBus.getDefault().registerSticky(this);
	}

	private void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	private void registerDynamicEvent() {
		if (null != mBusSupport) {
			// Both handlers are wrapped by method name and registered on every onCreateView, then
			// removed in onDestroyView.
			mScaleActivityRefreshHandler = BusSupport.wrapEventHandler(
					"event_type_scale_image_refresh", null,
					HomeDynamicFragment.this, "onScaleActivityRefresh");
			mEventHandler = BusSupport.wrapEventHandler("event_type_normal", null, HomeDynamicFragment.this, "onReceiveDynamicEvent");
			mBusSupport.register(mEventHandler);
			mBusSupport.register(mScaleActivityRefreshHandler);
		}
	}

	private void unregisterDynamicEvent() {
		if (null != mBusSupport) {
			mBusSupport.unregister(mEventHandler);
			mBusSupport.unregister(mScaleActivityRefreshHandler);
		}
	}

	@Override
	public void onReloading() {
		refreshData(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// mVisibleHint must be set before hotKeyExposureTrack so a pending hot key gets reported.
		mVisibleHint = true;
		hotKeyExposureTrack();
		showBottomNavTab();
		// The background flag is cleared and copied to the second-floor controller after it is
		// reset.
		isBackground = false;
		if (mSecondFloorManger != null) {
			mSecondFloorManger.reset();
			mSecondFloorManger.setBackground(isBackground);
		}

		updateActivityEntranceVisiblity();
		mTitleBarManager.resumed = true;
		switchTitleBarAlpha();
		startAutoLoopImageBanner();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops banners, dismisses the direct-to-C pop, pauses the second floor and clears
		// the customer widget cache.
		stopAutoLoopImageBanner();
		if (null != getActivity() && null != mRootView) {
			DirectToCPopView.dismissTopPop((ViewGroup) getActivity().findViewById(R.id.activity_main_root));
		}
		isBackground = true;
		if (mSecondFloorManger != null) {
			mSecondFloorManger.pause();
			mSecondFloorManger.setBackground(isBackground);
		}
		CustomerWidgetCache.getInstance().clear();
	}

	protected void stopAutoLoopImageBanner() {
		// Stop auto scrolling of the looping banners in the list
		View listView = getListView();
		// Only attached children are visited, so banners scrolled out of view are not stopped
		// here.
		if (listView instanceof ViewGroup) {
			int childCount = ((ViewGroup) listView).getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = ((ViewGroup) listView).getChildAt(i);
				if (childAt instanceof com.quanoto.modules.main.widget.AutoScrollBanner) {
					((com.quanoto.modules.main.widget.AutoScrollBanner) childAt).stopAutoScroll();
				}
			}
		}

	}

	protected void startAutoLoopImageBanner() {
		View listView = getListView();
		// Restarts auto scroll on banners that are attached when the fragment resumes.
		if (listView instanceof ViewGroup) {
			int childCount = ((ViewGroup) listView).getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = ((ViewGroup) listView).getChildAt(i);
				if (childAt instanceof com.quanoto.modules.main.widget.AutoScrollBanner) {
					((com.quanoto.modules.main.widget.AutoScrollBanner) childAt).startAutoScroll();
				}
			}
		}
	}

	protected int getDataListSize() {
		// Counts top-level entries of the cached JSON, 0 when none is cached.
		return (mDynamicManager == null || mDynamicManager.cachedJsonArray == null) ? 0 : mDynamicManager.cachedJsonArray.length();
	}

	protected View getListView() {
		return mRecyclerView;
	}

	@Override
	public void onVisibilityChanged(boolean visibility) {
		// The base call runs only when baseDotBuilder exists, after status dynamic is added to its
		// attributes.
		if (baseDotBuilder != null) {
			baseDotBuilder.attributeMap.put("status", "dynamic");
			super.onVisibilityChanged(visibility);
		}
	}

	private void updateActivityEntranceVisiblity() {
		if(mActivityEntranceManager !=null){
			mActivityEntranceManager.show(getContext(),mTitleLayout);
		}
	}

	@Override
	public boolean shouldFlowTrack() {
		return true;
	}

	@Override
	public String getStatisticPageType() {
		// These overrides give the base fragment this page's tracking type and ids.
		return "homePage";
	}

	@Override
	public String getSpmbPageID() {
		return "page_kla_homepage";
	}

	@Override
	public String getStatisticPageID() {
		return "tab1-推荐";
	}

	@Override
	public boolean buildCommDotMap() {
		return true;
	}

	/*
	 * Set the header of the refresh control
	 */
	protected void setRefreshHeader() {
		// Asks the host activity for the one-thing manager only when none is set yet.
		if (mOneThingManager == null) {
			FragmentActivity appContext = getActivity();
			if (appContext instanceof OneThingManagerProvider) {
				mOneThingManager = ((OneThingManagerProvider) appContext).getOneThingManager();
			}
		}

		mTitleBarHeight = StatusBarHelper.getTitleHeight(mTitleLayout);
		// With a shown one-thing manager the second-floor controller takes over the header;
		// otherwise the bear header is installed.
		if (mOneThingManager != null && mOneThingManager.isShow()) {
			mSecondFloorManger = new HomeSecondFloorController(HomeDynamicFragment.this,
					mMainActivityView, mOneThingManager, mRefreshLayout, getListView(), mTitleBarHeight);
		} else {
			setNormalHeader();
		}
		mRefreshLayout.setOnMultiPurposeListener(buildMultiPurposeListener());
		// disable BounceEffect
		mRefreshLayout.setEnableOverScrollBounce(false);
	}

	private void setNormalHeader() {
		// Skips when a bear header is already installed; otherwise installs the cached one, zeroes
		// the content child's top margin and pushes the whole layout below the title bar.
		boolean isSameHeader = mRefreshLayout.getRefreshHeader() instanceof QuanotoBearHeader;
		if (!isSameHeader) {
			if (mNormalHeader == null) {
				mNormalHeader = new QuanotoBearHeader(getContext());
			}
			mRefreshLayout.setRefreshHeader(mNormalHeader);
			if (mRefreshLayout.getChildAt(1) != null) {
				((ViewGroup.MarginLayoutParams) mRefreshLayout.getChildAt(1).getLayoutParams()).topMargin = 0;
			}
			((ViewGroup.MarginLayoutParams) mRefreshLayout.getLayoutParams()).topMargin = mTitleBarHeight;
		}
	}

	protected SimpleMultiPurposeListener buildMultiPurposeListener() {
		return new SimpleMultiPurposeListener() {
			// Refresh and load more go through the fragment's own OnRefreshLoadMoreListener
			// methods, so these stay empty.
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
			}

			@Override
			public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
				// The top background follows the pull first, whether or not a second floor exists.
				onHeaderMovingInner(refreshHeader, isDragging, percent, offset, headerHeight, maxDragHeight);
				if (mSecondFloorManger != null) {
					HomeSecondFloorController secondFloorManager = mSecondFloorManger;
					OneThingManager oneThingManager = secondFloorManager.mOneThingManager;
					if (oneThingManager != null && oneThingManager.getSecondModel() != null && oneThingManager.isShow()) {
						// titleOffset minus the title bar height is the raw pull offset; progress
						// is offset / floorHeight, e.g. 150 / 300 = 0.5.
						int titleOffset = secondFloorManager.mTitleBarHeight + offset;
						if (secondFloorManager.mMainActivityView != null) {
							secondFloorManager.mMainActivityView.onTitleOffset(titleOffset);
							if (secondFloorManager.floorHeight > 0) {
								secondFloorManager.mMainActivityView.onSecondFloorProgress((titleOffset - secondFloorManager.mTitleBarHeight) * 1.0f
										/ secondFloorManager.floorHeight);
							}
						}
						// Back at rest, the cover scale and indicator alpha reset, and the cover
						// is shown again unless the layout is auto-displaying.
						if (offset <= 0) {
							secondFloorManager.videoWidget.scaleCoverView(1.0f);
							secondFloorManager.indicatorWidget.setAlpha(1.0f);
							if (!secondFloorManager.mRefreshLayout.isAutoDisplay()) {
								secondFloorManager.showCover();
								secondFloorManager.setAutoExpand(false);
							}
						}
						int videoOffset = secondFloorManager.mTitleBarHeight + offset;
						OneThingManager videoManager = secondFloorManager.mOneThingManager;
						if (videoManager != null && videoManager.getSecondModel() != null) {
							int videoHeight = videoManager.getSecondModel().getVideoHeight();
							// Dragging while the video auto-plays stops it
							if (isDragging && secondFloorManager.autoPlaying) {
								// Dragging during auto play cancels messages 5 and 3, stops the
								// video and records where it stopped.
								secondFloorManager.getHandler().removeMessages(5);
								secondFloorManager.getHandler().removeMessages(3);
								secondFloorManager.videoWidget.stopVideo();
								secondFloorManager.autoPlaying = false;
								TrackDispatcher.track(secondFloorManager.mActivity, new ResponseAction().startBuild()
										.buildCategory("response")
										.buildExtKey("stop_at", String.valueOf(secondFloorManager.videoWidget.getVideoStopedTime()))
										.buildActionType("自动下拉手动停止播放")
										.buildID("tab1-推荐").buildZone("A_二楼ONE物入口")
										.buildScm(videoManager.getSecondModel().getScmInfo()).commit());
							}
							// Past the video height the cover scales up at twice the overshoot
							// rate. Example: videoHeight 400 and videoOffset 500 give scale 100 *
							// 2 / 400 + 1 = 1.5 and alpha 400 / 500 = 0.8; an alpha below 0.3
							// becomes 0.
							if (videoOffset >= videoManager.getSecondModel().getVideoHeight()) {
								secondFloorManager.indicatorWidget.showCheckMoreLabel();
								secondFloorManager.videoWidget.scaleCoverView((videoOffset - videoHeight) * 2.0f / videoHeight + 1.0f);
								float coverAlpha = (float) videoHeight / videoOffset;
								if (Float.compare(coverAlpha, 0.3f) < 0) {
									coverAlpha = 0.0f;
								}
								secondFloorManager.indicatorWidget.setAlpha(coverAlpha);
								secondFloorManager.videoWidget.setAlpha(coverAlpha);
							}
						}
						// The indicator stays invisible below a quarter of maxPercent, then ramps:
						// with maxPercent 1, percent 0.375 gives (0.375 - 0.25) / 0.25 = 0.5.
						float maxPercent = secondFloorManager.floorRate > 0.0f ? secondFloorManager.floorRate : 1.0f;
						if (percent > 0.0f) {
							if (percent < maxPercent * 0.25) {
								secondFloorManager.indicatorWidget.setAlpha(0.0f);
							} else if (percent <= maxPercent) {
								float labelAlpha = (percent - 0.25f * maxPercent) / (0.25f * maxPercent);
								secondFloorManager.indicatorWidget.setAlpha(labelAlpha > 1.0f ? 1.0f : labelAlpha);
							}
							// The video layer follows the pull, but its translation stops where it
							// would pass the bottom of the layout.
							int translationY = Math.min(offset - secondFloorManager.videoWidget.getHeight() + secondFloorManager.mTitleBarHeight,
									secondFloorManager.mRefreshLayout.getLayout().getHeight() - secondFloorManager.videoWidget.getHeight());
							secondFloorManager.videoLayer.setTranslationY(translationY);
							secondFloorManager.floorLayer.setVisibility(View.VISIBLE);
							float ratio = percent / maxPercent;
							// Background alpha is half the ratio below 1 and jumps to 1 at or
							// above it.
							float bgAlpha = ratio >= 1.0f ? 1.0f : ratio < 0.0f ? 0.0f : ratio * 0.5f;
							secondFloorManager.videoLayer.setAlpha(bgAlpha);
						} else {
							secondFloorManager.floorLayer.setVisibility(View.INVISIBLE);
						}
						// Pulling past 70% of the screen height minus 50dp opens the second floor.
						if (offset * 1.0f / (DensityUtils.getScreenHeight(secondFloorManager.mActivity)
								- DensityUtils.dpToPx(50)) >= 0.7f) {
							secondFloorManager.openSecondFloor();
						}
					}
				}
				// The title fades out with the pull only when a second-floor model is shown.
				if (mOneThingManager != null && mOneThingManager.isShow() && mOneThingManager.getSecondModel() != null) {
					updateTitleBarVisibility(percent);
				}
			}

			@Override
			public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
				super.onStateChanged(refreshLayout, oldState, newState);
				try {
					// A 25 ms vibration marks the move from release-to-refresh to
					// release-to-two-level; errors, such as a null activity, are ignored.
					if (newState == RefreshState.ReleaseToTwoLevel && oldState == RefreshState.ReleaseToRefresh) {
						((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(25);
					}
				} catch (Exception ignored) {

				}
			}
		};
	}

	public boolean isStill() {
		// True only when the scroll estimate is exactly zero.
		return mScrolledY2 == 0;
	}

	public boolean isTwoFloorPlaying() {
		return mSecondFloorManger != null ? mSecondFloorManger.autoPlaying : false;
	}

	/**
	 * True between onPause and onResume and copied to the second-floor controller; a backgrounded
	 * controller skips the auto open.
	 */
	boolean isBackground;

	/** 自动刷新到二楼 */
	protected void autoScrollToSecondFloorDelay() {
		//不展示一物一码的时候不用自动滚动到二楼
		if (null == mOneThingManager || getDataListSize() < 0 || mOneThingManager.getSecondModel() == null || !mOneThingManager.isShow()) {
			return;
		}
		// Auto open needs show type 1, no earlier auto open, no existing dialog and the daily
		// allowance; when the daily check fails the controller is reset instead.
		if (mSecondFloorManger != null) {
			HomeSecondFloorController secondFloorManager = mSecondFloorManger;
			OneThingManager oneThingManager = secondFloorManager.mOneThingManager;
			if (oneThingManager != null && oneThingManager.getSecondModel() != null && oneThingManager.isShow()
					&& !secondFloorManager.autoShown && 1 == oneThingManager.getSecondModel().getShowType()
					&& !secondFloorManager.checkExistDialog()) {
				if (!HomeSecondFloorController.canAutoShowToday()) {
					secondFloorManager.reset();
				} else if (!secondFloorManager.isBackground && PreferenceUtils.getBoolean("home_two_floor", true)
						&& !secondFloorManager.autoPlaying) {
					secondFloorManager.autoPlaying = true;
					secondFloorManager.autoShown = true;
					// autoPlaying and autoShown are set before message 2 is posted, with a 200 ms
					// delay, so repeated refreshes do not queue it again.
					secondFloorManager.getHandler().sendEmptyMessageDelayed(2, 200L);
				}
			}
		}
	}

	private void updateTitleBarVisibility(final float percent) {
		// Example: percent 0.4 gives alpha 0.6; at 1 or more the title is transparent and GONE,
		// and it returns once the pull drops below 1.
		mTitleLayout.setAlpha(1 - Math.min(percent, 1.0f));
		if (mTitleLayout.isShown() && (percent >= 1.0f)) {
			mTitleLayout.setVisibility(View.GONE);
		} else if (!mTitleLayout.isShown() && percent < 1.0f) {
			mTitleLayout.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * Hide the bottom menu bar
	 */
	protected void hideBottomNavTab() {
		// Only a MainActivity host has a bottom tab bar and float advertise to hide.
		FragmentActivity activity = getActivity();
		if (activity instanceof MainActivity) {
			((MainActivity) activity).onHideTab();
			((MainActivity) activity).hideFloatAdvertiseView();
		}
	}

	/*
	 * Show the bottom menu bar
	 */
	protected void showBottomNavTab() {
		// Only a MainActivity host has a bottom tab bar and float advertise to show; onResume
		// calls this.
		FragmentActivity activity = getActivity();
		if (activity instanceof MainActivity) {
			((MainActivity) activity).onShowTab();
			((MainActivity) activity).showFloatAdvertiseView();
		}
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// Pull-up load more goes through loadMoreData and its loading guard.
		onPullUpLoadMore();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// The refresh is recorded against the second-floor zone only when that floor is shown,
		// then the page reloads.
		if (mOneThingManager != null && mOneThingManager.isShow()) {
			TrackDispatcher.track(getContext(), new ResponseAction().startBuild()
					.buildCategory("response").buildActionType("刷新首页")
					.buildID("tab1-推荐")
					.buildZone("A_二楼ONE物入口").commit());
		}
		onPullDownRefresh();

	}

	@Override
	public void handleMessage(Message msg) {

	}
}
