/*
 * Hosts a list page driven by an UltronInstance: a RecyclerView with header and footer strips
 * inside a refresh layout and a coordinator layout, plus sticky top and bottom bars and a section
 * header container. initWithConfig must run before anything else, because it creates the instance,
 * registers widgets, parsers, subscribers and handlers, builds the trigger dispatcher and scroll
 * listeners, and observes the host lifecycle. renderData picks a registered native extra renderer
 * from the JSON, renders through the instance, reloads global events, flushes pending updates and
 * fires page triggers, then on a posted step may append the extra native views below the list.
 * Scroll distance and behavior offset are tracked in shared fields, passed to padding listeners
 * and used to toggle pull-to-refresh, while nested behaviors are kept by string key so
 * scrollToPosition can realign them.
 */
package com.quanoto.modules.dynamicContainer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.alibaba.android.ultron.vfw.util.SimpleNullCallBack;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.ext.view.ViewExtKt;
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedBehavior;
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollChildProvider;
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollListener;
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollOffsetProvider;
import com.quanoto.modules.dynamicContainer.nestedscroll.ViewOffsetBehavior;
import com.quanoto.modules.dynamicContainer.sticky.SectionHeaderManager;
import com.quanoto.modules.dynamicContainer.sticky.StickyViewUtils;
import com.quanoto.modules.dynamicContainer.widget.NestedCoordinatorLayout;
import com.quanoto.modules.ultron.widget.CountDownTextWidgetNode;
import com.bradelor.refresh.SmartRefreshLayout;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import config.AppConfig2;
import config.FeatureFlags;
import app.solvilio.ImageWidgetNode;
import app.solvilio.RichTextWidget;
import branenia.SwitchValueParser;
import app.pelrito.widget2.AutoLoopSliderLayout;
import app.pelrito.widget2.TopSmoothScroller;
import app.pelrito.widget2.NativeRecyclerScrollerLayout;
import app.pelrito.widget2.ScrollPositionChecker;
import di.KlEventDispatcher;
import di.EventParser;
import di.PendingUpdateQueue;
import app.dynamic.event.BottomDxLayerEvent;
import subscriber.CommentClickHandler;
import event.CommonEventSubscriber;
import event.ComponentEventSubscriber;
import event.ContainerEventSubscriber;
import app.dynamic.event.FloatingViewVisibilityEvent;
import app.dynamic.event.JumpEvent;
import event.LinkCheckSubscriber;
import event.ProtocolEventSubscriber;
import subscriber.RequestEventSubscriber;
import app.dynamic.event.ScrollComponent;
import event.StateEventSubscriber;
import app.dynamic.event.ToastEvent;
import app.dynamic.event.TrackComponent;
import app.dynamic.event.TransformEvent;
import extraview.ExtraViewUpdateListener;
import app.pelrito.widget.FlowLayout2;
import app.ultron.handler.UltronEventHandler2;
import app.log.KLog;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnLoadMoreListener;
import com.bradelor.refresh.listener.OnRefreshListener;
import com.bradelor.refresh.listener.RefreshStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DynamicContainerCallback and is also stored in the instance's extra map under
 * "DynamicContainerEXT", so code holding the instance can reach this container; as a
 * LifecycleObserver it relays host lifecycle events to the instance and the trigger dispatcher.
 */
public class KLDynamicContainerPlus extends RelativeLayout implements DynamicContainerCallback, LifecycleObserver {
    private Context mContext;
    public UltronInstance mUltronInstance;
    private LinearLayout mHeaderView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mFooterView;
    private JSONObject mData;
    private DynamicConfig mDynamicConfig;
    private NestedBehavior mNestedBehavior;
    private NestedCoordinatorLayout mCoordinatorLayout;
    /**
     * Starts from the app config and can be overridden through setDebug; it gates the lifecycle
     * logging.
     */
    private boolean mIsDebug = AppConfig2.getInstance().debug;
    /**
     * Holds "key_inner_recycler_view" from construction onward; "key_custom_header" and
     * "key_custom_recycler_view" exist only while extra views are attached, and
     * removeExtraNativeWidget removes them again.
     */
    private Map<String, NestedBehavior> mBehaviorMap = new LinkedHashMap<>();
    private SimpleNullCallBack mParseFinishedListener;
    /**
     * Flips to true on the first renderData, so onPageFirstRender fires once per container while
     * onPageRender fires on every render.
     */
    private boolean mIsFirstRender = false;
    /**
     * Renderers by key, where a key may join several data names with '&'. Insertion order matters:
     * without keep-alive the last registered key becomes current, and with it the first matching
     * key wins.
     */
    private Map<String, ContentRenderer> mViewCreators = new LinkedHashMap<>();
    private ContentRenderer mCurViewCreator;
    private ViewGroup mStickyTop;
    private ViewGroup mStickyBottom;
    private RecyclerView.SmoothScroller mSmoothScroller;
    /**
     * Last offset reported by the main list's behavior; 0 means the list is not shifted, and it
     * takes part in refresh enabling, canScrollToTop and the padding callbacks.
     */
    private int mTopAndBottomOffset;
    private KlEventDispatcher mCustomTriggerListener;
    private ExtraViewUpdateListener mExtraViewUpdateListener;
    /**
     * An empty string means no extra renderer is active; addExtraViewIfNeed and bindExtraViewData
     * do nothing while it is empty.
     */
    private String mCurViewCreatorKey = "";
    /**
     * Key reported to onViewRemoved, copied from the current key just before the current key is
     * cleared.
     */
    private String mLastViewCreatorKey = "";

    /**
     * Starts as the config's autoRefresh value; while true, extra views are never added, and
     * finishLoadMore(true) clears it.
     */
    boolean hasMoreData = false;
    private PendingUpdateQueue mPendingQueue;
    private ViewGroup mSectionHeaderContainer;
    private SectionHeaderManager mSectionHeaderManager;

    private EventParser mGlobalEventParser;

    private View mNestedContentView;
    private NestedScrollView mNestedTitleView;

    /**
     * Keeps addExtraViewIfNeed from attaching the extra views twice; only removeExtraNativeWidget
     * resets it.
     */
    private boolean hasAddExtraView = false;
    private List<PaddingListener> mOffsetOrScrollListeners = new ArrayList<>();
    private SimpleNullCallBack mRenderFinishedListener;

    /**
     * One list instance is handed to every NestedBehavior, so listeners added later still reach
     * behaviors that were created earlier.
     */
    private List<NestedScrollListener> mScrollStateChangeListeners = new ArrayList<>();
    /**
     * Accumulated vertical scroll of the inner list, never below 0; it is reset at top-idle, on
     * refresh and in scrollToTop.
     */
    private int mInnerRecyclerDistanceY = 0;
    private boolean mNeedCheckFromMagicCubeData = false;
    /**
     * Number of '&' parts in the matched renderer key; it lowers the trigger threshold in
     * isTriggerLoadExtraView.
     */
    private int emptyNodeCount = 0;

    public KLDynamicContainerPlus(Context context) {
        this(context, null);
    }

    public KLDynamicContainerPlus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLDynamicContainerPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public KLDynamicContainerPlus(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        // Inflated with attachToRoot true, so every child lookup below searches this container's
        // own tree.
        View itemView = LayoutInflater.from(context).inflate(R.layout.kl_dynamic_container_plus, this, true);
        mHeaderView = itemView.findViewById(R.id.header_view_4);
        mRecyclerView = itemView.findViewById(R.id.recycler_view_4);
        mRefreshLayout = itemView.findViewById(R.id.refresh_layout);
        // Later code casts this layout manager to LinearLayoutManager for
        // findLastVisibleItemPosition and scrollToPositionWithOffset, so it has to stay linear.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mFooterView = itemView.findViewById(R.id.footer_view);
        mCoordinatorLayout = itemView.findViewById(R.id.coordinator_layout);
        mStickyTop = itemView.findViewById(R.id.sticky_top);
        mStickyBottom = itemView.findViewById(R.id.sticky_bottom);
        mSectionHeaderContainer = itemView.findViewById(R.id.section_header_container);
        mSectionHeaderManager = new SectionHeaderManager(mRecyclerView, mSectionHeaderContainer, this);

        // getNestedBehavior casts the RecyclerView's layout params to CoordinatorLayout params
        // carrying a NestedBehavior, so the layout must give the list that behavior.
        mBehaviorMap.put("key_inner_recycler_view", getNestedBehavior());
    }

    /**
     * Registers widget builders on the DX engine by numeric id; it dereferences mUltronInstance,
     * so it must run after the instance is created in initWithConfig. Two ids share the same image
     * builder.
     */
    private void initPelriToView() {
        registerDXWidget(-8774724620952834016L, new ImageWidgetNode.Builder());
        registerDXWidget(7700670404894374791L, new ImageWidgetNode.Builder());
        registerDXWidget(-3328487493790548807L, new FlowLayout2.DynamicViewFactory());
        registerDXWidget(-4087076513614573973L, new RichTextWidget.RichTextWidgetBuilder());
        registerDXWidget(7899779881808219019L, new CountDownTextWidgetNode.Builder());
        registerDXWidget(5192418215958133202L, new NativeRecyclerScrollerLayout.Factory());
        registerDXWidget(7645421793448373229L, new AutoLoopSliderLayout.Factory());
    }

    /**
     * The dispatcher is called from scroll callbacks and renderData, so it must exist before
     * initScrollListener and before the first render.
     */
    private void initCustomTrigger() {
        mCustomTriggerListener = new KlEventDispatcher(this, mUltronInstance);
    }

    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(FeatureFlags.INSTANCE.isEnabled()) {

                    new StringBuilder()
                            .append("onScrollStateChanged: ")
                            .append("onStateChange: ")
                            .append(newState);
                }
                // Idle is the only state where the extra views may be appended, so the load
                // happens after a fling has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isTriggerLoadExtraView()) {
                        addExtraViewIfNeed();
                    }
                    // 列表回到顶部时重置内部滚动距离
                    if (!mRecyclerView.canScrollVertically(-1)) {
                        mInnerRecyclerDistanceY = 0;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Clamps the running total at zero; for example, at 30 a dy of -50 gives -20,
                // which is then stored as 0.
                mInnerRecyclerDistanceY += dy;
                mInnerRecyclerDistanceY = mInnerRecyclerDistanceY < 0 ? 0 : mInnerRecyclerDistanceY;
                notifyScrollOrOffset(dy);
                // Each scroll step re-evaluates pull-to-refresh, because refresh depends on the
                // list's top position.
                updateRefreshEnable();

                if (mIsDebug) {
                    new StringBuilder()
                            .append("onScrolled: ")
                            .append(dy);
                }
            }
        });

        // The behavior moves the whole list; its offset is recorded and passed to the same
        // notifications as inner scrolling.
        getNestedBehavior().addOffsetListener(new ViewOffsetBehavior.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(int offset, int dy) {
                mTopAndBottomOffset = offset;
                notifyScrollOrOffset(dy);
                updateRefreshEnable();
            }
        });
        // Gives the main behavior the shared state-listener list, as generateLayoutParam does for
        // behaviors made later.
        getNestedBehavior().setScrollListeners(mScrollStateChangeListeners);
    }

    /**
     * Decides whether the list is near enough to its end to append the extra views. With
     * showLoadingState off it always says yes. Otherwise, with 20 body items and emptyNodeCount 2,
     * the threshold is 20-2-2=16, so a last visible position of 16 or more returns true. It
     * returns false when there is no data source or the layout manager isn't linear.
     */
    private boolean isTriggerLoadExtraView() {
        // 如果没有开启开关，直接触发兜底
        if (!mDynamicConfig.showLoadingState) {
            return true;
        }

        if (mUltronInstance.getDataSource() != null) {
            int size = mUltronInstance.getDataSource().getBodyList().size();
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() >= size - emptyNodeCount - 2;
            }
            return false;
        }
        return false;
    }

    private void updateRefreshEnable() {
        // With preloadEnabled off, the refresh flag set in initWithConfig is left as it is.
        if (!mDynamicConfig.preloadEnabled) {
            return;
        }
        // Refresh is allowed only when the list can't scroll further up and its behavior sits at
        // offset 0; for example, offset -40 at list top still disables refresh.
        if (!mRecyclerView.canScrollVertically(-1) && mTopAndBottomOffset == 0) {
            mRefreshLayout.setEnableRefresh(true);
        } else {
            mRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * The third argument is inner distance minus offset; for example, offset -100 and distance 300
     * give 400, which combines list shift and inner scroll.
     */
    private void notifyScrollOrOffset(int dy) {
        mCustomTriggerListener.onScrollItem();
        for (PaddingListener listener : mOffsetOrScrollListeners) {
            listener.onPaddingChanged(mTopAndBottomOffset, mInnerRecyclerDistanceY, mInnerRecyclerDistanceY - mTopAndBottomOffset, dy);
        }
    }

    /**
     * Appends the current renderer's views under the list in the coordinator layout, skipping the
     * step when they are already added or more pages may still load.
     */
    private void addExtraViewIfNeed() {
        if (hasAddExtraView) {
            return;
        }

        if (hasMoreData) {
            return;
        }

        if (mCurViewCreator != null && !TextUtils.isEmpty(mCurViewCreatorKey)) {
            // 添加组件不可以加载更多
            mRefreshLayout.setEnableLoadMore(false);
            // Starts from the coordinator's height. Stickable views become headers at their own
            // height, and each sticky one takes its height off what is left. Other views become
            // scroll content at the remaining height unless they report their own. For example,
            // 1000 with one 120 sticky header leaves 880 for content.
            int height = mCoordinatorLayout.getHeight();
            List<View> list = mCurViewCreator.getContentViews();
            for (int i = 0, size = list.size(); i < size; i++) {
                View view = list.get(i);
                if (view instanceof Stickable) {
                    int h = calculateHeaderHeight(view);
                    addHeaderView(view, h);
                    // 是否悬停
                    if (((Stickable) view).isSticky()) {
                        height -= h;
                    }
                } else {
                    height = calculateScrollViewHeight(height, view);
                    addNestedScrollView(view, height);
                }
            }

            // The flag is set before binding and notifying, so a re-entrant call during those
            // steps returns at the first guard.
            hasAddExtraView = true;
            bindExtraViewData();
            notifyExtraViewWillAdd();
        }
    }

    /**
     * Registers the renderer and makes it current at once; attachment still waits on the
     * hasAddExtraView and hasMoreData guards.
     */
    public void customLazyLoadExtraView(String key, ContentRenderer renderer) {
        registerExtraNativeWidget(key, renderer);
        mCurViewCreatorKey = key;
        mCurViewCreator = mViewCreators.get(mCurViewCreatorKey);
        addExtraViewIfNeed();
    }

    public void finishLoadMore(boolean noMoreData) {
        if (noMoreData) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            hasMoreData = false;
            // Posted so the extra views are attached after the refresh layout has handled its
            // no-more-data state within the current message.
            post(() -> addExtraViewIfNeed());
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Offset providers state their own header height. Otherwise measure(0, 0) passes UNSPECIFIED
     * specs in both directions, so the view reports its natural height.
     */
    private int calculateHeaderHeight(View view) {
        if (view instanceof NestedScrollOffsetProvider) {
            return ((NestedScrollOffsetProvider) view).getScrollOffset();
        } else {
            view.measure(0, 0);
            return view.getMeasuredHeight();
        }
    }

    /**
     * A scroll-child provider overrides the remaining height the caller computed.
     */
    private int calculateScrollViewHeight(int height, View view) {
        if (view instanceof NestedScrollChildProvider) {
            return ((NestedScrollChildProvider) view).getScrollChildHeight();
        }
        return height;
    }

    /**
     * Passes the renderer the object under data.<key>, using the full current key, '&' parts
     * included, as the lookup name; nothing is passed when no data has been rendered.
     */
    private void bindExtraViewData() {
        if (mCurViewCreator != null && !TextUtils.isEmpty(mCurViewCreatorKey)) {
            if (mData != null) {
                mCurViewCreator.onContentRendered(getUltronDataByKey(mCurViewCreatorKey, mData));
            }
        }
    }

    /**
     * Wraps the header in a fill-viewport NestedScrollView of the given height and stores its new
     * behavior under "key_custom_header" so scrollToPosition and getTopAndBottomOffset can find
     * it.
     */
    private void addHeaderView(View view, int h) {
        mNestedTitleView = new NestedScrollView(mContext);
        mNestedTitleView.setFillViewport(true);
        mNestedTitleView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

        CoordinatorLayout.LayoutParams params = generateLayoutParam(h);

        mBehaviorMap.put("key_custom_header", (NestedBehavior) params.getBehavior());
        mCoordinatorLayout.addView(mNestedTitleView, params);
    }

    /**
     * The content view goes straight into the coordinator layout with its own behavior, stored
     * under "key_custom_recycler_view".
     */
    private void addNestedScrollView(View view, int height) {
        mNestedContentView = view;
        CoordinatorLayout.LayoutParams params = generateLayoutParam(height);

        mBehaviorMap.put("key_custom_recycler_view", (NestedBehavior) params.getBehavior());
        mCoordinatorLayout.addView(mNestedContentView, params);
    }

    /**
     * Each extra view gets a fresh NestedBehavior sharing the state-listener list, with the height
     * taken from the caller.
     */
    private CoordinatorLayout.LayoutParams generateLayoutParam(int h) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        NestedBehavior behaviorContent = new NestedBehavior();
        behaviorContent.setScrollListeners(mScrollStateChangeListeners);
        params.setBehavior(behaviorContent);
        return params;
    }

    private void notifyExtraViewWillAdd() {
        if (mExtraViewUpdateListener != null) {
            mExtraViewUpdateListener.onViewAdded(mCurViewCreatorKey);
        }
    }

    private void notifyExtraViewWillRemove() {
        if (mExtraViewUpdateListener != null) {
            mExtraViewUpdateListener.onViewRemoved(mLastViewCreatorKey);
        }
    }

    /**
     * 移除已添加的原生扩展组件
     */
    public void removeExtraNativeWidget() {
        mLastViewCreatorKey = mCurViewCreatorKey;
        mCurViewCreatorKey = "";
        mCurViewCreator = null;
        mCoordinatorLayout.removeView(mNestedTitleView);
        mCoordinatorLayout.removeView(mNestedContentView);
        if (mNestedTitleView != null) {
            mNestedTitleView.removeAllViews();
        }

        mBehaviorMap.remove("key_custom_header");
        mBehaviorMap.remove("key_custom_recycler_view");

        mNestedContentView = null;
        mNestedTitleView = null;
        hasAddExtraView = false;
        mNestedBehavior.setTopAndBottomOffset(0);

        notifyExtraViewWillRemove();
    }

    /**
     * One TopSmoothScroller is created lazily and reused; scrollToPosition sets its target before
     * each start.
     */
    private RecyclerView.SmoothScroller getScroller() {
        if (mSmoothScroller == null) {
            mSmoothScroller = new TopSmoothScroller(mContext);
        }
        return mSmoothScroller;
    }

    /**
     * The call order matters: every register method dereferences the new instance, the dispatcher
     * must exist before scroll listeners that call it, and initView binds header, list and footer
     * into the instance.
     */
    public void initWithConfig(DynamicConfig dynamicConfig) {
        mDynamicConfig = dynamicConfig;
        mUltronInstance = UltronInstance.createUltronInstance(dynamicConfig.buildConfig(), mContext);
        initPelriToView();
        initPelriToParser();
        initBaseSubscriber();
        initDXEventHandler();
        initCustomTrigger();
        initScrollListener();
        mUltronInstance.initView(mHeaderView, mRecyclerView, mFooterView);
        mUltronInstance.getExtraMap().put("DynamicContainerEXT", this);
        mUltronInstance.setParseFinishedListener(() -> onParseFinished());

        // Refresh follows preloadEnabled and load-more follows autoRefresh, and hasMoreData
        // mirrors autoRefresh, which blocks extra views until finishLoadMore(true).
        mRefreshLayout.setEnableRefresh(mDynamicConfig.preloadEnabled);
        mRefreshLayout.setEnableLoadMore(mDynamicConfig.autoRefresh);
        hasMoreData = mDynamicConfig.autoRefresh;
        mCoordinatorLayout.setScrollType(dynamicConfig.retryCount);
        getNestedBehavior().setAutoLoadMore(dynamicConfig.debugLogging);

        // Lifecycle callbacks are wired here only when the context is a LifecycleOwner.
        if (mContext instanceof LifecycleOwner) {

            ((LifecycleOwner)mContext).getLifecycle().addObserver(this);
        }
    }

    /**
     * Runs the external parse listener first and then binds the sticky top and bottom views from
     * the parsed instance.
     */
    private void onParseFinished() {
        if (mParseFinishedListener != null) {
            mParseFinishedListener.onCallBack();
        }
        setupSticky();
    }

    private void initDXEventHandler() {
        registerDXEventHandler(4739194660964456518L, new UltronEventHandler2());
    }

    /**
     * Each subscriber is added to the instance's event handler under the container type it
     * reports.
     */
    private void initBaseSubscriber() {
        registerEventSubscribers(new CommonEventSubscriber());

        registerEventSubscribers(new JumpEvent());
        registerEventSubscribers(new CommentClickHandler());
        registerEventSubscribers(new ToastEvent());
        registerEventSubscribers(new TrackComponent());
        registerEventSubscribers(new StateEventSubscriber());
        registerEventSubscribers(new ProtocolEventSubscriber());
        registerEventSubscribers(new TransformEvent());
        registerEventSubscribers(new LinkCheckSubscriber());
        registerEventSubscribers(new RequestEventSubscriber());

        registerEventSubscribers(new FloatingViewVisibilityEvent());
        registerEventSubscribers(new ScrollComponent());
        registerEventSubscribers(new ComponentEventSubscriber());
        registerEventSubscribers(new ContainerEventSubscriber());
        registerEventSubscribers(new BottomDxLayerEvent());

    }

    private void initPelriToParser() {
        registerDXDataParser(4108538589035825745L, new SwitchValueParser());
    }

    private void setupSticky() {
        StickyViewUtils.bindStickyViews(mUltronInstance,  mStickyTop, mStickyBottom);
    }

    public void addOffsetOrScrollListener(PaddingListener listener) {
        mOffsetOrScrollListeners.add(listener);
    }

    public void addScrollStateChangeListener(NestedScrollListener listener) {
        mScrollStateChangeListeners.add(listener);
    }

    /**
     * True when the checker finds the list past its top or the list's behavior is shifted at all.
     */
    public boolean canScrollToTop() {
        return ScrollPositionChecker.isScrolledPastTop(mRecyclerView) || mTopAndBottomOffset != 0;
    }

    public List<IDMComponent> getAllData() {
        return mUltronInstance.getDataSource().getAllList();
    }

    /**
     * Sum of footer and sticky-bottom heights; it reads 0 for both before layout.
     */
    public int getBottomSafeMargin() {
        return mFooterView.getHeight() + mStickyBottom.getHeight();
    }

    public UltronInstance getContainerUltronInstance() {
        return mUltronInstance;
    }

    public DinamicXEngineRouter getPelriToEngineRouter() {
        return mUltronInstance.getViewEngine().getPelriToEngineManager().getDxEngine();
    }

    public String getExtraNativeWidgetKey() {
        return mCurViewCreatorKey;
    }

    public int getFirstRvOffset() {
        return mTopAndBottomOffset;
    }

    @Override
    public View getFixedFloatingView() {
        return null;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public boolean getFooterVisibility() {
        return mFooterView.getVisibility() == View.VISIBLE;
    }

    public boolean getHeadVisibility() {
        return mHeaderView.getVisibility() == View.VISIBLE;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public SimpleNullCallBack getRenderFinishedListener() {
        return mRenderFinishedListener;
    }

    public boolean getStickyBottomVisibility() {
        return mStickyBottom.getVisibility() == View.VISIBLE;
    }

    public boolean getStickyTopVisibility() {
        return mStickyTop.getVisibility() == View.VISIBLE;
    }

    /**
     * Offset minus inner distance; for example, offset -50 and distance 200 give -250.
     */
    public int getTotalScrollDistance() {
        return mTopAndBottomOffset - mInnerRecyclerDistanceY;
    }

    /**
     * True once any extra renderer has been registered, whether or not its views are attached.
     */
    public boolean hasBeenRegisterExtraWidget() {
        return !mViewCreators.isEmpty();
    }

    public boolean hasExtraViewAdded() {
        return hasAddExtraView;
    }

    public void refreshStickyBottom() {
        mUltronInstance.getViewEngine().rebuild(16);
    }

    public void refreshStickyTop() {
        mUltronInstance.getViewEngine().rebuild(8);
    }

    public void registerDXDataParser(long id, IDXDataParser dataParser) {
        mUltronInstance.getViewEngine().getPelriToEngineManager().getDxEngine().getEngine().registerDataParser(id, dataParser);
    }

    public void registerDXEventHandler(long id, DXAbsEventHandler handler) {
        mUltronInstance.getViewEngine().getPelriToEngineManager().getDxEngine().getEngine().registerEventHandler(id, handler);
    }

    public void registerDXWidget(long id, IDXBuilderWidgetNode widget) {
        mUltronInstance.getViewEngine().getPelriToEngineManager().getDxEngine().getEngine().registerWidget(id, widget);
    }

    public void registerEventSubscribers(KLBaseEventSubscriber subscriber) {
        mUltronInstance.getEventHandler().addSubscriber(subscriber.getContainerType(), subscriber);
    }

    public void registerExtraNativeWidget(String key, ContentRenderer fetcher) {
        mViewCreators.put(key, fetcher);
    }

    public void registerNativeWidget(String type, IViewHolderCreator creator) {
        mUltronInstance.registerNativeViewHolderCreator(type, creator);
    }

    public void reloadData() {
        mUltronInstance.rebuild(31);
    }

    @Override
    public void renderData(JSONObject data) {
        renderData(data, true);
    }

    /**
     * preHandleData reads mDynamicConfig, so initWithConfig must come first; it also sets mData,
     * which is what gets rendered. The global event parser and pending queue are reused across
     * renders, the queue is flushed against the new components and then emptied, and the posted
     * block runs the render callback, rebinds extra data when animate is set and views exist, and
     * may append them.
     */
    public void renderData(JSONObject data, final boolean animate) {
        preHandleData(data);

        mUltronInstance.renderData(mData, null);
        mSectionHeaderManager.setup(mUltronInstance);

        // Events from the previous render are cleared before the new global section is loaded, so
        // getGlobalEvents reflects only the latest data.
        if (mGlobalEventParser == null) {
            mGlobalEventParser = new EventParser();
        } else {
            mGlobalEventParser.clearEvents();
        }
        mGlobalEventParser.loadEvents(mUltronInstance.getDataContext().getGlobal());

        if (mPendingQueue == null) {
            mPendingQueue = new PendingUpdateQueue(mUltronInstance);
        }

        mPendingQueue.flush(mUltronInstance.getDataContext().getComponents());
        mPendingQueue.clear();

        mCustomTriggerListener.registerComponents(mUltronInstance.getDataContext().getComponents());

        if (!mIsFirstRender) {
            mCustomTriggerListener.onPageFirstRender();
            mIsFirstRender = true;
        }
        mCustomTriggerListener.onPageRender();

        post(new Runnable() {
            @Override
            public void run() {
                if (mRenderFinishedListener != null) {
                    mRenderFinishedListener.onCallBack();
                }

                if (hasAddExtraView && animate) {
                    bindExtraViewData();
                }
                if (isTriggerLoadExtraView()) {
                    addExtraViewIfNeed();
                }
            }
        });
    }

    /**
     * keepBottom is read before rendering, because rendering may remove the extra views and reset
     * the offset; for example, offset -300 with keepBottom true jumps to the adapter's last item
     * afterwards.
     */
    public void renderData(JSONObject data, boolean animate, boolean keepBottom) {
        // 渲染前已滚动到扩展区域时，渲染后回到列表末尾
        boolean scrollToEnd = keepBottom && mNestedBehavior.getTopAndBottomOffset() < 0;
        renderData(data, animate);
        if (scrollToEnd) {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter != null && adapter.getItemCount() >= 1) {
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Jumps to the last item and then shifts the list up; for example, list height 1600 with
     * offset 200 sets -1400.
     */
    public void scrollToBottomWidget(final int offset) {
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
        }
        mNestedBehavior.setTopAndBottomOffset(-mRecyclerView.getHeight() + offset);
    }

    /**
     * Unknown keys are ignored.
     */
    public void scrollToKey(String key, boolean smooth, int offset) {
        int index = getComponentIndex(key);
        if (index == -1) return;
        scrollToPosition(index, smooth, offset);
    }

    public void scrollToPosition(int position) {
        scrollToPosition(position, true, 0);
    }

    /**
     * Resets the main list behavior to 0 before scrolling, then places the extra header at the
     * list's bottom and the content under the header, or under the list when there is no header,
     * so the extra views don't stay shifted.
     */
    public void scrollToPosition(int position, final boolean smooth, int offsetCompat){
        if (position == -1) return;
        mBehaviorMap.get("key_inner_recycler_view").setTopAndBottomOffset(0);
        if (smooth) {
            getScroller().setTargetPosition(position);
            mRecyclerView.getLayoutManager().startSmoothScroll(getScroller());
        } else {
            ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offsetCompat);
        }

        NestedBehavior title = mBehaviorMap.get("key_custom_header");
        if (title != null) {
            title.setTopAndBottomOffset(mRecyclerView.getBottom());
        }

        NestedBehavior content = mBehaviorMap.get("key_custom_recycler_view");
        if (content != null) {
            if (mNestedTitleView != null) {
                content.setTopAndBottomOffset(mNestedTitleView.getBottom());
            } else {
                content.setTopAndBottomOffset(mRecyclerView.getBottom());
            }
        }
    }

    /**
     * The distance is cleared first because it counts from the top and the jump to position 0
     * would otherwise leave a stale total.
     */
    public void scrollToTop() {
        mInnerRecyclerDistanceY = 0;
        scrollToPosition(0);
    }

    public void setBizDXParams(String key, Object params) {
        mUltronInstance.setBizDXParams(key, params);
    }

    public void setDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public void setExtraViewUpdateListener(ExtraViewUpdateListener extraViewUpdateListener) {
        mExtraViewUpdateListener = extraViewUpdateListener;
    }

    public void setFooterVisibility(boolean select) {
        ViewExtKt.setSelectedState(mFooterView, select);
    }

    public void setHeadVisibility(boolean select) {
        ViewExtKt.setSelectedState(mHeaderView, select);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mRefreshLayout.setOnLoadMoreListener(listener);
    }

    public void setOnMultiPurposeListener(RefreshStateListener listener) {
        // Forwards to the section header manager, not to the refresh layout.
        mSectionHeaderManager.setExternalRefreshListener(listener);
    }

    /**
     * Wrapped so the inner scroll distance resets before the caller's refresh handler runs.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout widget) {
                mInnerRecyclerDistanceY = 0;
                listener.onRefresh(widget);
            }
        });
    }

    public void setParseFinishedListener(SimpleNullCallBack parseFinishedListener) {
        this.mParseFinishedListener = parseFinishedListener;
    }

    public void setRenderFinishedListener(SimpleNullCallBack mRenderFinishedListener) {
        this.mRenderFinishedListener = mRenderFinishedListener;
    }

    public void setScrollType(int type) {
        mCoordinatorLayout.setScrollType(type);
    }

    public void setSectionHeaderLastPosition(int position) {
        mSectionHeaderManager.setStickyLimit(position);
    }

    public void setStickyBottomVisibility(boolean select) {
        ViewExtKt.setSelectedState(mStickyBottom, select);
    }

    public void setStickyTopVisibility(boolean select) {
        ViewExtKt.setSelectedState(mStickyTop, select);
    }

    /**
     * With keep-alive, the renderer is chosen by which keys appear in the data. Otherwise the loop
     * leaves the last registered key current, for example "b" when "a" then "b" were registered.
     */
    private void preHandleData(JSONObject jsonObject) {
        if (mDynamicConfig.keepAliveEnabled) {
            preHandleDataWithCheck(jsonObject);
        } else {
            // 取最后注册的扩展组件
            Iterator<String> iterator = mViewCreators.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                mCurViewCreatorKey = key;
                mCurViewCreator = mViewCreators.get(key);
            }
            mData = jsonObject;
        }
    }

    /**
     * Walks renderers in insertion order and splits each key on '&'. A key is picked when data
     * holds its final part and nothing was picked yet; a different key from the current one first
     * removes the old extra views. The part count feeds emptyNodeCount, so "a&b" adds 2.
     */
    private void preHandleDataWithCheck(JSONObject jsonObject) {
        emptyNodeCount = 0;
        boolean hasAdd = false;
        for (Map.Entry<String, ContentRenderer> entry : mViewCreators.entrySet()) {
            // 遍历数据，如果找到匹配的数据，则移除旧格子，并切换到新格子。
            String key = entry.getKey();

            // 处理a&b&c&d型
            String[] split = key.split("&");
            for (int i = 0; i < split.length; i++) {
                String currentKey = split[i];
                if (getUltronDataByKey(currentKey, jsonObject) != null) {
                    if (i == split.length - 1 && !hasAdd) {
                        if (TextUtils.isEmpty(mCurViewCreatorKey)) {
                            mLastViewCreatorKey = "";
                            mCurViewCreatorKey = key;
                            mCurViewCreator = mViewCreators.get(key);
                        } else if (!key.equals(mCurViewCreatorKey)) {
                            // 移除再添加
                            removeExtraNativeWidget();
                            mCurViewCreatorKey = key;
                        }
                        mCurViewCreator = mViewCreators.get(key);
                        emptyNodeCount += split.length;
                        hasAdd = true;
                    }
                }
            }
        }

        // 表明本次数据不包含Key
        if (!hasAdd) {
            mLastViewCreatorKey = mCurViewCreatorKey;
            removeExtraNativeWidget();
        }
        mData = jsonObject;
    }

    /**
     * Returns data.<key> as an object, or null when the JSON is null or has no "data" object.
     */
    private JSONObject getUltronDataByKey(String key, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (data != null) {
            return data.getJSONObject(key);
        }
        return null;
    }

    /**
     * Each lifecycle method logs in debug mode and then forwards to the instance or the trigger
     * dispatcher.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (mIsDebug) {
            KLog.debug("KLDynamicContainer", mDynamicConfig.buildConfig().getModuleName(), "onCreate");
        }
        mUltronInstance.onCreate();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (mIsDebug) {
            KLog.debug("KLDynamicContainer", mDynamicConfig.buildConfig().getModuleName(), "onStart");
        }
        // Start and stop go to the dispatcher as appear and disappear triggers rather than to the
        // instance.
        mCustomTriggerListener.onPageAppearAgain();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mIsDebug) {
            KLog.debug("KLDynamicContainer", mDynamicConfig.buildConfig().getModuleName(), "onResume");
        }
        mUltronInstance.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mIsDebug) {
            KLog.debug("KLDynamicContainer", mDynamicConfig.buildConfig().getModuleName(), "onPause");
        }
        mUltronInstance.onPause();

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (mIsDebug) {
            KLog.debug("KLDynamicContainer", mDynamicConfig.buildConfig().getModuleName(), "onStop");
        }
        mCustomTriggerListener.onPageDisappear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mIsDebug) {
            KLog.debug("KLDynamicContainer", mDynamicConfig.buildConfig().getModuleName(), "onDestroy");
        }
        mUltronInstance.destroy();
    }

    /**
     * 获取某个组件的完整数据
     * */
    public IDMComponent getDMComponent(String key) {
        int index = getComponentIndex(key);
        if (index == -1) return null;
        return mUltronInstance.getDataSource().getBodyList().get(index);
    }

    /**
     * 获取某个组件在列表中的位置
     * */
    public int getComponentIndex(String key) {
        List<IDMComponent> bodyList = mUltronInstance.getDataSource().getBodyList();
        for (int i = 0; i < bodyList.size(); i++) {
            if (key.equals(bodyList.get(i).getKey())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 获取某个组件的数据（body中的数据
     * */
    public JSONObject getComponentFields(String key) {
        IDMComponent component = getDMComponent(key);
        if (component != null) {
            return component.getFields();
        }
        return null;
    }

    /**
     * 你得确保这个组件已经在屏幕上
     */
    public View getViewByKey(String key) {
        int index = getComponentIndex(key);
        if (index == -1) {
            return null;
        }
        return getRecyclerView().getLayoutManager().findViewByPosition(index);
    }

    /**
     * 刷新某个组件
     */
    public void refreshItem(String key) {
        int componentIndex = getComponentIndex(key);
        if (componentIndex != -1) {
            mUltronInstance.getViewEngine().getAdapter().safeNotifyItemChanged(componentIndex);
        }
    }

    /**
     * 向KLDynamicContainer发送事件
     * */
    public void postEvent(String eventType, JSONObject eventParams) {
        UltronEventHandler eventHandler = mUltronInstance.getEventHandler();
        UltronEvent ultronEvent = eventHandler.buildUltronEvent().setEventType(eventType);
        ultronEvent.setEventParams(eventParams);
        eventHandler.dispatchEvent(ultronEvent);
    }

    @Override
    public List<IDMEvent> getGlobalEvents(String eventType) {
        if (mGlobalEventParser != null) {
            return mGlobalEventParser.getEvents(eventType);
        }
        return null;
    }

    /**
     * Read lazily from the list's coordinator layout params on first call; the constructor's first
     * call caches it.
     */
    public NestedBehavior getNestedBehavior() {
        if (mNestedBehavior == null) {
            mNestedBehavior = (NestedBehavior)((CoordinatorLayout.LayoutParams) mRecyclerView.getLayoutParams()).getBehavior();
        }
        return mNestedBehavior;
    }

    /**
     * 获取对应Behavior的偏移量，不存在时返回0
     */
    @Deprecated
    public int getTopAndBottomOffset(String key) {
        NestedBehavior behavior = mBehaviorMap.get(key);
        if (behavior != null) {
            return behavior.getTopAndBottomOffset();
        }
        return 0;
    }

    /**
     * 获取对应Behavior的偏移量，不存在时返回Integer.MAX_VALUE
     */
    public int getTopAndBottomOffsetV2(String key) {
        NestedBehavior behavior = mBehaviorMap.get(key);
        if (behavior != null) {
            return behavior.getTopAndBottomOffset();
        }
        return Integer.MAX_VALUE;
    }
}
