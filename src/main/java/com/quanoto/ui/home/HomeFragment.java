/*
 * Shows the home feed as a pull-to-refresh list that pages through "/home" with offset and limit
 * parameters. loadData sends each request. HomeRequestCallback parses the response into the shared
 * HomePageData and calls updateList, which builds the adapter and footer on the first success and
 * swaps items after that. The listener and callback classes in this package read and write the
 * fragment's package-visible flags and views directly. A HomeHandler tick, started on resume and
 * after each page, rechecks every countdown item once a second and refetches any section whose end
 * time has passed.
 */
package com.quanoto.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.meta.home.HomeGlobalSaleItem;
import com.quanoto.meta.home.HomeItem;
import com.quanoto.meta.home.HomePageData;
import com.quanoto.meta.home.HomeSecondKillItem;
import com.quanoto.ui.LifecycleLogFragment;
import com.quanoto.ui.home.widget.HomeGlobalSaleStyle;
import com.quanoto.ui.home.widget.SecondKillNextView;
import com.quanoto.ui.home.widget.SecondKillRunningView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends LifecycleLogFragment implements View.OnClickListener {

    /**
     * Rows asked for per request; it is sent as limit and also given to HomePageData.
     */
    private int pageSize = 10;

    LinearLayout noNetworkLayout;
    LinearLayout loadLayout;
    PullToRefreshListView refreshListView;
    ListView listView;
    TextView loadMoreLabel;
    ProgressBar loadMoreProgress;

    ImageView backToTopButton;
    private ImageView searchEntryImage;

    /**
     * Stays true until the first successful page builds the adapter; the callbacks use it to
     * decide which loading view to update.
     */
    boolean firstLoad = true;
    /**
     * Set by PullRefreshListener and cleared in updateList; HomeRequestCallback reads it to reset
     * the data before parsing a refreshed first page.
     */
    boolean refreshing = false;
    /**
     * Prevents loadMore from sending overlapping page requests; HomeRequestCallback clears it on
     * both success and error.
     */
    boolean loadingMore = false;

    HomeGoodsAdapter adapter;
    HomePageData homeData;

    /**
     * Written by ListScrollListener on every scroll; lastVisibleItem is reduced by the header and
     * footer view counts.
     */
    int firstVisibleItem;
    int lastVisibleItem;
    /**
     * Adapter index past which the back-to-top button appears. Zero means unset: loadMore sets it
     * on the first extra page, and a refresh sets it back to zero.
     */
    int backToTopPosition;

    /**
     * One in-flight flag per section refresh; GlobalSaleCallback and SecondKillCallback clear
     * them.
     */
    boolean globalSaleLoading = false;
    boolean secondKillLoading = false;

    private LayoutInflater inflater;

    private HomeHandler handler;

    public static LifecycleLogFragment newInstance(int maxDays) {
        return new HomeFragment();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflater is kept for the load-more footer that updateList builds later.
        inflater = LayoutInflater.from(getActivity());
        // homeData must exist before any request, because buildRequestParams reads its loaded
        // count.
        homeData = new HomePageData(pageSize);
        handler = new HomeHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);

        initViews(view);

        // A request is sent only when a network is available. Otherwise the no-network layout is
        // shown, and its refresh button retries through onClick.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            loadLayout.setVisibility(View.VISIBLE);
            loadData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the one-second countdown loop. Together with onPause, this keeps the loop running
        // only while the fragment is resumed.
        scheduleCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();

        // 88 is the countdown message code. Removing pending copies ends the loop, because
        // tickCountdown posts the next tick only while handling the current one.
        handler.removeMessages(88);
    }

    private void initViews(View view) {
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_layout);
        loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
        ((TextView) noNetworkLayout.findViewById(R.id.load_refresh)).setOnClickListener(this);

        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list_view);
        listView = refreshListView.getRefreshableView();
        backToTopButton = (ImageView) view.findViewById(R.id.back_to_top);
        backToTopButton.setOnClickListener(this);

        searchEntryImage = (ImageView) view.findViewById(R.id.search_entry_image);
        searchEntryImage.setOnClickListener(this);

        // These listeners get the fragment itself and change its fields directly, rather than
        // going through callbacks.
        refreshListView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    /**
     * First load, refresh and load-more all send the same request. HomeRequestCallback later tells
     * them apart through the refreshing, firstLoad and loadingMore flags.
     */
    final void loadData() {
        ApiClient client = new ApiClient();
        client.requestGet("/home", buildRequestParams(), new HomeRequestCallback(this));
    }

    private Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The offset is the count already loaded. With 10 rows loaded, the next request asks for
        // offset 10 and limit 10; a refresh sets the count to 0 first.
        params.put("offset", String.valueOf(this.homeData.getLoadedCount()));
        params.put("limit", String.valueOf(pageSize));

        return params;
    }

    final void updateList() {
        if (firstLoad) {
            ViewGroup footerView = (ViewGroup) inflater.inflate(R.layout.load_more_footer, null);
            loadMoreLabel = (TextView) footerView.findViewById(R.id.load_more_label);
            loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progress);
            // The footer is added before setAdapter, which ListView on older platform versions
            // requires.
            listView.addFooterView(footerView);

            // After this runs, adapter is non-null; the countdown and section-refresh code relies
            // on that.
            adapter = new HomeGoodsAdapter(getActivity(), homeData != null ? homeData.getItems() : null);
            listView.setAdapter(adapter);

            firstLoad = false;
            loadLayout.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            if (refreshing) {
                adapter.setItems(homeData.getItems());
                adapter.notifyDataSetChanged();

                // A refresh counts as finished only once the new items reach the adapter.
                refreshing = false;
            } else {
                adapter.setItems(homeData.getItems());
                adapter.notifyDataSetChanged();
            }
        }

        // The search entry shows only when the page supplied a search URL; onClick opens that URL.
        if (TextUtils.isEmpty(homeData.getSearchPageUrl())) {
            searchEntryImage.setVisibility(View.GONE);
        } else {
            searchEntryImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by ListScrollListener near the end of the list. If HomePageData reports more pages,
     * it sends one request at a time, or shows a toast when offline. If there are no more pages,
     * the footer switches to its end-of-content label.
     */
    final void loadMore() {
        if (homeData.getHasMore()) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), R.string.no_network_label, Toast.LENGTH_LONG).show();
            } else {
                if (!this.loadingMore) {
                    this.loadingMore = true;
                    // This is set only once, on the first extra page. With 10 rows loaded it
                    // becomes 9, so the back-to-top button appears once the user scrolls past the
                    // original first page.
                    if (this.backToTopPosition <= 0 && this.adapter != null) {
                        this.backToTopPosition = adapter.getCount() - 1;
                    }
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    loadMoreLabel.setVisibility(View.GONE);
                    loadMoreLabel.setText(R.string.has_display_all_content);

                    loadData();
                }
            }
        } else {
            this.loadMoreProgress.setVisibility(View.GONE);
            this.loadMoreLabel.setVisibility(View.VISIBLE);
            this.loadMoreLabel.setText(R.string.has_display_all_content);
        }
    }

    private void refreshSecondKill() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            // When offline, the second-kill section is dropped instead of refetched, so expired
            // content does not stay in the list.
            HomePageData.removeItemByClass(homeData.getItems(), HomeSecondKillItem.class);
            adapter.notifyDataSetChanged();
        } else {
            // The flag keeps the once-a-second ticks from sending duplicate requests while one is
            // already pending.
            if (!this.secondKillLoading) {
                this.secondKillLoading = true;

                ApiClient client = new ApiClient();
                client.requestGet("/home/miaosha.html", (Map<String, String>) null, new SecondKillCallback(this));
            }
        }
    }

    private void refreshGlobalSale() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            // When offline, the global-sale section is removed and the adapter gets the updated
            // list.
            HomePageData.removeItemByClass(homeData.getItems(), HomeGlobalSaleItem.class);

            this.adapter.setItems(homeData.getItems());
            this.adapter.notifyDataSetChanged();
        } else {
            if (!this.globalSaleLoading) {
                this.globalSaleLoading = true;

                ApiClient client = new ApiClient();
                client.requestGet("/home/globaltemai.html", (Map<String, String>) null, new GlobalSaleCallback(this));
            }
        }
    }

    final void scheduleCountdown() {
        // Sends a tick immediately; each handled tick then posts the next one a second later.
        handler.sendEmptyMessage(88);
    }

    public void updateCountdowns() {
        // Before the first page the adapter is null, so early ticks from onResume return here
        // without work.
        if (this.listView == null || adapter == null || adapter.getCount() == 0) {
            return;
        }

        boolean hasCountdown = false;
        final long now = System.currentTimeMillis();
        for (int i = 0; i < homeData.getItems().size(); i++) {
            HomeItem item = homeData.getItems().get(i);
            if (item instanceof HomeSecondKillItem) {
                hasCountdown = true;
                // Remaining time corrects the device clock with HomePageData.serverTimeDiff. With
                // an end time of 10000, now at 9000 and a diff of 500, 500 ms remain; at or below
                // zero the section is refetched.
                long leftTime = ((HomeSecondKillItem) item).getEndTime() - now - HomePageData.serverTimeDiff;
                if (leftTime <= 0) {
                    refreshSecondKill();
                }
            } else if (item instanceof HomeGlobalSaleItem) {
                hasCountdown = true;
                long leftTime = ((HomeGlobalSaleItem) item).getEndTime() - now - HomePageData.serverTimeDiff;
                if (leftTime <= 0) {
                    refreshGlobalSale();
                }
            }
        }

        // Nothing counts down any more, so stop the periodic tick
        if (!hasCountdown) {
            // Passing null clears every pending message and callback on this handler, including
            // message 88. Only a later scheduleCountdown restarts the loop.
            handler.removeCallbacksAndMessages(null);
            return;
        }

        // getChildAt covers only the attached, visible rows and returns null past them, which is
        // skipped. Each countdown row type redraws its own timer.
        for (int i = 0; i <= adapter.getCount(); i++) {
            View child = this.listView.getChildAt(i);
            if (child == null) {
                continue;
            }
            if (child instanceof SecondKillRunningView) {
                ((SecondKillRunningView) child).startCountDown();
            } else if (child instanceof SecondKillNextView) {
                ((SecondKillNextView) child).startCountDown();
            } else if (child instanceof HomeGlobalSaleStyle) {
                ((HomeGlobalSaleStyle) child).refreshCountDown();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This retry button sits in the no-network layout. It repeats the first load, or keeps
            // that layout visible if still offline.
            case R.id.load_refresh: {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    loadLayout.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);

                    loadData();
                } else {
                    loadLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
                break;
            }

            case R.id.back_to_top: {
                backToTopButton.setVisibility(View.GONE);
                // Jumps to the first row. ListScrollListener shows the button again once scrolling
                // passes backToTopPosition.
                listView.setSelection(0);
                break;
            }

            case R.id.search_entry_image: {
                if (!TextUtils.isEmpty(homeData.getSearchPageUrl())) {
                    LinkUtil.openUrl(getActivity(), homeData.getSearchPageUrl());
                }
                break;
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference, so delayed tick messages do not keep a discarded
     * fragment reachable.
     */
    private static class HomeHandler extends Handler {

        private WeakReference<HomeFragment> activityRef;

        public HomeHandler(HomeFragment activity) {
            this.activityRef = new WeakReference<HomeFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 88:
                    tickCountdown();
                    break;
            }
        }

        // Re-posts itself every second for as long as the fragment is alive
        private void tickCountdown() {
            // Once the fragment has been collected, no new tick is posted and the loop ends.
            HomeFragment activity = activityRef.get();
            if (activity != null) {
                activity.updateCountdowns();
                this.sendEmptyMessageDelayed(88, 1000L);
            }
        }
    }
}
