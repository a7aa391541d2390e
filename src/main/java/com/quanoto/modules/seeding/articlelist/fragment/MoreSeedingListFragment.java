/*
 * Loads the seeding articles for one goods id, page by page, into a list that has a loading
 * footer. The goods id comes from the fragment arguments. loadSeedingList sends the previous
 * response's context as the paging cursor, appends the returned articles and keeps the new context
 * in requestForm. A null requestForm means the first page. requestInFlight stops the end-of-list
 * listener from starting a second request. If the first page is empty, the host activity is
 * finished after one second.
 */
package com.quanoto.modules.seeding.articlelist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanoto.R;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.base.util.collections.CollectionUtils;
import task.TaskExecutor;
import task.DelayedTask;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.video.models.GoodsDetailSeedingItem;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailSeedingContentItemView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.articlelist.SeedingListApi;
import com.quanoto.modules.seeding.articlelist.model.FeedRequestForm;
import com.quanoto.modules.seeding.articlelist.model.MoreSeedingListRequestRsp;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多笔记列表页
 */
public class MoreSeedingListFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private long mGoodsId;
    LoadFootView mLoadFootView;
    /**
     * Paging cursor taken from the last response's context; null until the first successful page.
     */
    FeedRequestForm requestForm;
    /**
     * Set before each request and cleared in both callbacks, so scrolling to the end cannot start
     * overlapping loads.
     */
    boolean requestInFlight;
    final List<GoodsDetailSeedingItem> articles = new ArrayList<>();
    final BaseAdapter adapter = new SeedingListAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tc, container, false);
        mTitleLayout = (TitleLayout) view.findViewById(R.id.biz);
        listView = (PullToRefreshListView) view.findViewById(R.id.bj0);
        mLoadingView = (LoadingView) view.findViewById(R.id.ph);
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onReloading() {
                loadSeedingList();
            }
        });
        mLoadFootView = new LoadFootView(getContext());
        Bundle bundle = getArguments();
        mGoodsId = bundle.getLong("intent_arg_goods_id");
        listView.setPullToRefreshEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // When no request is in flight, loads at the end of the list while no page is held
                // yet, or while the server reports hasMore == 1.
                if (!requestInFlight && (requestForm == null || requestForm.getHasMore() == 1)) {
                    loadSeedingList();
                }
            }
        });
        // The footer sits below the articles and shows loading or end-of-list.
        listView.getRefreshableView().addFooterView(mLoadFootView);
        mLoadingView.setVisibility(View.VISIBLE);
        loadSeedingList();
        return view;
    }

    /**
     * Sends the current requestForm, so a retry after a failure asks again from the last cursor.
     */
    final void loadSeedingList() {
        requestInFlight = true;
        mLoadFootView.setIsLoad(true);
        SeedingListApi.requestMoreSeedingList(mGoodsId, requestForm, new RequestCallbacks.RequestCallback2() {

            @Override
            public void onSuccess(Object o) {
                // Cleared before the liveness check, so the flag is reset even when the fragment
                // is gone.
                requestInFlight = false;
                MoreSeedingListRequestRsp tmpRsp = (MoreSeedingListRequestRsp) o;
                if (!isAlive()) {
                    return;
                }
                mLoadFootView.setIsLoad(false);
                if (tmpRsp == null) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                // A null cursor means the first page, so any earlier articles are dropped.
                if (requestForm == null) {
                    articles.clear();
                }
                // If the server returns the same context that was sent, there is nothing new to
                // add, so the list is marked fully loaded.
                if (requestForm != null && requestForm.equals(tmpRsp.getContext())) {
                    mLoadFootView.loadAll();
                    return;
                }
                // An empty first page means there are no articles at all, so the host closes after
                // 1000 ms.
                if (CollectionUtils.isEmpty(tmpRsp.getArticles()) && requestForm == null && getActivity() != null ) {
                    //总笔记数量为0
                    requestForm = tmpRsp.getContext();
                    TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }, null), 1000L);
                    return;
                }
                if (tmpRsp.getArticles() != null) {
                    articles.addAll(tmpRsp.getArticles());
                }
                adapter.notifyDataSetChanged();
                requestForm = tmpRsp.getContext();
                // Short pages chain loads. Example: a page with 3 articles triggers the next
                // request at once, without waiting for a scroll; a page with 4 or more waits for
                // the end of the list.
                if (requestForm != null && CollectionUtils.isNotEmpty(tmpRsp.getArticles())
                        && tmpRsp.getArticles().size() < 4) {
                    loadSeedingList();
                }
                // A hasMore of 0 or an empty page ends paging in the footer.
                if (tmpRsp.getContext() != null && (tmpRsp.getContext().getHasMore() == 0 || CollectionUtils.isEmpty(tmpRsp.getArticles()))) {
                    mLoadFootView.loadAll();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Hides both loading views and shows the no-network state, whose reload callback
                // calls loadSeedingList again.
                requestInFlight = false;
                mLoadFootView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                showLoadingNoNetwork();
            }
        });
    }

    final class SeedingListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsDetailSeedingContentItemView itemView;
            // A convertView of any other type is not reused, and a new item view is created.
            if (!(convertView instanceof GoodsDetailSeedingContentItemView)) {
                itemView = new GoodsDetailSeedingContentItemView(getContext());
            } else {
                itemView = (GoodsDetailSeedingContentItemView) convertView;
            }
            itemView.setData(articles.get(position), position);
            return itemView;
        }
    }
}
