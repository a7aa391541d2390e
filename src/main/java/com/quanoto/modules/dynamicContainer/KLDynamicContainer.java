/*
 * A RelativeLayout that hosts an Ultron instance. The constructor inflates a header, a vertical
 * RecyclerView and a footer. initWithConfig then creates the instance from a DynamicConfig,
 * registers widgets, a data parser, an event handler and event subscribers, wires the scroll
 * trigger and gives the instance the three views. renderData feeds new data to the instance,
 * rebuilds the global event list, applies queued updates to the new components and notifies
 * KlEventDispatcher. initWithConfig must run before renderData, postEvent, the lifecycle methods
 * or any register method, since each of them uses mUltronInstance.
 */
package com.quanoto.modules.dynamicContainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.alibaba.android.ultron.vfw.instance.UltronInstanceConfig;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.main.csection.container.nested.NestedLinearLayoutManager;
import com.quanoto.modules.ultron.widget.CountDownTextWidgetNode;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import config.AppConfig2;
import di.EventParser;
import di.KlEventDispatcher;
import di.PendingUpdateQueue;
import app.ultron.handler.UltronEventHandler2;
import branenia.SwitchValueParser;
import app.solvilio.ImageWidgetNode;
import app.solvilio.RichTextWidget;
import app.pelrito.widget.FlowLayout2;
import app.log.KLog;
import app.dynamic.event.BottomDxLayerEvent;
import subscriber.CommentClickHandler;
import subscriber.CopyEventSubscriber;
import subscriber.CustomRefreshSubscriber;
import subscriber.DialogEventSubscriber;
import app.dynamic.event.FloatingViewVisibilityEvent;
import app.dynamic.event.JumpEvent;
import subscriber.PhotoEditorSubscriber;
import subscriber.RequestEventSubscriber;
import app.dynamic.event.ScrollComponent;
import app.dynamic.event.ToastEvent;
import app.dynamic.event.TrackComponent;
import app.dynamic.event.TransformEvent;
import subscriber.UpdateEventSubscriber;
import subscriber.UserTrackSubscriber;

import java.util.List;

public class KLDynamicContainer extends RelativeLayout implements DynamicContainerCallback, LifecycleObserver {
    private UltronInstance mUltronInstance;
    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderView;
    private LinearLayout mFooterView;
    /**
     * Starts from the app config's debug flag, and setDebug can override it. It only decides
     * whether the lifecycle methods log.
     */
    private boolean mIsDebug = AppConfig2.getInstance().debug;
    private Context mContext;
    private DynamicConfig mDynamicConfig;
    private KlEventDispatcher mCustomTriggerListener;
    /**
     * Lets onPageFirstRender fire on the first renderData call only. Later calls fire just
     * onPageRender.
     */
    private boolean mIsFirstRender = false;
    private JSONObject mData;
    /**
     * Stays null until the first renderData, so getGlobalEvents returns null before any data is
     * rendered.
     */
    private EventParser mGlobalEventParser;
    /**
     * Created on the first renderData and bound to the instance that exists at that point.
     */
    private PendingUpdateQueue mPendingQueue;

    public KLDynamicContainer(Context context) {
        this(context, null);
    }

    public KLDynamicContainer(
            Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLDynamicContainer(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public KLDynamicContainer(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        // Every constructor ends here. The layout is inflated into this view, with attachToRoot
        // set to true, before the header, list and footer are found by id.
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.activity_kl_order_list, this, true);
        mHeaderView = (LinearLayout) findViewById(R.id.nest_scroller_header);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_view);
        NestedLinearLayoutManager linearLayoutManager = new NestedLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        linearLayoutManager.setNestedParent(mRecyclerView);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mFooterView = (LinearLayout) findViewById(R.id.nest_scroller_footer);
    }

    /**
     * 注册 数据解析扩展
     */
    private void initPelriToParser() {
        // Like the other register helpers, this goes through mUltronInstance, so it can only run
        // after initWithConfig has created the instance.
        registerDXDataParser(4108538589035825745L, new SwitchValueParser());
    }

    /**
     * 注册 Event响应事件扩展
     */
    private void initDXEventHandler() {
        registerDXEventHandler(4739194660964456518L, new UltronEventHandler2());
    }

    /**
     * 注册 动态模版view
     */
    private void initPelriToView() {
        // Two widget ids are mapped to the same ImageWidgetNode builder.
        registerDXWidget(-8774724620952834016L, new ImageWidgetNode.Builder());
        registerDXWidget(7700670404894374791L, new ImageWidgetNode.Builder());
        registerDXWidget(-3328487493790548807L, new FlowLayout2.DynamicViewFactory());
        registerDXWidget(-4087076513614573973L, new RichTextWidget.RichTextWidgetBuilder());
        registerDXWidget(7899779881808219019L, new CountDownTextWidgetNode.Builder());

    }

    @Override
    public List<IDMEvent> getGlobalEvents(String eventName) {
        // Returns null, not an empty list, when no data has been rendered yet, so callers must
        // check for null.
        if (mGlobalEventParser != null) {
            return mGlobalEventParser.getEvents(eventName);
        }
        return null;
    }

    /**
     * 根据配置初始化容器
     *
     * @param dynamicConfig
     */
    public void initWithConfig(DynamicConfig dynamicConfig) {
        mDynamicConfig = dynamicConfig;
        // The config is read only here. Changing dynamicConfig fields afterwards does not affect
        // the instance created below.
        UltronInstanceConfig ultronInstanceConfig = dynamicConfig.buildConfig();
        mUltronInstance = UltronInstance.createUltronInstance(ultronInstanceConfig, mContext);
        // All the registration steps come after the instance is created because each one reaches
        // it. initCustomTrigger must also run here, because renderData, onStart and onStop all use
        // the dispatcher it builds.
        initPelriToView();
        initPelriToParser();
        initBaseSubscriber();
        initDXEventHandler();
        initCustomTrigger();


        mUltronInstance.initView(mHeaderView, mRecyclerView, mFooterView);
        // Puts this container in the instance's extra map under the key "DynamicContainerEXT", so
        // code that holds the instance can fetch the container by that key.
        mUltronInstance.getExtraMap().put("DynamicContainerEXT", this);

        // Only a Context that is a LifecycleOwner gets the annotated lifecycle methods below
        // called for it. With any other Context nothing calls them, and the caller has to forward
        // those events itself.
        if (mContext instanceof LifecycleOwner) {
            ((LifecycleOwner) mContext).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void renderData(final JSONObject data) {
        mData = data;
        // Rendering comes first so that getDataContext reflects the new data before the global
        // events and components are read from it.
        mUltronInstance.renderData(data, null);
        if (mGlobalEventParser == null) {
            mGlobalEventParser = new EventParser();
        } else {
            // The parser is reused across renders, and its old events are cleared so that none
            // from earlier data stay reachable through getGlobalEvents.
            mGlobalEventParser.clearEvents();
        }

        mGlobalEventParser.loadEvents(mUltronInstance.getDataContext().getGlobal());

        if (mPendingQueue == null) {
            mPendingQueue = new PendingUpdateQueue(mUltronInstance);
        }
        // Queued updates are applied to the components of this render. The queue is then cleared
        // so they don't replay on the next render.
        mPendingQueue.flush(mUltronInstance.getDataContext().getComponents());
        mPendingQueue.clear();

        // The dispatcher is given this render's components. For example, the first call then fires
        // onPageFirstRender followed by onPageRender, and a second call fires only onPageRender.
        mCustomTriggerListener.registerComponents(mUltronInstance.getDataContext().getComponents());
        if (!mIsFirstRender) {
            mCustomTriggerListener.onPageFirstRender();
            mIsFirstRender = true;
        }
        mCustomTriggerListener.onPageRender();
    }

    private void initCustomTrigger() {
        mCustomTriggerListener = new KlEventDispatcher(this, mUltronInstance);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every onScrolled callback, which RecyclerView also sends with dx and dy
                // both 0 when a layout changes the scroll range.
                mCustomTriggerListener.onScrollItem();
            }
        });
    }

    /**
     * 注册base event
     */
    private void initBaseSubscriber() {
        // Each subscriber is added to the instance's event handler under the key its
        // getContainerType returns.
        registerEventSubscribers(new CustomRefreshSubscriber());
        registerEventSubscribers(new JumpEvent());
        registerEventSubscribers(new CommentClickHandler());
        registerEventSubscribers(new ToastEvent());
        registerEventSubscribers(new TrackComponent());
        registerEventSubscribers(new UserTrackSubscriber());
        registerEventSubscribers(new PhotoEditorSubscriber());
        registerEventSubscribers(new TransformEvent());
        registerEventSubscribers(new DialogEventSubscriber());
        registerEventSubscribers(new UpdateEventSubscriber());
        registerEventSubscribers(new FloatingViewVisibilityEvent());
        registerEventSubscribers(new ScrollComponent());
        registerEventSubscribers(new RequestEventSubscriber());
        registerEventSubscribers(new CopyEventSubscriber());
        registerEventSubscribers(new BottomDxLayerEvent());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // The debug log builds a whole new config just to get the module name.
        if (mIsDebug) {
            KLog.debug(
                    "KLDynamicContainer",
                    mDynamicConfig.buildConfig().getModuleName(),
                    "onCreate");
        }
        mUltronInstance.onCreate();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mIsDebug) {
            KLog.debug(
                    "KLDynamicContainer",
                    mDynamicConfig.buildConfig().getModuleName(),
                    "onDestroy");
        }
        mUltronInstance.destroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mIsDebug) {
            KLog.debug(
                    "KLDynamicContainer",
                    mDynamicConfig.buildConfig().getModuleName(),
                    "onPause");
        }
        mUltronInstance.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mIsDebug) {
            KLog.debug(
                    "KLDynamicContainer",
                    mDynamicConfig.buildConfig().getModuleName(),
                    "onResume");
        }
        mUltronInstance.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (mIsDebug) {
            KLog.debug(
                    "KLDynamicContainer",
                    mDynamicConfig.buildConfig().getModuleName(),
                    "onStart");
        }
        // Start and stop go to the dispatcher as page appear and disappear, not to the Ultron
        // instance.
        mCustomTriggerListener.onPageAppearAgain();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (mIsDebug) {
            KLog.debug(
                    "KLDynamicContainer",
                    mDynamicConfig.buildConfig().getModuleName(),
                    "onStop");
        }
        mCustomTriggerListener.onPageDisappear();
    }

    /**
     * Builds an event of the given type carrying eventParams and dispatches it through the
     * instance's handler, the same handler the registered subscribers are attached to.
     */
    public void postEvent(String type, JSONObject eventParams) {
        UltronEventHandler eventHandler = mUltronInstance.getEventHandler();
        UltronEvent eventParamsByUltronEvent = eventHandler.buildUltronEvent().setEventType(type);
        eventParamsByUltronEvent.setEventParams(eventParams);
        eventHandler.dispatchEvent(eventParamsByUltronEvent);
    }


    public DinamicXEngineRouter getPelriToEngineRouter() {
        // The register methods below reach the same DinamicX engine through this chain.
        return mUltronInstance.getViewEngine().getPelriToEngineManager().getDxEngine();
    }

    public void setDebug(boolean debug) {
        this.mIsDebug = debug;
    }

    /**
     * The id is the key that PelriTo uses to look up this widget builder; this needs the instance
     * from initWithConfig.
     */
    public void registerDXWidget(
            long widgetId,
            IDXBuilderWidgetNode iDXBuilderWidgetNode) {
        mUltronInstance.getViewEngine().getPelriToEngineManager().getDxEngine().getEngine().registerWidget(widgetId, iDXBuilderWidgetNode);
    }

    public void registerDXEventHandler(
            long widgetId,
            DXAbsEventHandler dxAbsEventHandler) {
        mUltronInstance.getViewEngine().getPelriToEngineManager().getDxEngine().getEngine().registerEventHandler(widgetId, dxAbsEventHandler);
    }

    public void registerDXDataParser(
            long widgetId,
            IDXDataParser iDXDataParser) {
        mUltronInstance.getViewEngine().getPelriToEngineManager().getDxEngine().getEngine().registerDataParser(widgetId, iDXDataParser);
    }

    public void registerNativeWidget(
            String viewType,
            IViewHolderCreator iViewHolderCreator
    ) {
        // Native view holder creators are registered with the instance by a view type string, not
        // with the DX engine.
        mUltronInstance.registerNativeViewHolderCreator(viewType, iViewHolderCreator);
    }

    public void registerEventSubscribers(KLBaseEventSubscriber eventSubscriber) {
        mUltronInstance.getEventHandler().addSubscriber(
                eventSubscriber.getContainerType(),
                eventSubscriber);
    }


    @Override
    public View getFixedFloatingView() {
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setBizDXParams(String key, Object object) {
        mUltronInstance.setBizDXParams(key, object);
    }

    public void reloadData() {
        // Unlike renderData, this does not reload the global events, flush the pending queue or
        // notify the dispatcher.
        mUltronInstance.rebuild(31);
    }

    public List<IDMComponent> getAllData() {
        // Returns the instance's full component list as of the latest render.
        return mUltronInstance.getDataSource().getAllList();
    }
}
