/*
 * Shows the user's favourited albums in a paged list whose footer reports load state. onCreateView
 * builds the list, footer and loading view, creates the shared AlbumCollection and fires the first
 * requestAlbums. Scrolling onto the last row requests the next page, and the loadingMore flag
 * blocks overlapping requests. Responses are written into the AlbumCollection by the request and
 * callback objects; the success callback points the adapter at the collection's list and switches
 * between the list and the loading view. AlbumEvent messages, received between registration in
 * onCreateView and unregistration in onDestroyView, edit the collection in place and refresh the
 * footer.
 */
package com.quanoto.modules.personalcenter.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.util.LogUtils;
import app.util.ToastUtils;
import task.TaskExecutor;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.collection.AlbumCollection;
import com.quanoto.modules.collection.AlbumFavorListCallback;
import com.quanoto.modules.collection.AlbumFavorListRequest;
import com.quanoto.spring.model.event.AlbumEvent;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.personalcenter.adapter.AlbumAdapter;

import java.util.HashMap;
import java.util.Map;

public class AlbumCollectFragment extends BaseFragment {
    private AlbumAdapter albumAdapter;
    AlbumCollection albumCollection;
    /**
     * Set when a scroll starts the next page and cleared by either callback; while it is true,
     * end-of-list scroll events start no further request.
     */
    boolean loadingMore;
    private ListView mListView;
    LoadFootView mLoadFootView;
    private LoadingView mLoadingView;

    /**
     * Requests the page held in albumCollection.mPageNo with a fixed page size of 20. The
     * collection is handed to both the request and the callback objects, so paging state advances
     * there and not in this fragment.
     */
    final void requestAlbums() {
        RequestCallbacks.RequestCallback2 requestCallback2 = new RequestCallbacks.RequestCallback2() {
            @Override
            public final void onFail(int code, String msg) {
                // The response arrives asynchronously, so views are only touched while
                // activityIsAlive reports true.
                if (AlbumCollectFragment.this.activityIsAlive()) {
                    AlbumCollectFragment.this.loadingMore = false;
                    ToastUtils.showToast(msg);
                    // Only a failure on the first page swaps the list for the retry view; a failed
                    // later page keeps the albums already shown and only shows the toast.
                    if (AlbumCollectFragment.this.albumCollection.mPageNo <= 1) {
                        AlbumCollectFragment.this.mLoadingView.noNetworkShow();
                        AlbumCollectFragment.this.mLoadingView.setVisibility(View.VISIBLE);
                        AlbumCollectFragment.this.mListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                if (AlbumCollectFragment.this.activityIsAlive()) {
                    AlbumCollectFragment.this.loadingMore = false;
                    // The adapter is re-pointed at the collection's list instead of receiving
                    // appended rows, so the collection alone holds the accumulated pages.
                    AlbumCollectFragment.this.albumAdapter.mAlbumList = AlbumCollectFragment.this.albumCollection.getAlbumList();
                    AlbumCollectFragment.this.albumAdapter.notifyDataSetChanged();
                    // An empty result shows the empty view and returns early, so the footer is not
                    // updated in that case.
                    if (AlbumCollectFragment.this.albumCollection.getAlbumList().size() <= 0) {
                        AlbumCollectFragment.this.mLoadingView.setVisibility(View.VISIBLE);
                        AlbumCollectFragment.this.mListView.setVisibility(View.GONE);
                        AlbumCollectFragment.this.mLoadingView.emptyShow();
                        return;
                    }
                    if (AlbumCollectFragment.this.mLoadingView.getVisibility() != View.GONE) {
                        AlbumCollectFragment.this.mLoadingView.setVisibility(View.GONE);
                    }
                    if (AlbumCollectFragment.this.mListView.getVisibility() != View.VISIBLE) {
                        AlbumCollectFragment.this.mListView.setVisibility(View.VISIBLE);
                    }
                    AlbumCollectFragment.this.updateLoadFoot();
                }
            }
        };
        AlbumCollection albumCollection = this.albumCollection;
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(albumCollection.mPageNo));
        map.put("pageSize", "20");
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/album/favor/list", map, null, "/api/album/favor/list", new AlbumFavorListRequest(albumCollection), new AlbumFavorListCallback(albumCollection, requestCallback2));
    }

    /**
     * Waits 200 ms so the list has laid out its new rows before the footer's bottom is compared
     * with the list's bottom.
     */
    final void updateLoadFoot() {
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public final void run() {
                int bottom = AlbumCollectFragment.this.mLoadFootView.getBottom();
                LogUtils.e("devuser", "------------> footerBottom = " + bottom);
                int bottom2 = AlbumCollectFragment.this.mListView.getBottom();
                LogUtils.e("devuser", "------------> listviewBottom = " + bottom2);
                LogUtils.e("devuser", "------------> listviewHeight = " + AlbumCollectFragment.this.mListView.getHeight());
                // A footer ending above the list's bottom means the list doesn't fill the screen
                if (bottom == 0 || bottom >= bottom2) {
                    // A null collection is treated the same as one with no more pages.
                    if (AlbumCollectFragment.this.albumCollection == null || !AlbumCollectFragment.this.albumCollection.mHasMore) {
                        AlbumCollectFragment.this.mLoadFootView.loadAll();
                    } else {
                        AlbumCollectFragment.this.mLoadFootView.loadMore();
                    }
                } else {
                    AlbumCollectFragment.this.mLoadFootView.finish();
                }
                // This loop only logs the class names of the visible rows and changes no state.
                int childCount = AlbumCollectFragment.this.mListView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = AlbumCollectFragment.this.mListView.getChildAt(i);
                    if (childAt != null) {
                        LogUtils.e("devuser", "------------> view.class = " + childAt.getClass().getSimpleName());
                    }
                }
            }
        }, 200L);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.baseDotBuilder.track = false;
        View inflate = layoutInflater.inflate(R.layout.ss, viewGroup, false);
        this.mListView = (ListView) inflate.findViewById(R.id.bhf);
        this.mLoadingView = (LoadingView) inflate.findViewById(R.id.rj);
        this.mLoadFootView = new LoadFootView(getActivity());
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        this.mListView.addFooterView(this.mLoadFootView);
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setEmptyImage(R.drawable.b5i);
        emptyView.setNoUsedEmptyText(getString(R.string.a0i));
        this.mLoadingView.setEmptyView(emptyView);
        // The same EmptyView instance is given to both the loading view and the list.
        this.mListView.setEmptyView(emptyView);
        this.albumAdapter = new AlbumAdapter(getActivity());
        this.mListView.setAdapter(this.albumAdapter);
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Runs only when the scroll state changes. getCount includes the footer, so with
                // 20 albums the count is 21 and the check passes once position 20, the footer, is
                // visible.
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !AlbumCollectFragment.this.loadingMore) {
                    // With no further pages, the footer is refreshed to its final state instead of
                    // starting a request.
                    if (!AlbumCollectFragment.this.albumCollection.mHasMore) {
                        AlbumCollectFragment.this.updateLoadFoot();
                        return;
                    }
                    AlbumCollectFragment.this.mLoadFootView.loadMore();
                    AlbumCollectFragment.this.loadingMore = true;
                    AlbumCollectFragment.this.requestAlbums();
                }
            }
        });
        // A retry requests whatever page albumCollection.mPageNo currently holds.
        this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                AlbumCollectFragment.this.requestAlbums();
            }
        });
        // The collection must exist before requestAlbums, which reads mPageNo from it, and before
        // any scroll callback dereferences it.
        this.albumCollection = new AlbumCollection();
        requestAlbums();
        HTApplication.getEventBus().register(this);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Type 1 passes the event's album to updateAlbum with true and jumps the list to the first
     * row. Types 2 and 3 pass null with false, and if the list is then empty it is hidden behind
     * the empty view. Any other type changes no data but still refreshes the footer.
     */
    public void onEventMainThread(AlbumEvent albumEvent) {
        if (albumEvent != null) {
            switch (albumEvent.mMsgType) {
                case 1:
                    this.albumCollection.updateAlbum(albumEvent.mAlbumID, albumEvent.mAlbum, true);
                    this.albumAdapter.notifyDataSetChanged();
                    this.mListView.setSelection(0);
                    break;
                case 2:
                case 3:
                    this.albumCollection.updateAlbum(albumEvent.mAlbumID, null, false);
                    this.albumAdapter.notifyDataSetChanged();
                    if (this.albumCollection.getAlbumList().size() <= 0) {
                        this.mListView.setVisibility(View.GONE);
                        this.mLoadingView.emptyShow();
                        break;
                    }
                    break;
            }
            updateLoadFoot();
        }
    }
}
