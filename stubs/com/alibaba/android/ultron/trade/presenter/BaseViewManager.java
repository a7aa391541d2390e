// Stand-in for the view manager of Alibaba's Ultron trade framework
// (com.alibaba.android.ultron.trade.presenter). Written for the SDK files of the tree that it works
// with (it needs them). It owns the page's view engine (with its view-holder registry and its template
// engine), lays the page's three areas out, and keeps the state of the one popup a page may show.
package com.alibaba.android.ultron.trade.presenter;

import android.util.Pair;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.event.OnDynamicEventListener;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.ultron.common.model.IDMComponent;

public class BaseViewManager {

    protected BasePresenter mPresenter;
    protected ViewEngine mViewEngine;

    protected LinearLayout mTopLayout;
    protected RecyclerView mRecyclerView;
    protected LinearLayout mBottomLayout;
    protected RecyclerViewAdapter mAdapter;

    /** The component that opened the popup now showing, with the popup's data; null when none. */
    private Pair<Object, Object> mPopupWindowTrigger;
    private boolean mPopupShowing;

    /**
     * The presenter must be a BasePresenter: subscribers reach the page's managers through it.
     */
    public BaseViewManager(IPresenter presenter) {
        mPresenter = (BasePresenter) presenter;
        String bizName = mPresenter == null ? null : mPresenter.getModuleName();
        mViewEngine = new ViewEngine(presenter == null ? null : presenter.getContext(), new DataSource(), bizName);
        mViewEngine.registerService(ViewHolderProviderManager.class, new ViewHolderProviderManager(mViewEngine));
    }

    /** Lays out the three areas and shows the engine's components in the middle one. */
    public void initView(LinearLayout topView, RecyclerView middleView, LinearLayout bottomView) {
        bindViewTree(topView, middleView, bottomView);
        setAdapter(new RecyclerViewAdapter(mViewEngine));
    }

    /** Keeps the three areas; the middle list gets a vertical layout if it has none. */
    protected void bindViewTree(LinearLayout topView, RecyclerView middleView, LinearLayout bottomView) {
        mTopLayout = topView;
        mRecyclerView = middleView;
        mBottomLayout = bottomView;
        if (middleView != null && middleView.getLayoutManager() == null) {
            middleView.setLayoutManager(new LinearLayoutManager(middleView.getContext()));
        }
    }

    protected void setAdapter(RecyclerViewAdapter adapter) {
        mAdapter = adapter;
        mViewEngine.setAdapter(adapter);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    /** Template views send their taps and other events to this listener. */
    public void registerDynamicEventListener(OnDynamicEventListener listener) {
        mViewEngine.registerService(OnDynamicEventListener.class, listener);
    }

    /** Registers a template widget builder under its id with the template engine. */
    public void v3RegisterPelriToView(long widgetId, IDXBuilderWidgetNode builder) {
        mViewEngine.getPelriToEngineManager().getDxEngine().registerWidget(widgetId, builder);
    }

    /** Registers a template data parser under its id with the template engine. */
    public void v3RegisterPelriToParser(long parserId, IDXDataParser parser) {
        mViewEngine.getPelriToEngineManager().getDxEngine().registerDataParser(parserId, parser);
    }

    /** Native view holders for components of the given type. */
    public void registerViewHolderCreator(String type, IViewHolderCreator creator) {
        ViewHolderProviderManager manager = mViewEngine.getService(ViewHolderProviderManager.class);
        if (manager != null) {
            manager.register(type, creator);
        }
    }

    public ViewEngine getViewEngine() {
        return mViewEngine;
    }

    /** Shows the current data source again. */
    public void refresh() {
        mViewEngine.rebuild(0);
    }

    /** Marks a popup as showing, opened by the trigger component with the popup's data. */
    public void setPopupWindowTrigger(IDMComponent trigger, Object popupData) {
        mPopupWindowTrigger = new Pair<Object, Object>(trigger, popupData);
        mPopupShowing = trigger != null;
    }

    public Pair<Object, Object> getPopupWindowTrigger() {
        return mPopupWindowTrigger;
    }

    public boolean isPopupShowing() {
        return mPopupShowing;
    }

    /**
     * Closes the popup that is showing, if any. With confirmed, the page is shown again so the
     * choices made in the popup appear.
     */
    public void closePopupWindow(boolean confirmed) {
        if (!mPopupShowing) {
            return;
        }
        mPopupShowing = false;
        mPopupWindowTrigger = null;
        if (confirmed) {
            refresh();
        }
    }

    public void destroy() {
        mPopupShowing = false;
        mPopupWindowTrigger = null;
        mViewEngine.destroy();
    }
}
