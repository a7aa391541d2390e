/*
 * Builds the home page view for the newer dynamic container, which fills the root and carries its
 * own refresh layout. init configures it and routes each pull to the presenter's reload. Refresh
 * calls go to the container's refresh layout, while render, visibility and scroll go to the
 * container itself. attachRoot must run before init and the view calls, which use the container it
 * creates.
 */
package common.framework.business.home.container;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.DynamicConfig;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;
import com.quanoto.modules.main.controller.HomeDynamicFragmentV6;

/**
 * The home page on the newer dynamic container (it holds its own pull to refresh); a pull reloads
 * the page.
 */
public class NewHomeContainer implements HomeContainer {

    private final HomeDynamicFragmentV6 fragment;
    private final HomePresenter presenter;
    private KLDynamicContainerPlus container;

    public NewHomeContainer(HomeDynamicFragmentV6 fragment, HomePresenter presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void attachRoot(RelativeLayout root) {
        container = new KLDynamicContainerPlus(root.getContext());
        root.addView(container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void init() {
        DynamicConfig config = new DynamicConfig("homepage");
        // Both flags must be set before initWithConfig receives the config.
        config.autoRefresh = false;
        config.keepAliveEnabled = true;
        container.initWithConfig(config);
        fragment.getLifecycle().addObserver(container);
        // A pull reloads with the kept answer allowed as fallback and without scrolling to the
        // top, the same as the older container.
        container.setOnRefreshListener(refreshLayout -> presenter.reload(true, false));
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void renderData(JSONObject data) {
        // Null data is ignored, leaving whatever the container already shows.
        if (data != null) {
            container.renderData(data);
        }
    }

    @Override
    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        container.setVisibility(View.GONE);
    }

    @Override
    public void scrollToTop() {
        container.scrollToTop();
    }

    @Override
    public void autoRefresh() {
        container.getRefreshLayout().autoRefresh();
    }

    @Override
    public void finishRefresh() {
        container.getRefreshLayout().finishRefresh();
    }

    @Override
    public boolean isEnableRefresh() {
        return container.getRefreshLayout().isEnableRefresh();
    }

    @Override
    public int getRecFeedTabTop() {
        // The same fixed value as the older container, whatever the layout.
        return -2;
    }

    @Override
    public void updateFeedTabColor(int color) {
    }
}
