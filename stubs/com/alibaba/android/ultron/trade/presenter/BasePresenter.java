// Stand-in for the page presenter of Alibaba's Ultron trade framework
// (com.alibaba.android.ultron.trade.presenter). Written for the SDK files of the tree that it works
// with (it needs them). The mediator of a trade page: it holds the data manager, the view manager, the
// theme and the trade-event dispatcher, and sets them up in init. Nothing is requested from a server.
package com.alibaba.android.ultron.trade.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.trade.event.TradeEventHandler;
import com.alibaba.android.ultron.trade.theme.ThemeManager;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter implements IPresenter {

    protected Activity mContext;
    protected BaseDataManager mDataManager;
    protected BaseViewManager mViewManager;
    protected ThemeManager mThemeManager;
    protected TradeEventHandler mTradeEventHandler;
    /** Watermark type for debug builds; 0 when none is set. */
    protected int mMarkType;

    private final Map<String, IViewHolderCreator> mViewHolderCreators = new HashMap<>();

    public BasePresenter(Activity activity) {
        mContext = activity;
    }

    /**
     * Takes the two managers, makes the theme and the event dispatcher, and registers what the
     * page needs. Subclasses that override it make the same calls in their own order.
     */
    public void init(BaseDataManager dataManager, BaseViewManager viewManager) {
        mDataManager = dataManager;
        mViewManager = viewManager;
        mThemeManager = new ThemeManager(mContext);
        mTradeEventHandler = new TradeEventHandler(this);
        registerPelriToView();
        registerPelriToParser();
        initEventSubscriber();
        registerBridge();
    }

    /** Subclasses register their template widgets here, after calling super. */
    public void registerPelriToView() {
    }

    /** Subclasses register their template data parsers here, after calling super. */
    public void registerPelriToParser() {
    }

    /** Subclasses add their event subscribers here. */
    public void initEventSubscriber() {
    }

    /** Subclasses register their script bridges here. */
    public void registerBridge() {
    }

    /**
     * Keeps the creator under the component type name and hands it to the view manager's engine.
     */
    public void registerViewHolderCreator(String name, IViewHolderCreator creator) {
        if (name == null || creator == null) {
            return;
        }
        mViewHolderCreators.put(name, creator);
        if (mViewManager != null) {
            mViewManager.registerViewHolderCreator(name, creator);
        }
    }

    public IViewHolderCreator getViewHolderCreator(String name) {
        return mViewHolderCreators.get(name);
    }

    public void setMarkType(int markType) {
        mMarkType = markType;
    }

    public int getMarkType() {
        return mMarkType;
    }

    /** Lays the page's three areas out through the view manager. */
    public void initView(LinearLayout topView, RecyclerView middleView, LinearLayout bottomView) {
        if (mViewManager != null) {
            mViewManager.initView(topView, middleView, bottomView);
        }
    }

    public abstract String getModuleName();

    @Override
    public Context getContext() {
        return mContext;
    }

    public BaseDataManager getDataManager() {
        return mDataManager;
    }

    public BaseViewManager getViewManager() {
        return mViewManager;
    }

    public ThemeManager getThemeManager() {
        return mThemeManager;
    }

    public TradeEventHandler getTradeEventHandler() {
        return mTradeEventHandler;
    }

    public void onDestroy() {
        if (mTradeEventHandler != null) {
            mTradeEventHandler.destroy();
        }
        if (mViewManager != null) {
            mViewManager.destroy();
        }
    }
}
