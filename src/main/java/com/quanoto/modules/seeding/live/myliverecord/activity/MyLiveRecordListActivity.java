/*
 * Activity that lists the user's live records in a paged pull-to-refresh list, plus an entrance
 * button that launches live recording. mHistorialListLauncher loads pages and reports through
 * mHistorialListCallBack, which fills the adapter and drives the refresh layout and loading view.
 * Refresh, load-more, network retry, the refresh label and coming back after a stop all reload
 * from page one. Item buttons and the second launcher report through onButtonClickListener: its
 * labels either dismiss the progress dialog or end the activity with result 25 or 26, and a child
 * returning 25 or 26 ends this one with the same code.
 */
package com.quanoto.modules.seeding.live.myliverecord.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.live.myliverecord.model.MyLiveRecordListModel;
import com.quanoto.modules.seeding.live.myliverecord.widget.LiveRecordItemView;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import app.core.base.util.DialogUtils;
import app.core.modules.brick.adapter.SimpleAdapter;
import app.core.modules.brick.adapter.SimpleViewHolder;
import app.core.modules.seeding.live.record.LiveRecordButtonHelper;
import app.core.modules.seeding.live.record.LiveRecordLauncher;
import app.core.page.annotation.PageNameAnnotation;
import app.ui.refresh.api.RefreshLayout;
import app.ui.refresh.listener.OnLoadMoreListener;
import app.ui.refresh.listener.OnRefreshListener;

import java.util.List;

@PageNameAnnotation(pageName = "myLiveRecordListPage")
public class MyLiveRecordListActivity extends BaseActivity implements View.OnClickListener {

    public LiveRecordLauncher mHistorialListLauncher;

    private LiveRecordLauncher mLiveRecordLauncher;

    private RecyclerView mRecyclerView;
    public LiveRecordButtonHelper.OnButtonClickListener onButtonClickListener = (code, content) -> handleButtonEvent(code, content);
    private OnRefreshListener mOnRefreshListener = refreshLayout -> onRefreshRequested(refreshLayout);
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> onLoadMoreRequested(refreshLayout);

    public SimpleAdapter mAdapter;
    public SmartRefreshLayout mRefreshLayout;
    public LoadingView mLoadingView;
    public TextView mTitle;
    private TextView mEntranceTv;
    private boolean mIsReturn;
    private boolean removeEntrance;
    private boolean needLogout;
    private ProgressDialog mProgressDialog;

    /**
     * isLoadMore says whether the result belongs to a next-page request or to a first-page load.
     */
    private LiveRecordLauncher.Callback mHistorialListCallBack = new LiveRecordLauncher.Callback() {
        @Override
        public void onEmpty(boolean hasMore) {
            // Acts only when no more pages exist: the list is cleared, the empty view is shown and
            // the title is hidden.
            if (!hasMore) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mLoadingView.emptyShow();
                mTitle.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadFinished(boolean isLoadMore) {
            // Load-more stays enabled only while the launcher reports further pages, and only the
            // indicator of the request that just ended is stopped.
            if (mHistorialListLauncher.hasMore) {
                mRefreshLayout.setEnableLoadMore(true);
            }else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            if (isLoadMore) {
                mRefreshLayout.finishLoadMore();
            } else {
                mRefreshLayout.finishRefresh();
            }
        }

        @Override
        public void onDataLoaded(boolean isLoadMore, List<MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView> items) {
            mLoadingView.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            // The second setItems argument is false for a next page and true for a first page.
            // Both paths then redraw the whole list.
            if (isLoadMore) {
                mAdapter.setItems(items, false);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setItems(items, true);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoadFailed(boolean isLoadMore) {
            // A failed next page leaves the list as it is. Only a failed first page switches to
            // the no-network view, whose retry listener reloads page one.
            if (!isLoadMore) {
                mLoadingView.noNetworkShow();
                mTitle.setVisibility(View.GONE);
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-1537131714);
        ReportUtil.addClassCallTime(-1201612728);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismiss(mProgressDialog);
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(2131300592);
        mRefreshLayout = (SmartRefreshLayout)findViewById(2131300586);
        mRefreshLayout.setOnRefreshListener_2(mOnRefreshListener);
        mRefreshLayout.setOnLoadMoreListener_2(mOnLoadMoreListener);
        mRecyclerView = (RecyclerView) findViewById(2131300587);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each row is a LiveRecordItemView. Binding casts the holder's data to a record item and
        // passes the shared button listener, so item actions reach handleButtonEvent.
        mAdapter = new SimpleAdapter(this, null) {
            @Override
            public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SimpleViewHolder(new LiveRecordItemView(MyLiveRecordListActivity.this)) {
                    @Override
                    public void bindData(int position) {
                        MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView item = (MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView) data;
                        ((LiveRecordItemView)itemView).setData(item, onButtonClickListener);
                    }
                };
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mHistorialListLauncher = new LiveRecordLauncher(mHistorialListCallBack);
        mHistorialListLauncher.loadFirstPage();
        // A second launcher, built without a callback, is used only by the entrance button.
        mLiveRecordLauncher = new LiveRecordLauncher();
        mLoadingView = (LoadingView) findViewById(2131300154);
        mTitle = (TextView) findViewById(2131300591);
        mEntranceTv = (TextView)findViewById(2131300582);
        mEntranceTv.setOnClickListener(this);
        //网络重试的监听
        mLoadingView.setOnNetWrongRefreshListener(()->refreshHistoryList());
        mLoadingView.setEmptyView(LayoutInflater.from(this).inflate(2131494019, null));
        mLoadingView.loadingShow();
        needLogout = false;
        removeEntrance = false;
        // Shown on each entrance tap. It closes on the request-finished or page-jump labels, or
        // when the user cancels; a tap outside does not close it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(2131821787));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void refreshHistoryList () {
        mHistorialListLauncher.loadFirstPage();
    }

    private void handleButtonEvent(int code, String content){
        // The first label ends the activity with result 25 only when code is -28675. The
        // switch-account label ends it with 26, and the refresh label reloads page one.
        if ( "我知道了".equals(content) && code == -28675) {
            removeEntrance = true;
            finish();
        }
        else if ("切换账号".equals(content)) {
            needLogout = true;
            finish();
        }
        else if ("刷新列表".equals(content)) {
            mHistorialListLauncher.loadFirstPage();
        }
        else if ("网络请求结束".equals(content)) {
            dismissProgressDialog();
        }
        else if ("跳转页面".equals(content)) {
            dismissProgressDialog();
        }
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        mHistorialListLauncher.loadFirstPage();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        mHistorialListLauncher.loadNextPage();
    }

    @Override
    public void finish() {
        // If both flags are set, the later setResult leaves 26 as the result.
        if (removeEntrance) {
            setResult(25);
        }
        if (needLogout) {
            setResult(26);
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a child's 25 or 26 up by setting the matching flag, so finish reports the same
        // code to this activity's caller.
        if (resultCode == 25) {
            removeEntrance = true;
            finish();
        }
        if (resultCode == 26) {
            needLogout = true;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // If the user is not logged in, login starts, and on RESULT_OK for request 0 the tap is
        // replayed; that shows the dialog again and now reaches the launch. Otherwise the launcher
        // runs with this page name and the shared listener.
        if (v.getId() == 2131300582) {
            mProgressDialog.show();
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                ServiceRegistry.getService(AccountService.class).startLogin(v.getContext(), null, 0, (requestCode, resultCode, data) -> {
                    if (Activity.RESULT_OK == resultCode && requestCode == 0) {
                        v.performClick();
                    }
                });
            }else {
                mLiveRecordLauncher.launch(this, "myLiveRoomPage", onButtonClickListener);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492946);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsReturn is set in onStop and never cleared, so every resume after the first stop
        // reloads page one. The first resume relies on the load started in initView.
        if (mIsReturn) {
            mHistorialListLauncher.loadFirstPage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsReturn = true;
    }

}
