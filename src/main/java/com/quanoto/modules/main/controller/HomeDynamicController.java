/*
 * Puts a dynamic container into the home fragment and wires it to the presenter, which both
 * supplies and consumes its data. bindTopView must run before init, because init uses the
 * container without a null check. JSON passed to renderData goes into the container first and
 * then, with all of the container's data, to the presenter's bindComponents. A pull-to-refresh
 * asks the presenter for fresh data. Two flags are shared state: release sets scrollToTopPending
 * and onResume clears it, and the feed renderer sets customHeaderVisible, which getScrollOffset
 * reads.
 */
package com.quanoto.modules.main.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.ContentRenderer;
import com.quanoto.modules.dynamicContainer.DynamicConfig;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.container.model.RecFeedTabWidgetParam;
import com.quanoto.modules.main.holder.HomeBannerViewHolder526;
import com.quanoto.modules.main.holder.HomeBannerViewHolderV7;
import com.quanoto.modules.main.holder.HomeRecFeedContentWidgetV7;
import com.quanoto.modules.main.holder.HomeRecFeedTabWidgetV7;
import com.quanoto.modules.main.holder.SpacerViewHolder;
import com.quanoto.modules.main.manager.RecFeedManager;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.bradelor.refresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.garrarex.EngineReadyListener;

import app.garrarex.TemplateCallbackRegistry;

import config.AppConfig;

import com.bradelor.refresh.api.RefreshLayout;

public class HomeDynamicController implements HomeDynamicView {
    public final HomeDynamicFragmentV7 fragment;
    public final Context context;
    /**
     * Stays null until bindTopView, so most methods skip their work before then.
     */
    public KLDynamicContainerPlus container;
    /**
     * Taken from the container in bindTopView; onPause calls finishRefresh on it so that a refresh
     * is not left running.
     */
    public SmartRefreshLayout refreshLayout;
    public HomeRecFeedTabWidgetV7 recFeedTabWidget;
    public HomeRecFeedContentWidgetV7 recFeedContentWidget;
    public final HomePresenter homeManager;
    /**
     * Set by release while the fragment is not visible, and cleared by the first layout pass after
     * the next onResume.
     */
    public boolean scrollToTopPending = false;
    /**
     * Becomes true only once the feed renderer has built its widgets; until then getScrollOffset
     * returns -2.
     */
    public boolean customHeaderVisible = false;

    public HomeDynamicController(HomeDynamicFragmentV7 fragment, HomePresenter homeManager) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.homeManager = homeManager;
    }

    @Override
    public void onPause() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onResume() {
        if (container == null) {
            return;
        }
        final RecyclerView recyclerView = container.getRecyclerView();
        // The scroll waits for the next layout pass. The listener removes itself after one run, so
        // each onResume adds it again and uses it once.
        container.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //Fragment不可见，但是发生了滚动后，在onResume时滚动到顶部
                if (scrollToTopPending) {
                    scrollToTopPending = false;
                    RecFeedManager.getRepository().scrollToTop(recyclerView);
                }
                if (recyclerView.getViewTreeObserver() != null) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public int getScrollOffset() {
        if (customHeaderVisible && container != null) {
            // Reads the offset of the item keyed "key_custom_header" in the container.
            return container.getTopAndBottomOffset("key_custom_header");
        }
        // -2 is returned while the feed widgets are not built or there is no container.
        return -2;
    }

    @Override
    public boolean isShowing() {
        // Counts as showing only when a refresh layout exists and refreshing is enabled on it.
        return refreshLayout != null && refreshLayout.isEnableRefresh();
    }

    @Override
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void bindTopView(RelativeLayout topContentContainer) {
        // Replaces any earlier container, and it fills the parent layout in both directions.
        container = new KLDynamicContainerPlus(context);
        refreshLayout = container.getRefreshLayout();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        topContentContainer.addView(container, params);
    }

    @Override
    public void setHeaderOffset(int alpha) {
        if (recFeedTabWidget != null) {
            recFeedTabWidget.setBackgroundColor(alpha);
        }
    }

    @Override
    public void release() {
        // A hidden fragment defers the RecyclerView scroll to onResume, but the widget refresh and
        // container.scrollToTop below still run now.
        if (!fragment.isVisible()) {
            //标记为onResume时滚动到顶部，滚动行为在onResume中完成
            scrollToTopPending = true;
        }
        if (container != null) {
            RecFeedManager.getRepository().refreshWidgets();
            container.scrollToTop();
        }
    }

    @Override
    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void init() {
        // Preloads and keeps the page alive, but does not refresh on its own; refreshes come from
        // refresh() or a pull.
        DynamicConfig config = new DynamicConfig("homepage");
        config.preloadEnabled = true;
        config.autoRefresh = false;
        config.keepAliveEnabled = true;
        container.initWithConfig(config);
        // The container follows the fragment's lifecycle from here on.
        fragment.getLifecycle().addObserver(container);
        container.setDebug(AppConfig.DEBUG);

        // A listener registered under "homepage" gets the engine router before any widget is
        // registered or data is rendered.
        EngineReadyListener listener = TemplateCallbackRegistry.lookup("homepage");
        if (listener != null) {
            listener.onEngineReady(container.getPelriToEngineRouter());
        }

        // Both banner creators also make the new holder observe the lifecycle of the presenter's
        // fragment.
        IViewHolderCreator heversionBanner526Creator = engine -> createBannerViewHolder526(engine);
        IViewHolderCreator appearStartVersionBannerCreator = engine -> createBannerViewHolderV7(engine);
        container.registerNativeWidget("kl_home_v526_banner", heversionBanner526Creator);
        container.registerNativeWidget("kl_home_v468_banner", appearStartVersionBannerCreator);
        // The placeholder holder is built straight from its constructor, with no lifecycle hookup.
        container.registerNativeWidget("kl_home_v468_placeholder", SpacerViewHolder::new);
        container.addOffsetOrScrollListener(homeManager.createOffsetListener());
        container.addOffsetOrScrollListener(homeManager.createIdleListener());
        container.addScrollStateChangeListener(homeManager.createScrollStateListener());
        container.setOnMultiPurposeListener(homeManager.createScrollListener());
        container.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // One renderer serves both type names joined in getRecFeedWidgetType and returns the tab
        // widget first, then the content widget.
        container.registerExtraNativeWidget(getRecFeedWidgetType(), new ContentRenderer() {
            @Override
            public List<View> getContentViews() {
                List<View> list = new ArrayList<>();

                // Calling getContentViews again builds new widgets and overwrites both fields.
                RecFeedTabWidgetParam tabParam = RecFeedManager2.createFeedTabParam(false);
                tabParam.backgroundColor = 0xfff5f5f5;
                recFeedTabWidget = new HomeRecFeedTabWidgetV7(context, tabParam, RecFeedManager.getRepository());
                list.add(recFeedTabWidget);

                RecFeedContentWidgetParam contentWidgetParam = RecFeedManager2.createFeedContentParam(1, RecFeedManager2.createPelriToManager(context));
                contentWidgetParam.loadMoreCount = 5;
                // Gives the content widget the same background colour as the tab widget.
                contentWidgetParam.backgroundColor = 0xfff5f5f5;
                recFeedContentWidget = new HomeRecFeedContentWidgetV7(context, contentWidgetParam, RecFeedManager.getRepository());
                recFeedContentWidget.setTag("HomeRecFeedContentWidget");
                list.add(recFeedContentWidget);

                customHeaderVisible = true;
                return list;
            }

            @Override
            public void onContentRendered(JSONObject rootItem) {
                // Needs getContentViews to have run first, since both fields are only set there.
                recFeedTabWidget.onBindData(rootItem);
                recFeedContentWidget.onBindData(rootItem);
            }
        });
    }

    public final String getRecFeedWidgetType() {
        // Holds two widget type names joined by "&" and serves as the key for the extra native
        // widget.
        return "kl_home_v500_recfeed_tab&kl_home_v500_recfeed_content";
    }

    @Override
    public void renderData(JSONObject data) {
        // If any of these is null, nothing is rendered. The container renders first so that
        // getAllData already holds this data when the presenter binds components.
        if (container != null && homeManager != null && data != null) {
            container.renderData(data);
            homeManager.bindComponents(data, container.getAllData());
        }
    }

    @Override
    public void show() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    private AbsViewHolder createBannerViewHolder526(ViewEngine engine) {
        HomeBannerViewHolder526 bannerViewHolder526 = new HomeBannerViewHolder526(engine);
        // The lifecycle hookup is skipped when the presenter has no fragment; the holder is still
        // returned.
        if (homeManager.fragment != null) {
            homeManager.fragment.getLifecycle().addObserver(bannerViewHolder526);
        }
        return bannerViewHolder526;
    }

    private AbsViewHolder createBannerViewHolderV7(ViewEngine engine) {
        HomeBannerViewHolderV7 bannerViewHolder468 = new HomeBannerViewHolderV7(engine);
        if (homeManager.fragment != null) {
            homeManager.fragment.getLifecycle().addObserver(bannerViewHolder468);
        }
        return bannerViewHolder468;
    }

    private void onRefresh(RefreshLayout event) {
        // Ignores the event and always fetches with both flags true.
        homeManager.fetchHomeData(true, true);
    }
}
