/*
 * Builds the home page view for the older dynamic container: attachRoot nests the container inside
 * a SmartRefreshLayout that fills the root, and init configures it and routes each pull to the
 * presenter's reload. The remaining calls pass render, visibility, scroll and refresh requests to
 * the refresh layout or the container. attachRoot must run before init and the view calls, which
 * use the views it creates.
 */
package common.framework.business.home.container;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.bradelor.refresh.SmartRefreshLayout;
import com.quanoto.modules.dynamicContainer.DynamicConfig;
import com.quanoto.modules.dynamicContainer.KLDynamicContainer;
import com.quanoto.modules.main.controller.HomeDynamicFragmentV6;

/**
 * The home page on the older dynamic container, inside a pull to refresh of its own; a pull
 * reloads the page.
 */
public class LegacyHomeContainer implements HomeContainer {

    private final HomeDynamicFragmentV6 fragment;
    private final HomePresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private KLDynamicContainer container;

    public LegacyHomeContainer(HomeDynamicFragmentV6 fragment, HomePresenter presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void attachRoot(RelativeLayout root) {
        refreshLayout = new SmartRefreshLayout(root.getContext());
        container = new KLDynamicContainer(root.getContext());
        // -1 by -1 is match-parent in both directions, so the container fills the refresh layout.
        refreshLayout.addView(container, -1, -1);
        root.addView(refreshLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void init() {
        container.initWithConfig(new DynamicConfig("homepage"));
        // As an observer, the container receives the fragment's lifecycle events.
        fragment.getLifecycle().addObserver(container);
        refreshLayout.setEnableLoadMore(false);
        // A pull reloads with the kept answer allowed as fallback and without scrolling to the
        // top; loading more is switched off just above.
        refreshLayout.setOnRefreshListener(layout -> presenter.reload(true, false));
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void renderData(JSONObject data) {
        if (data != null) {
            container.renderData(data);
        }
    }

    @Override
    public void show() {
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE hides the refresh layout together with the container inside it and gives up its
        // space.
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void scrollToTop() {
        container.getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public boolean isEnableRefresh() {
        return refreshLayout.isEnableRefresh();
    }

    @Override
    public int getRecFeedTabTop() {
        return -2;
    }

    @Override
    public void updateFeedTabColor(int color) {
    }
}
