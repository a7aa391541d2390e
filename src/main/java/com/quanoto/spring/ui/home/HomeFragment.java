/*
 * Hosts the home feed list. onCreateView calls initViews, then setupAdapter, which creates a
 * HomeFeedService, builds a HomeAdapter over that service's item list and starts the first load.
 * Paging, pull-to-refresh, retry and title-bar taps are handled by small listener classes that
 * call back into the package-private fields and loadData. The ListView's single scroll listener is
 * switched between LoadMoreScrollListener and GoodsVisibleScrollListener. While the view exists,
 * bus messages update the data source and redraw the list.
 */
package com.quanoto.spring.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.common.widgets.LoadFooterView;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.base.ui.tourguideview.Overlay;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.service.HomeFeedService;
import com.quanoto.spring.manager.GuideManager;
import com.quanoto.spring.ui.BaseFragment;
import com.quanoto.spring.ui.message.MessageActivity;
import com.quanoto.spring.ui.search.SearchKeyActivity;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    PullToRefreshListView pullRefreshListView;
    ListView listView;
    View spBrandView;
    HomeAdapter adapter;
    HomeFeedService homeDataSource;
    LoadingView loadingView;
    LoadFooterView footerLoading;
    boolean isLoadingMore;
    /**
     * Set by GoodsVisibleScrollListener so the goods guide is shown at most once per fragment
     * instance.
     */
    boolean hasShownGuide = false;
    /**
     * ListView position, including header rows, that GuideScrollRunnable scrolls to.
     */
    int guideGoodsPosition = 0;

    private int leaveCount = 0;

    public static BaseFragment newInstance(int index) {
        return new HomeFragment();
    }

    private void initViews(View rootView) {
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setmOnNetWrongRefreshListener(new LoadingRetryListener(this));
        pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list_view);
        // The inner ListView is kept so the adapter, footer and scroll listeners can go on it
        // directly.
        listView = pullRefreshListView.getRefreshableView();
        spBrandView = rootView.findViewById(R.id.sp_brand);
        ImageView msgEntryBtn = (ImageView) rootView.findViewById(R.id.msg_entry_image);
        msgEntryBtn.setOnClickListener(this);
        ImageView searchEntryBtn = (ImageView) rootView.findViewById(R.id.search_entry_image);
        searchEntryBtn.setOnClickListener(this);
        RelativeLayout titleBar = (RelativeLayout) rootView.findViewById(R.id.home_title_bar);
        titleBar.setOnClickListener(new TitleBarClickListener(this));
        // The footer is created here and added in setupAdapter, before setAdapter is called.
        footerLoading = new LoadFooterView(this.getActivity());
        pullRefreshListView.setOnRefreshListener(new RefreshListener(this));
        bindScrollListener();
    }

    /**
     * Every load goes through the service with a new HomeListCallback; refresh is true only for
     * pull-to-refresh.
     */
    void loadData(boolean refresh) {
        homeDataSource.loadHome(new HomeListCallback(this), refresh);
    }

    /**
     * Installs the paging listener; this replaces any scroll listener that was set before.
     */
    final void bindScrollListener() {
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * Replaces the paging listener with the guide watcher, but only while the brand1 guide has not
     * been shown.
     */
    final void setupGuide() {
        if (!GuideManager.isGuideShown("brand1")) {
            listView.setOnScrollListener(new GoodsVisibleScrollListener(this));
        }
    }

    private void setupAdapter() {
        // The argument 20 goes to the service constructor; the adapter then reads the service's
        // item list.
        homeDataSource = new HomeFeedService(20);
        // The footer is added before setAdapter so that the list wraps the adapter with the footer
        // row.
        listView.addFooterView(footerLoading);
        adapter = new HomeAdapter(getActivity(), homeDataSource.getItems());
        listView.setAdapter(adapter);
        // With no network, only the no-network state is shown and no request is made until the
        // user retries.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            loadingView.showNoNetwork();
        } else {
            loadingView.showLoading();
            loadData(false);
        }
    }

    final void loadMoreIfNeeded() {
        // While a page request is in flight, more end-of-list scrolls do nothing.
        if (!isLoadingMore) {
            // When the service has no more data, the footer switches to its all-loaded state
            // instead of requesting another page.
            if (!homeDataSource.isHasMore()) {
                footerLoading.showAllLoaded();
            } else {
                isLoadingMore = true;
                loadData(false);
            }
        }
    }

    @Override
    public void trackRefresh() {
        super.trackRefresh();
        // Sets the token to 首页, which HomeAdapter.reportActivityClick requires before it records
        // events.
        SessionState.setToken("首页");
        SessionState.setSecretValue("首页");
        SessionState.restoreReferer("http://.shop.example/");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_entry_image:
                Intent intent = new Intent(getActivity(), SearchKeyActivity.class);
                intent.putExtra(SearchKeyActivity.sourceKey, "HomeFragment");
                startActivity(intent);
                SessionState.trackEventWithParams(
                        "首页", "搜索", "点击数", null);
                break;
            case R.id.msg_entry_image:
                Intent intent2 = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent2);
                SessionState.trackEventWithParams(
                        "首页", "左上角通知", "点击数", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionState.switchReferer("http://.shop.example/");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(rootView);
        setupAdapter();
        // Registration is paired with the unregister in onDestroyView, so bus messages reach this
        // fragment only while its view exists.
        HTApplication.getEventBus().registerSticky(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HTApplication.getEventBus().unregister(this);
    }

    public void onEventMainThread(QuanotoMessage event) {
        if (event != null) {
            // Cases 4, 5 and 8 change the data source and then call notifyDataSetChanged so
            // visible rows rebind. Case 6 only shows a guide, and other values are ignored.
            switch (event.mWhat) {
                case 4:
                    homeDataSource.updateLikeState(event);
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    homeDataSource.refreshGoods(event);
                    adapter.notifyDataSetChanged();
                    break;
                case 6:
                    GuideManager.showGuide(spBrandView, getActivity(), "收藏成功!\n你可以在我的考拉中查看已收藏的商品",
                            Gravity.CENTER, R.drawable.new_guide_right, "collect", Overlay.Style.Circle, null);
                    break;
                case 8:
                    homeDataSource.updateBrandFocus(event);
                    adapter.notifyDataSetChanged();
                    break;

            }
        }
    }
}
