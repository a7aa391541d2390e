/*
 * A paged list of seeding articles for one goods id, shown in a pull-to-refresh list with pulling
 * turned off. feedRequestForm is the paging context returned by the server; null means the first
 * page has not arrived yet. triggerRequest sends it back to fetch the next page. mRequestInFlight
 * stops the end-of-list listener from starting a second request while one is running. Each page's
 * results are added to mListData, which SeedingListAdapter reads to build rows.
 */
package com.quanoto.seeding;

import task.DelayedTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanoto.SeedingListRequestRsp;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.articlelist.model.FeedRequestForm;
import com.quanoto.video.models.GoodsDetailSeedingItem;
import com.bradelor.title.TitleLayout;

import api.SeedingRequestApi;

import app.util2.ListUtils;

import task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class MoreSeedingListFragment extends BaseFragment {
    /**
     * Each successful response replaces this context. Its hasMore value decides whether scrolling
     * to the end loads another page.
     */
    private FeedRequestForm feedRequestForm;
    private boolean mRequestInFlight;
    private PullToRefreshListView mDataListView;
    private long mGoodsId;
    private LoadFootView mLoadFootView;
    /**
     * Both the page results and the adapter use this list; it is cleared only when a response
     * arrives while feedRequestForm is still null.
     */
    private final List<GoodsDetailSeedingItem> mListData = new ArrayList();
    private final BaseAdapter mListAdapter = new SeedingListAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.more_seeding_list_fragment, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        this.mTitleLayout = (TitleLayout) rootView.findViewById(R.id.title_layout_7);
        this.mDataListView = (PullToRefreshListView) rootView.findViewById(R.id.data_list_view);
        this.mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_view_7);
        this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                MoreSeedingListFragment.this.triggerRequest();
            }
        });
        this.mLoadFootView = new LoadFootView(getContext());
    }

    private void initData() {
        // The host activity must set this argument; a missing key reads as 0.
        this.mGoodsId = getArguments().getLong("intent_arg_goods_id");
        this.mDataListView.setPullToRefreshEnabled(false);
        this.mDataListView.setAdapter(this.mListAdapter);
        this.mDataListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // When no request is in flight, requests a page if the first has not arrived, or
                // while the server reports hasMore == 1.
                if (!MoreSeedingListFragment.this.mRequestInFlight && (MoreSeedingListFragment.this.feedRequestForm == null || MoreSeedingListFragment.this.feedRequestForm.getHasMore() == 1)) {
                    MoreSeedingListFragment.this.triggerRequest();
                }
            }
        });
        // The footer is added after setAdapter. It shows loading while a request runs and "all
        // loaded" once the server has no more pages.
        this.mDataListView.getRefreshableView().addFooterView(this.mLoadFootView);
        this.mLoadingView.setVisibility(View.VISIBLE);
        triggerRequest();
    }

    private void triggerRequest() {
        // The flag is set before the request is sent, so the end-of-list check sees it at once.
        this.mRequestInFlight = true;
        this.mLoadFootView.setIsLoad(true);
        SeedingRequestApi.requestSeedingList(this.mGoodsId, this.feedRequestForm, new CallbackHolder.Callback2<SeedingListRequestRsp>() {
            @Override
            public void onSuccess(SeedingListRequestRsp response) {
                // The flag is cleared before the liveness check, so it does not stay set after the
                // fragment is detached.
                MoreSeedingListFragment.this.mRequestInFlight = false;
                if (!MoreSeedingListFragment.this.isAlive()) {
                    return;
                }
                MoreSeedingListFragment.this.mLoadFootView.setIsLoad(false);
                // A null response leaves the full-screen loading view visible and the paging
                // context unchanged.
                if (response == null) {
                    return;
                }
                MoreSeedingListFragment.this.mLoadingView.setVisibility(View.GONE);
                if (MoreSeedingListFragment.this.feedRequestForm == null) {
                    MoreSeedingListFragment.this.mListData.clear();
                }
                // If the server returns the same context that was sent, the paging did not move
                // on, so the list is marked fully loaded and nothing is added.
                if (MoreSeedingListFragment.this.feedRequestForm != null && MoreSeedingListFragment.this.feedRequestForm.equals(response.getContext())) {
                    MoreSeedingListFragment.this.mLoadFootView.loadAll();
                    return;
                }
                // The first page has no articles: close the screen after a second.
                if (ListUtils.isEmptyCollection(response.getArticles()) && MoreSeedingListFragment.this.feedRequestForm == null && MoreSeedingListFragment.this.getActivity() != null) {
                    // The context is stored before finishing, so end-of-list events during the
                    // one-second delay will not start a new first-page request.
                    MoreSeedingListFragment.this.feedRequestForm = response.getContext();
                    TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            if (MoreSeedingListFragment.this.getActivity() != null) {
                                MoreSeedingListFragment.this.getActivity().finish();
                            }
                        }
                    }, null), 1000L);
                    return;
                }
                // A null articles list adds nothing, but the context is still updated below.
                if (response.getArticles() != null) {
                    MoreSeedingListFragment.this.mListData.addAll(response.getArticles());
                }
                MoreSeedingListFragment.this.mListAdapter.notifyDataSetChanged();
                MoreSeedingListFragment.this.feedRequestForm = response.getContext();
                // Too few items to fill the list: load the next page right away.
                if (MoreSeedingListFragment.this.feedRequestForm != null && ListUtils.isNotEmpty(response.getArticles()) && response.getArticles().size() < 4) {
                    MoreSeedingListFragment.this.triggerRequest();
                }
                // hasMore 0, or an empty page, marks the footer as fully loaded.
                if (response.getContext() != null && (response.getContext().getHasMore() == 0 || ListUtils.isEmptyCollection(response.getArticles()))) {
                    MoreSeedingListFragment.this.mLoadFootView.loadAll();
                }
            }

            @Override
            public void onFail(int code, String reason) {
                MoreSeedingListFragment.this.mRequestInFlight = false;
                MoreSeedingListFragment.this.mLoadFootView.setVisibility(View.GONE);
                MoreSeedingListFragment.this.mLoadingView.setVisibility(View.GONE);
                MoreSeedingListFragment.this.showLoadingNoNetwork();
            }
        });
    }

    /**
     * Rows reuse convertView when it is already an item view; otherwise a new one is created, and
     * each row is refilled through setData.
     */
    public class SeedingListAdapter extends BaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsDetailSeedingContentItemView itemView;
            if (convertView instanceof GoodsDetailSeedingContentItemView) {
                itemView = (GoodsDetailSeedingContentItemView) convertView;
            } else {
                itemView = new GoodsDetailSeedingContentItemView(MoreSeedingListFragment.this.getContext());
            }
            itemView.setData(MoreSeedingListFragment.this.mListData.get(position), position);
            return itemView;
        }

        @Override
        public int getCount() {
            return MoreSeedingListFragment.this.mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return MoreSeedingListFragment.this.mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0L;
        }
    }
}
