/*
 * Shows the home feed: a Tangram engine renders cells built from JSON pages, a refresh layout
 * drives pull-to-refresh and load-more, and a title bar holder and background manager follow the
 * scroll offset. onCreate builds the holders and registers for sticky EventBus events.
 * onCreateView inflates the root once, and initData binds the engine and starts loadData(true,
 * true). Each result goes through handlerNetSuccess or handlerNetFailed, which replace or append
 * engine data, record page versions and switch load-more on or off. Scroll callbacks drive auto
 * load-more, the quick-locate button and the promotion strip. Bus events and resume checks either
 * reload the first page or patch single cards in place.
 */
package com.quanoto.modules.main.controller

import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quanoto.annotation.NotProguard
import com.quanoto.base.handler.WeakHandler
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.base.service.search.key.SearchHotKey
import com.quanoto.base.ui.backtop.BackTopable
import com.quanoto.base.util.StringUtils
import app.util.ToastUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.base.util.ColorUtils
import com.quanoto.core.center.router.Router
import com.quanoto.base.util.LogUtils
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.modules.brick.component.ComponentCallback
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.title.MsgManager
import com.quanoto.modules.pelrito.context.DXPageContextProvider
import com.quanoto.modules.event.JumpTargetTabEvent
import com.quanoto.modules.event.OrderEvent
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.csection.locate.DirectToCPopView
import com.quanoto.modules.main.csection.widget.tab.HomeCSectionTabManager
import com.quanoto.modules.main.debug.DebugLog
import com.quanoto.modules.main.pelrito.event.PelriToHomeCountDownEvent
import com.quanoto.modules.main.pelrito.event.PelriToHomeRefreshEvent
import com.quanoto.modules.main.dynamic.event.BannerColorChangeModel
import com.quanoto.modules.main.dynamic.event.DynamicEventProducer
import com.quanoto.modules.main.dynamic.event.DynamicJumpEvent
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.model.HomeResponseModel
import com.quanoto.modules.main.dynamic.model.PromotionPopModel
import com.quanoto.modules.main.dynamic.widget.AnimSwitcher
import com.quanoto.modules.main.dynamic.widget.HomeGameWidget
import com.quanoto.modules.main.dynamic.widget.customer.CustomerWidgetCache
import com.quanoto.modules.main.dynamic.widget.customer.KCountDownView
import app.main.modules.home.manager.HomeQuickLocateHelper
import com.quanoto.modules.main.manager.ActivityEntranceManager
import com.quanoto.modules.main.manager.CartSpacingHelper
import app.main.modules.home.manager.DxTemplateParser
import com.quanoto.modules.main.manager.HomeBgManager
import com.quanoto.modules.main.manager.HomeConfigManager
import com.quanoto.modules.main.manager.HomeDataRequester
import app.main.modules.home.manager.HomeTangramManager
import app.main.modules.home.manager.HomeSearchHelper
import app.main.modules.net.callback.HomeDataListeners
import com.quanoto.modules.main.manager.HomeLoadMoreRequester
import com.quanoto.modules.main.manager.HomeManager
import com.quanoto.modules.main.manager.HomeEvneLorManager
import com.quanoto.modules.main.manager.HomeVersionManager
import com.quanoto.modules.main.manager.OldHomeConfigHolder
import com.quanoto.modules.main.model.HomeConfigModel
import com.quanoto.modules.main.model.PageVersion
import com.quanoto.modules.main.model.advertise.FloatAdvertise
import com.quanoto.modules.main.widget.AutoScrollBanner
import com.quanoto.modules.main.widget.onething.HomeSmartRefreshLayout
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.ExposureAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.track.ut.UTResponseAction
import com.bradelor.refresh.api.RefreshHeader
import com.bradelor.refresh.api.RefreshLayout
import com.bradelor.refresh.listener.SimpleMultiPurposeListener
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener
import com.bradelor.refresh.constant.RefreshState
import com.bradelor.refresh.header.QuanotoBearHeader
import com.bradelor.utils.DensityUtils
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import com.taobao.tao.log.TLog
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.eventbus.BusSupport
import com.tmall.wireless.tangram.eventbus.Event
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram.structure.BaseCell

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.util.Collections

import org.json.JSONArray

/**
 * Besides the fragment role, this class receives refresh and load-more callbacks from the refresh
 * layout, retry taps from the loading view, clicks on the quick-locate button, and
 * activity-entrance callbacks. Most of its state lives only on this instance. The refresh interval
 * and the toast throttle time are in the companion object, so every instance shares them.
 */
open class HomeDynamicFragmentV5 : BaseFragment(), View.OnClickListener, NotProguard, WeakHandler.MessageCallback, BackTopable, ActivityEntranceManager.ActivityEntranceCallback, LoadingView.NetWrongRefreshListener, OnRefreshLoadMoreListener {
    /**
     * Set by onBackTop while the fragment is not visible. The one-shot global layout listener
     * added in onViewCreated reads it, clears it and scrolls to the top after the next layout.
     */
    private var cacheScrollTop: Boolean = false
    private var mActivityEntranceManager: ActivityEntranceManager? = null
    private lateinit var mBgManager: HomeBgManager
    private var mBusSupport: BusSupport? = null
    /**
     * True from the start of loadData until loadComplete. loadMoreData and checkRefreshHomeData
     * skip while it is set, so only one page request runs at a time.
     */
    private var mDataLoading: Boolean = false
    private var mEventHandler: EventHandlerWrapper? = null
    private var mHeaderOffset: Int = 0
    private lateinit var mHomeManager: HomeManager
    private lateinit var mHomeEvnelorManager: HomeEvneLorManager
    /**
     * elapsedRealtime of the last version check, or of the initial load. It is set in initData so
     * that the first onResume does not check again at once.
     */
    private var mLastCheckHomeRefreshTime: Long = 0
    private lateinit var mLoadingView: LoadingView
    /**
     * Set only when the host is a MainActivity. It receives the list's scroll state and the
     * scrolled Y on every scroll event.
     */
    protected var mMainActivityView: MainActivity.MainActivityView? = null
    protected var mNormalHeader: RefreshHeader? = null
    private lateinit var mPromotionPopImg: QuanotoImageView
    private lateinit var mQuickLocateContainer: View
    private lateinit var mRecyclerView: RecyclerView
    protected var mRefreshLayout: HomeSmartRefreshLayout? = null
    protected var mRootView: View? = null
    private var mScaleActivityRefreshHandler: EventHandlerWrapper? = null
    private var mTangramEngine: TangramEngine? = null
    private var mTitleBarLayout: LinearLayout? = null
    private lateinit var mTitleBarManager: OldHomeConfigHolder
    private var mVersionManager: HomeVersionManager? = null
    /**
     * True between onResume and onStop. While it is false, a hot key stays stored on the title bar
     * tag and its exposure waits for the next resume.
     */
    private var mVisibleHint: Boolean = false
    /**
     * Height in pixels last computed in showPromotionPop. checkPromotionPopShow compares the
     * quick-locate row's top against it, and it is 0 until the strip has been shown once.
     */
    private var promotionPopHeight: Int = 0
    /**
     * Wall-clock time in ms when the last countdown request started. Both countdown refresh
     * methods read and write it, so they throttle each other.
     */
    var time: Long = 0
    /**
     * Fed with the layout manager and dy on every scroll event. getScrolledY feeds the title bar,
     * the background, the main activity view and isStill.
     */
    private val mScrollState: ScrollStateTracker = ScrollStateTracker()
    /**
     * Pending flag for onPelriToCountDownRefresh only. Per-cell countdowns use
     * DynamicCell.isRefreshing instead.
     */
    private var isCountDownRefreshing: Boolean = false

    companion object {
        private var CHECK_REFRESH_HOME_INTERVAL: Long
        private const val CHECK_REFRESH_MAX_COST_TIME = 500L
        /**
         * Shared by every instance. Only isFastToast writes it, and only when it lets a toast
         * through.
         */
        private var lastClickTime: Long = 0
        /**
         * Used as a raw pixel value: it is the loading view's top margin, and it is added to the
         * title bar height for the first background reset in initView.
         */
        private const val loadingPaddingTop = 20

        /**
         * Returns true when the last accepted call was less than 1000 ms ago, and leaves the
         * stored time unchanged in that case. For example, after a call is accepted at t=0, a call
         * at t=600 returns true and a call at t=1200 returns false and stores 1200. A zero or
         * negative difference, such as after a clock change, counts as not fast and resets the
         * time.
         */
        fun isFastToast(): Boolean {
            val sysTime = System.currentTimeMillis()
            var isFastOP = false
            val curOpTime = sysTime - lastClickTime
            if (0 < curOpTime && curOpTime < 1000) {
                isFastOP = true
            } else {
                lastClickTime = sysTime
            }
            return isFastOP
        }

        init {
            ReportUtil.addClassCallTime(-469806757)
            ReportUtil.addClassCallTime(-270675547)
            ReportUtil.addClassCallTime(439180112)
            ReportUtil.addClassCallTime(-1201612728)
            ReportUtil.addClassCallTime(-245145150)
            ReportUtil.addClassCallTime(1340548499)
            ReportUtil.addClassCallTime(-1032179276)
            ReportUtil.addClassCallTime(-2024340230)
            // Default interval between version checks on resume: 600000 ms, which is 10 minutes. A
            // HomeConfigModel with refreshTimeV5 > 0 replaces it.
            CHECK_REFRESH_HOME_INTERVAL = 600000
        }
    }

    /**
     * The holders are created before registerEventBus. Registering for sticky events can deliver a
     * stored HomeConfigModel at once, and that handler uses mTitleBarManager and mBgManager.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (activity is MainActivity) {
            mMainActivityView = (activity as MainActivity).mainActivityView
        }
        mTitleBarManager = OldHomeConfigHolder(activity)
        mBgManager = HomeBgManager(context)
        mHomeEvnelorManager = HomeEvneLorManager()
        baseDotBuilder.track = true
        extractArgsInfo()
        registerEventBus()
    }

    /**
     * The advertise comes from the "activity_icon_entrance" argument, or else from a host that
     * implements ActivityEntranceHost. The manager is created only when one of them supplies an
     * advertise. With no arguments bundle at all, the host is not asked.
     */
    private fun extractArgsInfo() {
        val bundle = arguments
        if (bundle != null) {
            var advertise = bundle.getSerializable("activity_icon_entrance") as FloatAdvertise?
            if (advertise == null) {
                val activity = activity
                if (activity is ActivityEntranceManager.ActivityEntranceHost) {
                    advertise = activity.onActivityEntranceGet() as FloatAdvertise?
                }
            }
            if (advertise != null) {
                mActivityEntranceManager = ActivityEntranceManager()
                mActivityEntranceManager!!.mAdvertise = advertise
            }
        }
    }

    /**
     * The root view is cached for the whole life of the fragment. initView and initData, and so
     * the first loadData, run only on the first call. On later calls the cached root is detached
     * from its old parent, because a view cannot be added to a second parent. registerDynamicEvent
     * needs mBusSupport, which initDynamic sets inside initData, so it has to run after that.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        if (mRootView == null) {
            mRootView = layoutInflater.inflate(R.layout.home_dynamic_fragment_v5, viewGroup, false)
            initView()
            initData()
        } else {
            val parent = mRootView!!.parent
            if (parent is ViewGroup) {
                parent.removeView(mRootView)
            }
        }
        showDefaultSearchHotKey()
        registerDynamicEvent()
        return mRootView
    }

    /**
     * Adds a listener on every view creation. The listener removes itself after its first global
     * layout, so a pending scroll-to-top from onBackTop is applied once the list has been laid out
     * again.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        mRecyclerView.let {
            mRecyclerView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (cacheScrollTop) {
                        cacheScrollTop = false
                        scrollToPosition(0)
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    /**
     * Finds the views, inflates and binds the title bar, and prepares the background and the
     * refresh layout. The title bar must be inflated before bgTop reads titleBarHeight, and
     * mTitleBarManager must already exist from onCreate.
     */
    private fun initView() {
        mQuickLocateContainer = mRootView!!.findViewById(R.id.home_dynamic_quick_locate_container)
        mPromotionPopImg = mRootView!!.findViewById(R.id.home_dynamic_promotion_pop_image)
        mQuickLocateContainer.setOnClickListener(this)
        mRefreshLayout = mRootView!!.findViewById(R.id.home_dynamic_list_layout)
        mRecyclerView = mRootView!!.findViewById(R.id.home_dynamic_listview)
        mLoadingView = mRootView!!.findViewById(R.id.home_dynamic_loading)
        mLoadingView.setLoadingTransLate()
        mLoadingView.setOnNetWrongRefreshListener(this)
        // If the loading view's layout params are not margin params, the cast throws and the
        // margin is left unchanged.
        try {
            (mLoadingView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = loadingPaddingTop
        } catch (e: Exception) {
        }
        mTitleBarLayout = mRootView!!.findViewById(R.id.home_dynamic_title)
        // Title bar setup: inflate the bar into its container and bind its child views
        val titleBarManager = mTitleBarManager
        val titleBarLayout = mTitleBarLayout!!
        titleBarManager.mTitleBarLayout = titleBarLayout
        View.inflate(titleBarManager.context, R.layout.home_titlebar, titleBarLayout)
        titleBarManager.statusBarView = titleBarLayout.findViewById<View>(R.id.home_titlebar_status)
        titleBarManager.iconView = titleBarLayout.findViewById<ImageView>(R.id.home_titlebar_icon)
        titleBarManager.switcher = titleBarLayout.findViewById<AnimSwitcher<HomeConfigModel.NoemaModel>>(R.id.home_titlebar_switcher)
        titleBarManager.searchView = titleBarLayout.findViewById<TextView>(R.id.home_titlebar_search)
        titleBarManager.msgView = titleBarLayout.findViewById<ImageView>(R.id.home_titlebar_msg)
        titleBarManager.msgIconView = titleBarLayout.findViewById<TextView>(R.id.home_titlebar_msgicon)
        titleBarManager.scanView = titleBarLayout.findViewById<ImageView>(R.id.home_titlebar_scan)
        titleBarManager.activityContainer = titleBarLayout.findViewById<ViewGroup>(R.id.home_titlebar_activity_container)
        titleBarManager.activityImage = titleBarLayout.findViewById<QuanotoImageView>(R.id.home_titlebar_activity)
        // The switcher factory is installed before setConfig, so that the config's noema items
        // have a factory to build their views.
        titleBarManager.switcher?.setFactory(OldHomeConfigHolder.NoemaViewFactory(titleBarManager))
        titleBarManager.searchView?.setOnClickListener(titleBarManager)
        titleBarManager.msgView?.setOnClickListener(titleBarManager)
        titleBarManager.scanView?.setOnClickListener(titleBarManager)
        // The status bar placeholder only takes space where the layout draws behind the status bar
        if (Build.VERSION.SDK_INT >= 23) {
            titleBarManager.statusBarView?.layoutParams?.height = DensityUtils.getStatusBarHeight(titleBarManager.context)
            titleBarManager.statusBarView?.requestLayout()
        } else {
            titleBarManager.statusBarView?.layoutParams?.height = 0
            titleBarManager.statusBarView?.requestLayout()
        }
        // Starts the title bar from a zero scroll position and a zero background offset, matching
        // a list that has not been scrolled yet.
        titleBarManager.onScrolled(0, 0)
        // The holder is cast to MsgManager.MsgView. If it does not implement that interface, a
        // ClassCastException is thrown here.
        titleBarManager.msgManager = MsgManager(titleBarManager as MsgManager.MsgView)
        titleBarManager.msgManager?.register()
        // Applies the cached config before any network response arrives. A fresh config is applied
        // later by the HomeConfigModel event handler.
        titleBarManager.setConfig(HomeConfigManager.getCachedConfig())
        val bgManager = mBgManager
        val rootView = mRootView!!
        // For example, a 150 px title bar gives 170. Later resets in handlerNetSuccess and in the
        // custom background height event pass the title bar height without the extra 20.
        val bgTop = mTitleBarManager.titleBarHeight + loadingPaddingTop
        bgManager.init = true
        bgManager.upperBg = rootView.findViewById<View>(R.id.home_upper_bg)
        bgManager.upperBgImage = rootView.findViewById<QuanotoImageView>(R.id.home_upper_bg_img)
        bgManager.lowerBg = rootView.findViewById<View>(R.id.home_lower_bg)
        bgManager.reset(bgTop)
        DebugLog.log("HomeBgManager", "initView")
        bgManager.applyConfig(HomeConfigManager.getCachedConfig())
        // Load-more starts enabled. handlerNetSuccess later switches it off when a c-section tab
        // exists or no more pages remain.
        mRefreshLayout!!.setEnableRefresh(true)
        mRefreshLayout!!.setEnableLoadMore(true)
        mRefreshLayout!!.setEnableFooterFollowWhenLoadFinished(true)
        mRefreshLayout!!.setOnRefreshLoadMoreListener(this)
        // Hides the title bar activity image when no advertise is known. If the image view is
        // null, the safe call does nothing.
        if (mActivityEntranceManager == null || mActivityEntranceManager!!.mAdvertise == null) {
            val activityImage = mTitleBarManager.activityImage
            if (activityImage == null || View.GONE != activityImage.visibility) {
                mTitleBarManager.activityImage?.visibility = View.GONE
            }
        }
        ExposureTracker.track(this, mRecyclerView)
        setRefreshHeader()
        // Scroll-state and scroll-offset listener for the feed list.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                super.onScrollStateChanged(recyclerView, i)
                HomeCSectionTabManager.getInstance().onScrollStateChanged(i)
                if (mMainActivityView != null) {
                    mMainActivityView!!.onScrollStateChanged(i)
                }
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the time recorded is the
                // moment the user starts a drag.
                if (i == 1) {
                    CartSpacingHelper.setLastScrollTime(System.currentTimeMillis())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                var titleBarHeight = 0
                // Load-more is checked before the scroll state is updated. The quick-locate and
                // promotion checks that follow read the first visible position. The title bar and
                // the background then receive the updated scrolled Y.
                checkAutoLoadMore()
                val layoutManager = recyclerView.layoutManager
                mScrollState.update(layoutManager, dy)
                switchQuickLocateStatus()
                checkPromotionPopShow()
                if (mMainActivityView != null) {
                    mMainActivityView!!.onScrolled(mScrollState.getScrolledY())
                }
                if (mTitleBarManager != null) {
                    mTitleBarManager.onScrolled(mScrollState.getScrolledY(), mBgManager.scrolledOffset)
                }
                if (mTitleBarManager != null) {
                    titleBarHeight = mTitleBarManager.titleBarHeight
                }
                if (mBgManager != null) {
                    // Passes a header offset of 0 from list scrolling. The real pull offset comes
                    // from onHeaderMoving.
                    mBgManager.onScrolled(titleBarHeight, 0, mScrollState.getScrolledY())
                }
            }
        })
    }

    /**
     * Hook called from the multi-purpose listener on every header move. It only records the
     * offset.
     */
    protected fun onHeaderMovingInner(refreshHeader: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        mHeaderOffset = offset
    }

    /**
     * Tab parameters from the arguments are applied only when at least one of the three is
     * non-null. A pending sticky JumpTargetTabEvent with opt type 1 is applied after them, so its
     * values take precedence, and it is removed so that it is used only once. initDynamic binds
     * the engine before loadData, so the first response has an engine to render into.
     */
    private fun initData() {
        mHomeManager = HomeManager()
        val homeManager = mHomeManager
        val bundle = arguments
        if (bundle != null) {
            val dataPageId = bundle.getString("home_tab_id", null as String?)
            val resNonce = bundle.getString("home_tab_res_nonce", null as String?)
            val previewTimeStamp = bundle.getString("home_tab_preview_timestamp", null as String?)
            if (!(dataPageId == null && resNonce == null && previewTimeStamp == null)) {
                homeManager.setTabParams(dataPageId, resNonce, previewTimeStamp)
            }
        }
        val pendingJump = EventBus.getDefault().getStickyEvent(JumpTargetTabEvent::class.java)
        if (pendingJump != null && 1 == pendingJump.getOptType()) {
            EventBus.getDefault().removeStickyEvent(pendingJump)
            if (!(pendingJump.mPageId == null && pendingJump.mResNonce == null && pendingJump.mPreviewTimeStamp == null)) {
                homeManager.setTabParams(pendingJump.mPageId, pendingJump.mResNonce, pendingJump.mPreviewTimeStamp)
            }
        }
        initDynamic()
        mLoadingView.loadingShow()
        mLastCheckHomeRefreshTime = SystemClock.elapsedRealtime()
        loadData(true, true)
    }

    /**
     * Binds the shared Tangram manager to this list and starts loading templates asynchronously.
     * When getInstance returns null, the engine, the bus support and the version manager all stay
     * null, and a null bus makes registerDynamicEvent do nothing.
     */
    fun initDynamic() {
        val engineManager = HomeTangramManager.getInstance(context)
        if (engineManager != null) {
            engineManager.bind(mRecyclerView)
            mTangramEngine = engineManager.engine
            mBusSupport = engineManager.getBusSupport()
            mVersionManager = HomeVersionManager()
            mVersionManager!!.loadTemplates(buildLoadTemplateBinaryCallback())
        }
    }

    /**
     * On success, the template map, which may be null, is passed to registerVirtualViewTemplate.
     * On failure, the only action is a debug log dump.
     */
    fun buildLoadTemplateBinaryCallback(): HomeDataListeners.DataCallback<Map<String, ByteArray>> {
        return object : HomeDataListeners.DataCallback<Map<String, ByteArray>> {
            override fun onSuccess(value: Map<String, ByteArray>?) {
                StringBuilder("---> failed --> size = ").append(if (value != null) value.size else -1)
                DebugLog.dump()
                registerVirtualViewTemplate(value)
            }

            override fun onFail(code: Int, msg: String?) {
                DebugLog.dump()
            }
        }
    }

    /**
     * Registers the templates first and then re-renders, so that cells already on screen are bound
     * again with the new templates.
     */
    fun registerVirtualViewTemplate(map: Map<String, ByteArray>?) {
        val engineManager = HomeTangramManager.getInstance(context)
        if (engineManager != null) {
            engineManager.registerTemplates(map)
            updateViewWhenTemplateUpdate()
        }
    }

    /**
     * Re-sets the cached dynamic JSON into the engine and scrolls to the top. Nothing happens when
     * the cache is null or empty.
     */
    fun updateViewWhenTemplateUpdate() {
        val data = mHomeManager.dynamicCache
        if (data != null && data.length() > 0) {
            mTangramEngine!!.setData(data)
            onBackTop()
        }
    }

    /**
     * Picks the requester. If the cache is invalid and this is not the first page,
     * HomeLoadMoreRequester is used while loadMoreEnabled holds; otherwise loadComplete only
     * clears the loading state. In every other case, including a later page with a valid cache,
     * HomeDataRequester gets the page number and the tab ids. Success casts the value to
     * HomeResponseModel. Both success and failure then fire connectFAASGateway.
     */
    private fun loadData(isFirstPage: Boolean, refreshFlag: Boolean) {
        mDataLoading = true
        // Captures the manager at call time, so the callbacks use this instance even if the field
        // is reassigned.
        val mHomeManager = this.mHomeManager
        val dataCallback2 = object : HomeDataListeners.DataLoadCallback<Any?> {
            override fun onSuccess(i: Any?, isCache: Boolean) {
                handlerNetSuccess(`i` as HomeResponseModel, isFirstPage, refreshFlag, isCache)
                connectFAASGateway()
            }

            override fun onFail(code: Int, msg: String?, tag: Any?, isHandlerScroll: Boolean) {
                handlerNetFailed(refreshFlag, msg, code)
                connectFAASGateway()
            }
        }
        if (!mHomeManager.cacheValid && !isFirstPage) {
            if (mHomeManager.loadMoreEnabled) {
                HomeLoadMoreRequester.request(mHomeManager.wrapCallback(dataCallback2, false, false))
            } else {
                loadComplete()
            }
        } else {
            HomeDataRequester.request(mHomeManager.mPageNo, isFirstPage, refreshFlag, mHomeManager.tabIds, mHomeManager.wrapCallback(dataCallback2, true, isFirstPage))
        }
    }

    /**
     * Fire-and-forget GET sent after every page load, whatever the outcome. The result is only
     * logged and changes no state.
     */
    private fun connectFAASGateway() {
        val netRequest = RequestBuilder<Any?>()
        netRequest.setHost("gateway.shop.example")
        netRequest.setPath("/__app_only")
        netRequest.setCallback(object : QuanotoRequestEngine.NetCallback<Any?> {
            override fun onFail(code: Int, message: String?, extra: Any?) {
                TLog.logd("homePage", "Faas Connection", "error!")
            }

            override fun onSuccess(i: Any?) {
                TLog.logd("homePage", "Faas Connection", "success!")
            }
        })
        QuanotoRequestEngine().get(netRequest)
    }

    /**
     * Ignored once the activity is gone. The refresh and load-more animations stop first. The
     * toast is throttled by isFastToast, which is shared by all instances. The error view replaces
     * the list only when no cells are shown, so content that is already loaded stays visible after
     * a failure.
     */
    private fun handlerNetFailed(refreshFlag: Boolean, msg: String?, code: Int) {
        if (activityIsAlive()) {
            loadComplete()
            if (!TextUtils.isEmpty(msg) && !isFastToast()) {
                ToastUtils.show(msg)
            }
            if (CollectionUtils.isEmpty(getComponentList())) {
                mLoadingView.visibility = View.VISIBLE
                mLoadingView.noNetworkShow()
                mRefreshLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * The response is cached in the engine manager. Templates are pre-downloaded only for network
     * data, not for cached data. A first page resets the background state and replaces the engine
     * data; later pages are appended. Load-more availability, the empty state, quick-locate and
     * component state are then updated. Auto load-more is checked only for network data, so a
     * cached response does not chain further requests.
     */
    private fun handlerNetSuccess(homeResponseModel: HomeResponseModel, isFirstPage: Boolean, refreshFlag: Boolean, fromCache: Boolean) {
        if (activityIsAlive()) {
            loadComplete()
            if (fromCache) {
                // A response served from cache is shown with the no-network toast, while its
                // content is still rendered.
                ToastUtils.show(com.quanoto.R.string.no_network_label)
            }
            val engineManager = HomeTangramManager.getInstance(context)
            if (engineManager != null) {
                engineManager.cacheData(homeResponseModel.dynamicJsonArray)
                if (!fromCache) {
                    val parse = DxTemplateParser.parse(homeResponseModel.dynamicJsonArray)
                    val pelriToManager = engineManager.dxPreloader
                    pelriToManager?.preDownloadTemplates(parse)
                }
            }
            if (isFirstPage) {
                if (mBgManager != null && mTitleBarManager != null) {
                    val bgManager = mBgManager
                    val titleBarHeight = mTitleBarManager.titleBarHeight
                    // Custom background heights are cleared because the new first page's cells
                    // report their heights again through type_custom_bg_height_change.
                    bgManager.bgColorMap.clear()
                    bgManager.scrolledOffset = 0
                    bgManager.reset(titleBarHeight)
                    bgManager.refresh()
                }
                UTTrackHelper.refreshExposure()
                if (homeResponseModel.dynamicJsonArray != null) {
                    mTangramEngine!!.setData(homeResponseModel.dynamicJsonArray)
                }
                mTangramEngine!!.refresh()
            } else {
                if (homeResponseModel.dynamicJsonArray != null) {
                    mTangramEngine!!.appendData(homeResponseModel.dynamicJsonArray)
                }
                mTangramEngine!!.groupBasicAdapter.notifyDataSetChanged()
            }
            val homeManager = mHomeManager
            if (!(homeResponseModel == null || homeResponseModel.pageVersion == null)) {
                if (homeManager.pageVersions == null) {
                    homeManager.pageVersions = ArrayList()
                }
                // Stores the version under mPageNo - 1, or under 1 when that is negative. For
                // example, mPageNo 3 gives index 2, and mPageNo 0 gives -1, which becomes 1.
                // checkRefreshHomeData later sends this list for the version check.
                val pageIndex = homeManager.mPageNo - 1
                var index = pageIndex
                if (pageIndex < 0) {
                    index = 1
                }
                homeManager.pageVersions.add(PageVersion(index, homeResponseModel.pageVersion))
            }
            mHomeManager.saveDynamicData(homeResponseModel.dynamicJsonArray)
            mHomeManager.notifyDataChanged()
            // While a c-section tab content cell exists, load-more stays off even if more pages
            // remain.
            if (cSectionExist() || !mHomeManager.hasMore) {
                mRefreshLayout!!.setEnableLoadMore(false)
            } else {
                mRefreshLayout!!.setEnableLoadMore(true)
            }
            val componentList = getComponentList()
            // A successful response that yields no components still shows the no-network view and
            // hides the list.
            if (CollectionUtils.isEmpty(componentList)) {
                mLoadingView.visibility = View.VISIBLE
                mLoadingView.noNetworkShow()
                mRefreshLayout!!.visibility = View.GONE
            } else {
                mLoadingView.visibility = View.GONE
                mRefreshLayout!!.visibility = View.VISIBLE
            }
            if (homeResponseModel.quickLocate) {
                mHomeManager.updateQuickLocate(componentList)
            }
            mHomeManager.updateComponentState(componentList)
            if (!fromCache) {
                checkAutoLoadMore()
            }
            // After a first page the list returns to the top, and any initial config in the
            // response is passed on to HomeConfigManager.
            if (isFirstPage) {
                onBackTop()
                if (homeResponseModel.appHomeInitialConfig != null) {
                    HomeConfigManager.handleConfig(homeResponseModel.appHomeInitialConfig)
                }
            }
        }
    }

    /**
     * Scans the components from the end, and returns true at the first DynamicCell whose
     * stringType is "cSectionTabContent". Any error is logged and counts as false.
     */
    private fun cSectionExist(): Boolean {
        try {
            val componentList = getComponentList()
            if (componentList != null) {
                for (i in componentList.size - 1 downTo 0) {
                    if (componentList[i] is DynamicCell && "cSectionTabContent" == (componentList[i] as DynamicCell).stringType) {
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
            LogUtils.e(e)
        }

        return false
    }

    /**
     * Returns null when the engine or its adapter is missing. Callers use CollectionUtils.isEmpty,
     * which treats null and an empty list the same way.
     */
    fun getComponentList(): List<BaseCell>? {
        return if (mTangramEngine != null && mTangramEngine!!.groupBasicAdapter != null) mTangramEngine!!.groupBasicAdapter.components else null
    }

    /**
     * Finishes both the refresh and the load-more animation, whichever one started the request.
     */
    private fun loadComplete() {
        mDataLoading = false
        mRefreshLayout!!.finishRefresh()
        mRefreshLayout!!.finishLoadMore()
    }

    /**
     * Prefetches when the last visible row is within 10 rows of the end. With 40 components, a
     * last visible position of 30 gives 40 >= 40 and loads more, while 29 gives 39 and does not.
     * This works only with a LinearLayoutManager. loadMoreData ignores calls while a request is
     * running, so repeated scroll events do not stack requests.
     */
    private fun checkAutoLoadMore() {
        if (mHomeManager != null && mHomeManager.hasMore && mRecyclerView != null) {
            val layoutManager = mRecyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val componentList = getComponentList()
                if (!CollectionUtils.isEmpty(componentList) && layoutManager.findLastVisibleItemPosition() + 10 >= componentList!!.size) {
                    loadMoreData()
                }
            }
        }
    }

    /**
     * The button stays hidden when there is no quick-locate position (negative), or while the
     * first visible row is above it. A first visible position of -1 always counts as above. Once
     * the user has scrolled past it, the button shows, the top pop is dismissed, and the tracking
     * event is sent on each scroll callback in that state.
     */
    private fun switchQuickLocateStatus() {
        if (mHomeManager.getQuickLocatePosition() < 0) {
            mQuickLocateContainer.visibility = View.GONE
        } else if (firstVisiblePosition < mHomeManager.getQuickLocatePosition()) {
            mQuickLocateContainer.visibility = View.GONE
        } else {
            TrackDispatcher.dispatch(activity, UTResponseAction().startBuild().buildUTBlock("bottom_right_guess_you_like_going_straight_up").builderUTPosition("1").commit())
            mQuickLocateContainer.visibility = View.VISIBLE
            if (activity != null && mRootView != null) {
                DirectToCPopView.dismissTopPop(activity!!.findViewById<ViewGroup>(R.id.activity_main_root))
            }
        }
    }

    /**
     * The strip is hidden until the first visible row is past promotionStartPosition. When a
     * quick-locate row exists and is laid out with its top at or above promotionPopHeight, the
     * strip hides to make room for it. For example, with a 57 px strip, a row top of 40 hides it.
     * If that row is not laid out, or the cast fails, the strip shows.
     */
    private fun checkPromotionPopShow() {
        val promotionPop = mHomeManager.promotionPop
        if (promotionPop == null) {
            mPromotionPopImg.visibility = View.GONE
            return
        }
        val firstVisiblePosition = this.firstVisiblePosition
        var jumping = false
        val quickLocatePosition = mHomeManager.getQuickLocatePosition()
        if (firstVisiblePosition <= mHomeManager.promotionStartPosition) {
            mPromotionPopImg.visibility = View.GONE
        } else if (quickLocatePosition >= 0) {
            try {
                val manager = mRecyclerView.layoutManager as LinearLayoutManager?
                if (manager != null) {
                    val view = manager.findViewByPosition(quickLocatePosition)
                    if (view != null && view.top <= promotionPopHeight) {
                        mPromotionPopImg.visibility = View.GONE
                        jumping = true
                    }
                }
            } catch (e: Exception) {
            }

            if (!jumping) {
                showPromotionPop(promotionPop)
            }
        } else {
            showPromotionPop(promotionPop)
        }
    }

    /**
     * Does its work only when the strip turns visible, so the size, image load, click listener and
     * exposure run once per appearance. The default height is screenWidth * 114 / 960 in integer
     * math: a 1080 px screen gives 128. When both image sizes are known, the image aspect is used
     * instead: 750 x 100 on 1080 gives 144.
     */
    private fun showPromotionPop(promotionPopModel: PromotionPopModel) {
        if (mPromotionPopImg.visibility != View.VISIBLE) {
            mPromotionPopImg.visibility = View.VISIBLE
            val screenWidth = app.util.DensityUtils.getScreenWidth()
            var popHeight = screenWidth * 114 / 960
            val imageWidth = promotionPopModel.imageWidth ?: 0
            val imageHeight = promotionPopModel.imageHeight ?: 0
            if (imageWidth > 0 && imageHeight > 0) {
                popHeight = imageHeight * screenWidth / imageWidth
            }
            promotionPopHeight = popHeight
            mPromotionPopImg.layoutParams.width = screenWidth
            mPromotionPopImg.layoutParams.height = popHeight
            ImageLoader.load(ImageRequestBuilder(mPromotionPopImg, promotionPopModel.imageUrl), screenWidth, popHeight)
            // A click is tracked and then routed to linkUrl, with a skip action carrying the scm,
            // the resource id and the zone attached as a parameter.
            mPromotionPopImg.setOnClickListener(View.OnClickListener { view ->
                ClickTracker.trackClick(view)
                val action: BaseAction = SkipAction().startBuild().buildID("tab1-推荐").buildScm(promotionPopModel.scmInfo).buildResId(promotionPopModel.biMark).buildNextUrl(promotionPopModel.linkUrl).buildZone("B_大促_吸顶条").commit()
                Router.from(context).url(promotionPopModel.linkUrl).param("com_quanoto_modules_track_skip_action", action).start()
            })
            // An error while building or starting the exposure is logged and does not stop the
            // strip from showing.
            try {
                val exposureItem = ExposureItem()
                exposureItem.resId = promotionPopModel.biMark
                exposureItem.scm = promotionPopModel.scmInfo
                exposureItem.nextUrl = promotionPopModel.linkUrl
                exposureItem.split = 1
                exposureItem.Zone = "B_大促_吸顶条"
                val exposureTrack = ExposureTrack()
                // The exposure start time is set 500 ms in the past.
                exposureTrack.prevTime = SystemClock.elapsedRealtime() - 500
                exposureTrack.type = "homePage"
                exposureTrack.id = "tab1-推荐"
                exposureTrack.actionType = "exposure"
                exposureTrack.exContent = Collections.singletonList(exposureItem)
                exposureTrack.startExposure(context)
            } catch (e2: Exception) {
                LogUtils.w("HomeDynamicFragmentV5", e2)
            }

        }
    }

    /**
     * Returns the first attached direct child of the list that is a HomeGameWidget, or null. Rows
     * that are not laid out are not found.
     */
    private val gameWidget: HomeGameWidget?
        get() {
            var gameWidget: HomeGameWidget? = null
            var index = 0
            while (index < mRecyclerView.childCount) {
                val childAt = mRecyclerView.getChildAt(index)
                if (childAt is HomeGameWidget) {
                    gameWidget = childAt as HomeGameWidget?
                    break
                } else {
                    index++
                }
            }
            return gameWidget
        }

    /**
     * Returns the first component, or null when the component list is null or empty.
     */
    private val firstCell: Any?
        get() {
            val componentList = getComponentList()
            return if (CollectionUtils.isEmpty(componentList)) null else componentList!![0]
        }

    /**
     * Throttled to one request per 3000 ms, measured on time, which is shared with
     * onDynamicCountDownRefresh. It also skips while a previous request is pending. The pending
     * flag is cleared in the callbacks, only while the activity is alive, or at once when there is
     * nothing to request.
     */
    fun onPelriToCountDownRefresh(bizId: String?) {
        // A request is sent only if at least 3000 ms have passed since time and none is pending.
        // For example, time 10000 blocks calls until 13000.
        if (System.currentTimeMillis() - this.time >= 3000 && !isCountDownRefreshing) {
            isCountDownRefreshing =true
            time = System.currentTimeMillis()
            val homeManager = mHomeManager
            val dataCallback: ComponentCallback.DataCallback<JSONArray?> = object : ComponentCallback.DataCallback<JSONArray?> {
                override fun onSuccess(jsonArray: JSONArray?) {
                    if (activityIsAlive()) {
                        isCountDownRefreshing =false
                        if (jsonArray != null && jsonArray!!.length() > 0) {
                            try {
                                updateBizIdData(jsonArray, bizId)
                            } catch (e: Throwable) {
                                LogUtils.w("HomeDynamicFragmentV5", e)
                            }

                        }
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    if (activityIsAlive()) {
                        isCountDownRefreshing =false
                    }
                }
            };
            // An empty bizId clears the pending flag at once, but time has already been updated. A
            // call at 12000 after an empty call at 10000 is therefore still skipped.
            if (!StringUtils.isEmpty(bizId)) {
                HomeDataRequester.requestCountDown(bizId, HomeManager.HomeBizIdRefreshCallback(homeManager, dataCallback));
            } else {
                isCountDownRefreshing =false
            }
        }
    }

    /**
     * The pending flag here is per cell rather than fragment-wide. refreshCount goes up on every
     * completed request, successful or not, but only while the activity is alive.
     */
    fun onDynamicCountDownRefresh(dynamicCell: DynamicCell?) {
        // A request is sent only if 3000 ms have passed since the shared time and this cell has no
        // request pending. Another cell's countdown still has to wait for the shared window.
        if (System.currentTimeMillis() - this.time >= 3000 && !dynamicCell!!.isRefreshing) {
            dynamicCell.isRefreshing = true
            time = System.currentTimeMillis()
            val bizName = dynamicCell.extras.optString("bizName")
            // The bizName and the countdown model are read from the cell's extras. The model is
            // parsed from the JSON string stored under "countDown".
            val countDownModel = JsonUtils.parseObject(dynamicCell.extras.optString("countDown"), KCountDownView.CountDownModel::class.java)
            val homeManager = mHomeManager
            val dataCallback: ComponentCallback.DataCallback<JSONArray?> = object : ComponentCallback.DataCallback<JSONArray?> {
                override fun onSuccess(jsonArray: JSONArray?) {
                    if (activityIsAlive()) {
                        dynamicCell.isRefreshing = false
                        dynamicCell.refreshCount++
                        if (jsonArray != null && jsonArray!!.length() > 0) {
                            try {
                                updateWellChosenData(jsonArray, dynamicCell)
                            } catch (e: Throwable) {
                                LogUtils.w("HomeDynamicFragmentV5", e)
                            }

                        }
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    if (activityIsAlive()) {
                        dynamicCell.isRefreshing = false
                        dynamicCell.refreshCount++
                    }
                }
            }
            // A request is sent only when the cell supplies both a bizName and a countdown model.
            if (!StringUtils.isEmpty(bizName) && countDownModel != null) {
                HomeDataRequester.requestCountDown(bizName, HomeManager.HomeCountDownRefreshCallback(homeManager, countDownModel, dataCallback))
            }
        }
    }

    /**
     * Only the first card whose bizId equals bizId is replaced. The parsed cards are inserted at the
     * same index, and the whole group list is set again.
     */
    private fun updateBizIdData(jsonArray: JSONArray?, bizId: String?) {
        val service = mTangramEngine!!.getService(GroupBasicAdapter::class.java)
        if (service != null) {
            val groups = service.groups
            if (!CollectionUtils.isEmpty(groups)) {
                for (i in 0 until groups!!.size) {
                    val next = groups!![i]
                    if (next is Card) {
                        val cardBizId = next.extras.optString("bizId")
                        if (StringUtils.isNotBlank(cardBizId) && cardBizId == bizId) {
                            // The new cards are parsed before the old card is removed, so a parse
                            // error leaves the groups unchanged. The return after setData stops
                            // the index loop over the list it has just changed.
                            val parseData = mTangramEngine!!.parseData(jsonArray!!)
                            groups!!.remove(next)
                            groups!!.addAll(i, parseData)
                            mTangramEngine!!.setData(groups)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the card that contains baseCell by looking up its parent among the groups, and
     * replaces it with the parsed cards at the same index. For example, if the parent is at 4 and
     * two cards are parsed, they take 4 and 5 and later cards move down by one. If the parent is
     * no longer in the groups, nothing changes.
     */
    private fun updateWellChosenData(jsonArray: JSONArray?, baseCell: BaseCell?) {
        val service = mTangramEngine!!.getService(GroupBasicAdapter::class.java)
        if (service != null) {
            val groups = service.groups
            if (!CollectionUtils.isEmpty(groups)) {
                val index = groups!!.indexOf(baseCell!!.parent)
                if (index >= 0) {
                    val parseData = mTangramEngine!!.parseData(jsonArray!!)
                    groups!!.remove(baseCell.parent)
                    groups!!.addAll(index, parseData)
                    mTangramEngine!!.setData(groups)
                }
            }
        }
    }

    /**
     * Marks the action with status "dynamic" before routing. A non-empty url is used in preference
     * to path, and the action travels with the route.
     */
    fun onDealJumpEvent(dynamicJumpEvent: DynamicJumpEvent) {
        if (dynamicJumpEvent.action != null) {
            dynamicJumpEvent.action.startBuild().buildStatus("dynamic").commit()
        }
        if (!TextUtils.isEmpty(dynamicJumpEvent.url)) {
            Router.from(context).url(dynamicJumpEvent.url).param("com_quanoto_modules_track_skip_action", dynamicJumpEvent.action).start()
        } else {
            Router.from(context).path(dynamicJumpEvent.path).param("com_quanoto_modules_track_skip_action", dynamicJumpEvent.action).start()
        }
    }

    /**
     * Blends the upper background between the previous and the next banner colour by
     * positionOffset. R.color.color_f0f0f0 is the fallback passed to parseColor. A configured
     * common background colour or image takes precedence, and the blend is then skipped.
     */
    fun onBannerLooped(bannerColorChangeModel: BannerColorChangeModel?) {
        if (bannerColorChangeModel != null) {
            val lastColor = ColorUtils.parseColor(bannerColorChangeModel.lastCorlor, R.color.color_f0f0f0)
            val nextColor = ColorUtils.parseColor(bannerColorChangeModel.nextColor, R.color.color_f0f0f0)
            val homeBgManager = mBgManager
            val positionOffset = bannerColorChangeModel.positionOffset
            gameWidget
            if (!StringUtils.isNotBlank(homeBgManager.commonBgColor) && !StringUtils.isNotBlank(homeBgManager.commonBgImg)) {
                val blendColor = ColorUtils.blendColor(lastColor, nextColor, positionOffset)
                homeBgManager.upperBg?.setBackgroundColor(blendColor)
            }
        }
    }

    /**
     * Handler registered by name in registerDynamicEvent for "event_type_normal". It dispatches on
     * the producer's type string. Events from any other producer, and unknown types, are ignored.
     */
    fun onReceiveDynamicEvent(event: Event?) {
        if (event != null && event.eventContext != null && event!!.eventContext.producer is DynamicEventProducer) {
            val dynamicEventProducer = event!!.eventContext.producer as DynamicEventProducer
            when (dynamicEventProducer.getType()) {
                "type_jump" -> onDealJumpEvent(dynamicEventProducer.getEvent() as DynamicJumpEvent)
                "type_banner_loop" -> onBannerLooped(dynamicEventProducer.getEvent() as BannerColorChangeModel)
                "type_dynamic_count_down_refresh" -> onDynamicCountDownRefresh(dynamicEventProducer.getEvent() as DynamicCell)
                "type_custom_bg_height_change" -> {
                    // The event carries a background key in targetObject and a height in
                    // improveParameter. A repeat of the same value returns early and skips the
                    // reset. Otherwise the offset becomes the sum of all heights: for example,
                    // {a=200, b=150} gives 350. Any cast failure is ignored.
                    val bgManager = mBgManager
                    val titleBarHeight = mTitleBarManager.titleBarHeight
                    try {
                        val key = dynamicEventProducer.targetObject as String
                        val value = dynamicEventProducer.improveParameter as Int
                        if (bgManager.bgColorMap.containsKey(key) && bgManager.bgColorMap[key] == value) {
                            return
                        }
                        bgManager.bgColorMap[key] = value
                        // The offset is the sum of all custom background heights
                        var total = 0
                        for ((_, height) in bgManager.bgColorMap) {
                            total += height
                        }
                        bgManager.scrolledOffset = total
                        bgManager.reset(titleBarHeight)
                        bgManager.refresh()
                        return
                    } catch (e: Exception) {
                        return
                    }
                }
                else -> return
            }
        }
    }

    /**
     * Ignored before the view exists. A manager created earlier keeps its original advertise. The
     * title bar gets the new one now, and on resume updateActivityEntranceVisiblity applies the
     * stored one again.
     */
    override fun onActivityEntranceShow(advertise: FloatAdvertise?) {
        if (mRootView != null) {
            if (mActivityEntranceManager == null) {
                mActivityEntranceManager = ActivityEntranceManager()
                mActivityEntranceManager!!.mAdvertise = advertise
            }
            mTitleBarManager.setAdvertise(advertise as FloatAdvertise?)
        }
    }

    fun onEventMainThread(quanotoMessage: QuanotoMessage?) {
        if (activityIsAlive() && getActivity() != null && quanotoMessage != null && mRootView != null) {
            val what = quanotoMessage.mWhat
            // Message 100 refetches the config and reloads the first page, unless its object is
            // the string "home_refresh" or "login_trigger_sku_pop_window".
            if (what == 100 && activityIsAlive() && (quanotoMessage.mObj == null || !(quanotoMessage.mObj is String) || (quanotoMessage.mObj != "home_refresh" && quanotoMessage.mObj != "login_trigger_sku_pop_window"))) {
                HomeConfigManager.fetchData()
                loadData(true, true)
            }
        }
    }

    /**
     * The hot key is stored as a view tag so that its exposure can be sent later if the fragment
     * is not visible yet. hotKeyExposureTrack clears the tag, so each key is tracked at most once.
     */
    fun onEventMainThread(searchHotKey: SearchHotKey?) {
        if (searchHotKey != null && mTitleBarLayout != null) {
            mTitleBarLayout!!.setTag(R.id.view_extra_tag3, searchHotKey)
            hotKeyExposureTrack()
            mTitleBarManager.onHotKey(searchHotKey)
        }
    }

    /**
     * Sends the exposure only while mVisibleHint is set, and removes the tag first so that a later
     * resume does not send it again.
     */
    private fun hotKeyExposureTrack() {
        if (mTitleBarLayout != null && mVisibleHint) {
            val tag = mTitleBarLayout!!.getTag(R.id.view_extra_tag3)
            if (tag is SearchHotKey) {
                mTitleBarLayout!!.setTag(R.id.view_extra_tag3, null)
                val key = tag
                TrackDispatcher.dispatch(context, ExposureAction().startBuild().buildCurrentPage("searchKeyPage").buildZone("搜索底纹").buildScm(key.scmInfo).commit())
            }
        }
    }

    /**
     * Runs on every view creation. The fetched key goes straight to the title bar without being
     * stored for exposure.
     */
    private fun showDefaultSearchHotKey() {
        HomeSearchHelper.fetch { searchHotKey -> mTitleBarManager.onHotKey(searchHotKey) }
    }

    /**
     * Applies the same opt type 1 tab jump as initData. Before initData has run, it returns
     * without removing the sticky event, so initData can still use it. The first page is reloaded
     * only when setTabParams leaves tab ids in place.
     */
    fun onEventMainThread(jumpTargetTabEvent: JumpTargetTabEvent?) {
        if (jumpTargetTabEvent != null && 1 == jumpTargetTabEvent.getOptType()) {
            if (!this::mHomeManager.isInitialized) {
                return
            }
            EventBus.getDefault().removeStickyEvent(jumpTargetTabEvent)
            if (!(jumpTargetTabEvent.mPageId == null && jumpTargetTabEvent.mResNonce == null && jumpTargetTabEvent.mPreviewTimeStamp == null)) {
                mHomeManager.setTabParams(jumpTargetTabEvent.mPageId, jumpTargetTabEvent.mResNonce, jumpTargetTabEvent.mPreviewTimeStamp)
                if (!CollectionUtils.isEmpty(mHomeManager.tabIds)) {
                    loadData(true, true)
                }
            }
        }
    }

    /**
     * Any order event reloads the first page while the activity is alive.
     */
    fun onEventMainThread(orderEvent: OrderEvent?) {
        DebugLog.log("HomeDynamicFragmentV5", "onEventMainThread order")
        if (orderEvent != null && activityIsAlive()) {
            loadData(true, true)
        }
    }

    /**
     * Re-renders the cached dynamic JSON without a network request, and does nothing when the
     * cache is null or empty.
     */
    fun onEventMainThread(pelriToHomeRefreshEvent: PelriToHomeRefreshEvent) {
        val data = mHomeManager.dynamicCache
        if (data != null && data.length() > 0) {
            mTangramEngine!!.setData(data)
        }
    }

    /**
     * Only a String data model is treated as a bizId. Any other payload is ignored.
     */
    fun onEventMainThread(pelriToHomeCountDownEvent: PelriToHomeCountDownEvent) {
        val dataModel = pelriToHomeCountDownEvent.getDataModel()
        if (dataModel is String) {
            onPelriToCountDownRefresh(dataModel as String)
        }
    }

    /**
     * Sticky config event, removed after use. refreshTimeV5 is in seconds; for example, 300 gives an
     * interval of 300000 ms. Values of 0 or less keep the current interval. The interval is shared
     * by all instances.
     */
    fun onEventMainThread(homeConfigModel: HomeConfigModel?) {
        if (homeConfigModel != null) {
            DebugLog.log("HomeDynamicFragmentV5", "onEventMainThread HomeConfigModel")
            EventBus.getDefault().removeStickyEvent(homeConfigModel)
            if (homeConfigModel.refreshTimeV5 > 0) {
                CHECK_REFRESH_HOME_INTERVAL = (homeConfigModel.refreshTimeV5 * 1000).toLong()
            }
            mTitleBarManager.setConfig(homeConfigModel)
            mBgManager.applyConfig(homeConfigModel)
        }
    }

    @AutoDataInstrumented
    override fun onClick(view: View?) {
        ClickTracker.trackClick(view)
        if (view != null && view!!.getId() == R.id.home_dynamic_quick_locate_container) {
            quickLocateClicked()
        }
    }

    /**
     * Acts only when the user is at or past the quick-locate position. The button is set to
     * INVISIBLE rather than GONE, and the next scroll callback decides its visibility again.
     */
    private fun quickLocateClicked() {
        val firstVisiblePosition = firstVisiblePosition
        if (mHomeManager.getQuickLocatePosition() <= firstVisiblePosition && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0)
            mQuickLocateContainer.visibility = View.INVISIBLE
            HomeQuickLocateHelper.onQuickLocateClicked(context)
        }
    }

    /**
     * Returns -1 when there is no layout manager. findFirstVisibleItemPosition also returns -1 for
     * an empty list.
     */
    private val firstVisiblePosition: Int
        get() {
            var position = -1
            if (mRecyclerView != null) {
                val manager = mRecyclerView.layoutManager as LinearLayoutManager?
                if (manager != null) {
                    position = manager.findFirstVisibleItemPosition()
                }
            }
            return position
        }

    /**
     * Scrolling to position 0 or above the list also hides the quick-locate button, because the
     * list is then at the top.
     */
    private fun scrollToPosition(i: Int) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(i)
            if (i <= 0) {
                mQuickLocateContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Pairs with registerDynamicEvent in onCreateView. Sticky EventBus registration lasts until
     * onDestroy, so bus events can still arrive while the cached root has no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterDynamicEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * The scroll is applied now, and also flagged for the next layout when the fragment is hidden,
     * because the list may lay out again before it is shown.
     */
    override fun onBackTop() {
        if (!isVisible) {
            cacheScrollTop = true
        }
        scrollToPosition(0)
    }

    protected fun onPullDownRefresh() {
        refreshData(true)
        HomeSearchHelper.reset()
    }

    /**
     * Clearing the tab ids makes a full refresh load the default page rather than a tab reached
     * through a jump event. Templates are reloaded as well, and the callback re-renders cached
     * data when they arrive.
     */
    private fun refreshData(refreshFlag: Boolean) {
        val homeManager = mHomeManager
        if (homeManager.tabIds != null) {
            homeManager.tabIds.clear()
            homeManager.tabIds = null
        }
        loadData(true, refreshFlag)
        mVersionManager!!.refreshTemplates(buildLoadTemplateBinaryCallback())
    }

    /**
     * Skips while any page request is running or when the manager reports no more pages.
     */
    private fun loadMoreData() {
        if (!mDataLoading && mHomeManager.hasMore) {
            loadData(false, true)
        }
    }

    private fun registerEventBus() {
        // Sticky registration delivers stored events such as HomeConfigModel and
        // JumpTargetTabEvent right away, as well as later posts.
        EventBus.getDefault().registerSticky(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handlers are wrapped by method name, so renaming onReceiveDynamicEvent breaks delivery
     * without a compile error. New wrappers are made on each view creation and are unregistered in
     * onDestroyView.
     */
    private fun registerDynamicEvent() {
        if (mBusSupport != null) {
            mScaleActivityRefreshHandler = BusSupport.wrapEventHandler("event_type_scale_image_refresh", null as String?, this, "onScaleActivityRefresh")
            mEventHandler = BusSupport.wrapEventHandler("event_type_normal", null as String?, this, "onReceiveDynamicEvent")
            mBusSupport!!.register(mEventHandler)
            mBusSupport!!.register(mScaleActivityRefreshHandler)
        }
    }

    private fun unregisterDynamicEvent() {
        if (mBusSupport != null) {
            mBusSupport!!.unregister(mEventHandler)
            mBusSupport!!.unregister(mScaleActivityRefreshHandler)
        }
    }

    /**
     * A retry tap on the error view runs the same full refresh as a pull-down.
     */
    override fun onReloading() {
        refreshData(true)
    }

    /**
     * mVisibleHint is set before hotKeyExposureTrack, so a hot key that arrived while stopped is
     * tracked now. The version check runs after the title bar refresh and before the banners
     * restart.
     */
    override fun onResume() {
        DebugLog.dump()
        super.onResume()
        mVisibleHint = true
        hotKeyExposureTrack()
        showBottomNavTab()
        updateActivityEntranceVisiblity()
        mTitleBarManager.refresh()
        checkRefreshHomeData()
        startAutoLoopImageBanner()
        mHomeEvnelorManager.trigger(context)
        handleDXMsg()
    }

    /**
     * Reads the host's DX user context. Each flag is removed when read, so it acts once. A "1"
     * refresh flag triggers a full refresh, and a "1" notify flag rebinds the current cells.
     */
    private fun handleDXMsg() {
        val activity = activity
        if (activity is DXPageContextProvider) {
            val dxPageContext = (activity as DXPageContextProvider).dxPageContext
            if (dxPageContext != null) {
                val dXUserContext = dxPageContext.userContext
                if (dXUserContext != null) {
                    if ("1" == dXUserContext.getFlag(false, "klflag_pageShouldRefresh")) {
                        DebugLog.log("DXUserContext", "klflag_pageShouldRefresh 1")
                        dXUserContext.removeFlag("klflag_pageShouldRefresh")
                        refreshData(true)
                    }
                    if ("1" == dXUserContext.getFlag(false, "klflag_pageShouldNotify")) {
                        DebugLog.log("DXUserContext", "klflag_pageShouldNotify 1")
                        dXUserContext.removeFlag("klflag_pageShouldNotify")
                        if (mTangramEngine != null && mTangramEngine!!.getGroupBasicAdapter() != null) {
                            mTangramEngine!!.getGroupBasicAdapter().notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    fun notifyDataSetChanged() {
        if (mTangramEngine != null && mTangramEngine!!.getGroupBasicAdapter() != null) {
            mTangramEngine!!.getGroupBasicAdapter().notifyDataSetChanged()
        }
    }

    /**
     * Stops banner auto-scroll and dismisses the top pop. It also clears the title switcher
     * animation, removes handler message 1 and empties CustomerWidgetCache.
     */
    override fun onPause() {
        super.onPause()
        stopAutoLoopImageBanner()
        if (activity != null && mRootView != null) {
            DirectToCPopView.dismissTopPop(activity!!.findViewById<ViewGroup>(R.id.activity_main_root))
        }
        val titleBarManager = mTitleBarManager
        titleBarManager.switcher?.clearAnimation()
        titleBarManager.mHandler?.removeMessages(1)
        CustomerWidgetCache.getInstance().clear()
    }

    override fun onStop() {
        super.onStop()
        mVisibleHint = false
    }

    /**
     * Only direct attached children of the list that are AutoScrollBanner instances are stopped.
     * Banners nested deeper are not reached.
     */
    protected fun stopAutoLoopImageBanner() {
        val listView = listView
        if (listView is ViewGroup) {
            for (i in 0 until listView.childCount) {
                val childAt = listView.getChildAt(i)
                if (childAt is AutoScrollBanner) {
                    (childAt as AutoScrollBanner).stopAutoScroll()
                }
            }
        }
    }

    protected fun startAutoLoopImageBanner() {
        val listView = listView
        if (listView is ViewGroup) {
            for (i in 0 until listView.childCount) {
                val childAt = listView.getChildAt(i)
                if (childAt is AutoScrollBanner) {
                    (childAt as AutoScrollBanner).startAutoScroll()
                }
            }
        }
    }

    protected val listView: View?
        get() = mRecyclerView

    override fun onVisibilityChanged(visibility: Boolean) {
        // The "status" attribute is set before the base class handles the visibility change. With
        // no dot builder, the base call is skipped too.
        if (baseDotBuilder != null) {
            baseDotBuilder.attributeMap.put("status", "dynamic")
            super.onVisibilityChanged(visibility)
        }
    }

    private fun updateActivityEntranceVisiblity() {
        if (mActivityEntranceManager != null) {
            mTitleBarManager.setAdvertise(mActivityEntranceManager!!.mAdvertise)
        }
    }

    /**
     * For example, with the default 600000 ms interval and a last check at 1000000 ms, a resume at
     * 1500000 skips and one at 1700000 checks. The time is updated before the request, so a failed
     * check also waits a full interval. Only a true result reloads the first page.
     */
    private fun checkRefreshHomeData() {
        if (!mDataLoading && SystemClock.elapsedRealtime() - mLastCheckHomeRefreshTime > CHECK_REFRESH_HOME_INTERVAL) {
            mLastCheckHomeRefreshTime = SystemClock.elapsedRealtime()
            HomeDataRequester.checkVersion(mHomeManager.pageVersions, object : ComponentCallback.DataCallback<Boolean?> {
                override fun onSuccess(o: Boolean?) {
                    if (o != null && o) {
                        loadData(true, true)
                    }
                }

                override fun onFail(code: Int, msg: String?) {}
            })
        }
    }

    override fun shouldFlowTrack(): Boolean {
        return true
    }

    override fun getStatisticPageType(): String {
        return "homePage"
    }

    override fun getSpmbPageID(): String {
        return "page_kla_homepage"
    }

    override fun getStatisticPageID(): String {
        return "tab1-推荐"
    }

    override fun buildCommDotMap(): Boolean {
        return true
    }

    protected fun setRefreshHeader() {
        setNormalHeader()
        mRefreshLayout!!.setOnMultiPurposeListener(buildMultiPurposeListener())
        mRefreshLayout!!.setEnableOverScrollBounce(false)
    }

    /**
     * Installs the bear header only if it is not already set, and reuses one instance across
     * calls. The layout's second child gets a zero top margin when it exists.
     */
    private fun setNormalHeader() {
        if (mRefreshLayout!!.getRefreshHeader() !is QuanotoBearHeader) {
            if (mNormalHeader == null) {
                mNormalHeader = QuanotoBearHeader(context)
            }
            mRefreshLayout!!.setRefreshHeader(mNormalHeader)
            if (mRefreshLayout!!.getChildAt(1) != null) {
                (mRefreshLayout!!.getChildAt(1).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            }
        }
    }

    /**
     * onRefresh and onLoadMore are empty here, because the fragment receives those through
     * setOnRefreshLoadMoreListener.
     */
    protected fun buildMultiPurposeListener(): SimpleMultiPurposeListener {
        return object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {}
            override fun onLoadMore(refreshLayout: RefreshLayout) {}

            /**
             * Passes the real pull offset to the background so that it follows the header,
             * together with the current scrolled Y of the list.
             */
            override fun onHeaderMoving(refreshHeader: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                var titleBarHeight = 0
                onHeaderMovingInner(refreshHeader, isDragging, percent, offset, headerHeight, maxDragHeight)
                if (mTitleBarManager != null) {
                    OldHomeConfigHolder.reset()
                    titleBarHeight = mTitleBarManager.titleBarHeight
                }
                if (mBgManager != null) {
                    mBgManager.onScrolled(titleBarHeight, offset, mScrollState.getScrolledY())
                }
            }

            override fun onStateChanged(refreshLayout: RefreshLayout, refreshState: RefreshState, refreshState2: RefreshState) {
                super.onStateChanged(refreshLayout, refreshState, refreshState2)
                try {
                    if (refreshState2 == RefreshState.ReleaseToTwoLevel) {
                        val state = RefreshState.ReleaseToRefresh
                    }
                } catch (ignored: Exception) {
                }

            }
        }
    }

    /**
     * True when the tracker reports no scroll offset, which is the list at its top.
     */
    fun isStill(): Boolean {
        return mScrollState.getScrolledY() == 0
    }

    /**
     * Acts only when the host is a MainActivity. The bottom tab and the float advertise are hidden
     * together.
     */
    protected fun hideBottomNavTab() {
        if (activity is MainActivity) {
            (activity as MainActivity).onHideTab()
            (activity as MainActivity).hideFloatAdvertiseView()
        }
    }

    /**
     * Called from onResume, so returning to the home tab always brings back the bottom tab and the
     * float advertise.
     */
    protected fun showBottomNavTab() {
        if (activity is MainActivity) {
            (activity as MainActivity).onShowTab()
            (activity as MainActivity).showFloatAdvertiseView()
        }
    }

    /**
     * Messages from WeakHandler are accepted and ignored.
     */
    override fun handleMessage(message: Message) {}

    /**
     * Load-more from the refresh layout goes through the same guard as auto load-more.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMoreData()
    }

    /**
     * A pull refresh also resets HomeSearchHelper after the reload has started.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onPullDownRefresh()
    }
}
