/*
 * Lists live record items loaded by one LiveRecordLauncher, with pull-to-refresh and load-more,
 * and offers an entrance button that starts a live room through a second launcher. The list
 * launcher reports back through mHistorialListCallBack, which updates the adapter, the loading
 * view and the refresh layout. Item views and the entrance launch share onButtonClickListener.
 * Depending on the action it gets, that listener refreshes the list, closes the progress dialog,
 * or sets removeEntrance or needLogout and finishes. finish passes those flags to the calling page
 * as result code 25 or 26, and onActivityResult sets the same flags when a started page returns
 * those codes.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.annotation.page.PageName;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordErrorHandler;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordLauncher;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.MyLiveRecordListModel;
import com.quanoto.modules.seeding.live.myliverecord.entrance.widget.LiveRecordItemView;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.SeedingResources;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.listener.OnLoadMoreListener;
import com.bradelor.refresh.listener.OnRefreshListener;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.List;

@PageName(pageName = "myLiveRecordListPage")
public class MyLiveRecordListActivity extends BaseActivity implements View.OnClickListener {
    private BaseRvAdapter mAdapter;
    private TextView mEntranceTv;
    private LiveRecordLauncher mHistorialListLauncher;
    private boolean mIsReturn;
    private LiveRecordLauncher mLiveRecordLauncher;
    private LoadingView mLoadingView;
    private ProgressDialog mProgressDialog;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTitle;
    private boolean needLogout;
    private boolean removeEntrance;
    /**
     * The action string picks the effect. Only the first branch also checks the code, so that
     * action with any code other than -28675 does nothing.
     */
    private LiveRecordErrorHandler.ActionCallback onButtonClickListener = (code, action) -> {
        if ("我知道了".equals(action) && code == -28675) {
            removeEntrance = true;
            finish();
        } else if ("切换账号".equals(action)) {
            needLogout = true;
            finish();
        } else if ("刷新列表".equals(action)) {
            mHistorialListLauncher.refresh();
        } else if ("网络请求结束".equals(action)) {
            mProgressDialog.cancel();
        } else if ("跳转页面".equals(action)) {
            mProgressDialog.cancel();
        }
    };
    /**
     * Pull-to-refresh and load-more both go to the list launcher, and onLoadFinished stops the
     * matching animation.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> mHistorialListLauncher.refresh();
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> mHistorialListLauncher.loadMore(10);
    private LiveRecordLauncher.Callback mHistorialListCallBack = new LiveRecordLauncher.Callback() {

        @Override
        public final void onRequestResult(boolean success) {
            // A successful result changes nothing here; only a failure switches to the no-network
            // view and hides the big title.
            if (!success) {
                MyLiveRecordListActivity.this.mLoadingView.noNetworkShow();
                MyLiveRecordListActivity.this.mTitle.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onDataLoaded(boolean isLoadMore, List<MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView> dataList) {
            MyLiveRecordListActivity.this.mLoadingView.setVisibility(View.GONE);
            MyLiveRecordListActivity.this.mTitle.setVisibility(View.VISIBLE);
            // Load-more passes false to setItems and refresh passes true; in both cases the whole
            // list is then redrawn.
            if (isLoadMore) {
                MyLiveRecordListActivity.this.mAdapter.setItems(dataList, false);
                MyLiveRecordListActivity.this.mAdapter.notifyDataSetChanged();
                return;
            }
            MyLiveRecordListActivity.this.mAdapter.setItems(dataList, true);
            MyLiveRecordListActivity.this.mAdapter.notifyDataSetChanged();
        }

        @Override
        public final void onDataEmpty(boolean isLoadMore) {
            // An empty load-more page keeps the current items. Only an empty refresh clears the
            // list and shows the empty view that initView inflates from liverecord_empty_layout.
            if (!isLoadMore) {
                MyLiveRecordListActivity.this.mAdapter.clear();
                MyLiveRecordListActivity.this.mAdapter.notifyDataSetChanged();
                MyLiveRecordListActivity.this.mLoadingView.emptyShow();
                MyLiveRecordListActivity.this.mTitle.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onLoadFinished(boolean isLoadMore) {
            // Load-more stays enabled only while the launcher's hasMore is true, so pulling for
            // more stops once it turns false.
            if (MyLiveRecordListActivity.this.mHistorialListLauncher.hasMore) {
                MyLiveRecordListActivity.this.mRefreshLayout.setEnableLoadMore(true);
            } else {
                MyLiveRecordListActivity.this.mRefreshLayout.setEnableLoadMore(false);
            }
            // The same isLoadMore flag picks which animation to stop: the load-more footer or the
            // refresh header.
            if (isLoadMore) {
                MyLiveRecordListActivity.this.mRefreshLayout.finishLoadMore();
            } else {
                MyLiveRecordListActivity.this.mRefreshLayout.finishRefresh();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SeedingResources.LayoutRes.activity_my_liverecord_list);
        initView();
    }

    @Override
    public void onTitleAction(int pos) {
        // Title action 16 closes the page through finish, so a pending result code is still set;
        // all other positions go to BaseActivity.
        switch (pos) {
            case 16:
                finish();
                return;
            default:
                super.onTitleAction(pos);
                return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the page was left, so the next onResume reloads the list. The first onResume
        // after onCreate does not reload, because initView already asked for the first load. The
        // flag is never cleared, so every resume after a stop reloads.
        this.mIsReturn = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mIsReturn) {
            this.mHistorialListLauncher.refresh();
        }
    }

    private void initView() {
        // mTitleLayout is not declared in this class; it is inherited from BaseActivity.
        this.mTitleLayout = (TitleLayout) findViewById(SeedingResources.IdRes.my_liverecord_titlelayout);
        this.mRefreshLayout = (SmartRefreshLayout) findViewById(SeedingResources.IdRes.my_liverecord_refresh_layout);
        this.mRefreshLayout.setOnRefreshListener(this.mOnRefreshListener);
        this.mRefreshLayout.setOnLoadMoreListener(this.mOnLoadMoreListener);
        this.mRecyclerView = (RecyclerView) findViewById(SeedingResources.IdRes.my_liverecord_rv);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the order is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        this.mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no items. Each row is a LiveRecordItemView bound to its model
        // and to the shared onButtonClickListener.
        this.mAdapter = new BaseRvAdapter(this, null) {

            @Override // android.support.v7.widget.RecyclerView.Adapter
            public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            @Override // com.quanoto.modules.brick.adapter.BaseRvAdapter
            public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(new LiveRecordItemView(MyLiveRecordListActivity.this)) {

                    @Override // com.quanoto.modules.brick.adapter.BaseViewHolder
                    public final void bindItem(int position) {
                        // The cast holds because setItems is only called from onDataLoaded, with
                        // AnchorLiveRecordItemView lists.
                        MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView item = (MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView) this.item;
                        ((LiveRecordItemView) this.itemView).setData(item, MyLiveRecordListActivity.this.onButtonClickListener);
                    }
                };
            }
        };
        this.mRecyclerView.setAdapter(this.mAdapter);
        // The list launcher gets the callback, while the entrance launcher below reports only
        // through the listener passed to launch.
        this.mHistorialListLauncher = new LiveRecordLauncher(this.mHistorialListCallBack);
        this.mHistorialListLauncher.refresh();
        this.mLiveRecordLauncher = new LiveRecordLauncher();
        this.mLoadingView = (LoadingView) findViewById(SeedingResources.IdRes.loading_view);
        this.mTitle = (TextView) findViewById(SeedingResources.IdRes.my_liverecord_title_big);
        this.mEntranceTv = (TextView) findViewById(SeedingResources.IdRes.my_liverecord_entrance_tv);
        this.mEntranceTv.setOnClickListener(this);
        // Retrying from the no-network view runs the same refresh as pull-to-refresh.
        this.mLoadingView.setOnNetWrongRefreshListener(() -> mHistorialListLauncher.refresh());
        this.mLoadingView.setEmptyView(LayoutInflater.from(this).inflate(SeedingResources.LayoutRes.liverecord_empty_layout, null));
        // The loading state stays until the callback hides it in onDataLoaded, or replaces it with
        // the empty or no-network view.
        this.mLoadingView.loadingShow();
        this.needLogout = false;
        this.removeEntrance = false;
        this.mProgressDialog = new ProgressDialog(this);
        this.mProgressDialog.setMessage(getString(SeedingResources.StringRes.load_label));
        // The back key can dismiss the dialog, but a touch outside it cannot.
        this.mProgressDialog.setCancelable(true);
        this.mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @AutoDataInstrumented
    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == SeedingResources.IdRes.my_liverecord_entrance_tv) {
            // The dialog is shown before the login check; onButtonClickListener closes it when the
            // launcher reports that the request ended or that a page was opened.
            this.mProgressDialog.show();
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                // Login uses request code 0. When login returns RESULT_OK (-1) for that code, the
                // click is replayed, so the login check passes and the launch goes ahead.
                ServiceRegistry.getService(AccountService.class).login(v.getContext(), null, 0, (requestCode, resultCode, data) -> {
                    if (-1 == resultCode && requestCode == 0) {
                        v.performClick();
                    }
                });
                return;
            }
            // Outcomes of the launch come back as actions through onButtonClickListener.
            this.mLiveRecordLauncher.launch(MyLiveRecordListActivity.this, "myLiveRoomPage", this.onButtonClickListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 25 and 26 from a started page set the same flags as the matching actions
        // and close this page, so finish passes the code on to the caller.
        if (resultCode == 25) {
            this.removeEntrance = true;
            finish();
        }
        if (resultCode == 26) {
            this.needLogout = true;
            finish();
        }
    }

    @Override // android.app.Activity
    public void finish() {
        // Both checks run. If both flags are set, setResult(26) is called last and the caller
        // receives 26.
        if (this.removeEntrance) {
            setResult(25);
        }
        if (this.needLogout) {
            setResult(26);
        }
        super.finish();
    }
}
