/*
 * Shared search screen for focused brands or shops. It builds the list, footer, loading view and
 * search bar, and leaves the adapter, title, hint and page request to subclasses. A keyword search
 * clears rows and paging and starts at page 1. Reaching the list end requests the next page while
 * the finished flag is 0 and no request is running, and reloading from the loading view also
 * restarts at page 1. mIsLoading keeps requests from overlapping, and subclasses clear it and
 * update mCurrentPage, mIsFinish and mDatas when a page arrives.
 */
package com.quanoto.modules.personalcenter.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.corner.ListItem;
import com.quanoto.R;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.widget.focus.FocusSearchActionBar;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class FocusSearchActivity extends BaseActivity implements FocusSearchActionBar.OnSearchListener {
    /**
     * Paging cursor that the shop search sends and advances; brand search never reads it. It is
     * reset to "" on each new search or reload.
     */
    protected String mLastShopId = "";
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected BrickAdapter mAdapter;
    /**
     * The same list instance the adapter wraps; the shown code clears it in place and never
     * reassigns it, so the adapter keeps seeing the current rows.
     */
    protected List<ListItem> mDatas = new ArrayList<>();
    /**
     * One-based number of the next page to request.
     */
    protected int mCurrentPage = 1;
    /**
     * At 0 more pages can load and at 1 loading stops; it starts at 0, so the first end-of-list
     * can load.
     */
    protected int mIsFinish;
    protected LoadFootView mLoadFootView;
    protected String mKeyWord = "";
    protected FocusSearchActionBar mFocusSearchActionBar;
    /**
     * True while a request is running; it blocks both onSearch and end-of-list loads.
     */
    protected boolean mIsLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_focus_search);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mPullToRefreshRecyclerView.setLayoutManager(manager);
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        // Must run after mTitleLayout is assigned, because the subclass writes its title into it.
        setSearchTitle();
        mFocusSearchActionBar = (FocusSearchActionBar) findViewById(R.id.layout_actionbar);
        mFocusSearchActionBar.setOnSearchListener(this);
        // Must run after the action bar is assigned, because the subclass sets its hint on that
        // bar.
        setSearchHint();
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        // Runs after the field initializer has created mDatas, so subclasses can hand that list to
        // their adapter.
        mAdapter = createAdapter();
        mPullToRefreshRecyclerView.setAdapter(mAdapter);
        mLoadFootView = new LoadFootView(this);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.brand_focus_search_empty, null);
        mLoadingView.setEmptyView(emptyView);
        mLoadFootView.setBackgroundColor(getResources().getColor(R.color.tv));
        mPullToRefreshRecyclerView.addFooterView(mLoadFootView, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The footer starts in its finished state until a load begins.
        mLoadFootView.finish();
        mPullToRefreshRecyclerView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // Both checks are needed: mCurrentPage only moves on success, so repeated end
                // callbacks during a load would otherwise request the same page twice.
                if(mIsFinish == 0 && !mIsLoading){
                    mLoadFootView.loadMore();
                    mIsLoading = true;
                    getSearchResult();
                }
            }
        });
        mFocusSearchActionBar.showKeyBoard();
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // The page, rows and cursor are reset before the request because the subclass
                // reads them to build it.
                mCurrentPage = 1;
                mDatas.clear();
                mPullToRefreshRecyclerView.notifyDataSetChanged();
                mLastShopId = "";
                getSearchResult();
                mLoadingView.loadingShow();
            }
        });
    }

    @Override
    public void onSearch(String keyWord) {
        // A search made while a page is loading is ignored, not queued, so that keyword is
        // dropped.
        if(mIsLoading){
            return;
        }
        mFocusSearchActionBar.hideKeyBoard();
        // All state is reset before getSearchResult because subclasses read mKeyWord, mCurrentPage
        // and mLastShopId when they build the request.
        mCurrentPage = 1;
        mDatas.clear();
        mLoadFootView.finish();
        mPullToRefreshRecyclerView.notifyDataSetChanged();
        mKeyWord = keyWord;
        mLastShopId = "";
        getSearchResult();
        mLoadingView.loadingShow();
        mIsLoading = true;
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        // this title action closes the page
        if (action == 16) {
            finish();
        }
    }

    public abstract void setSearchHint();

    public abstract BrickAdapter createAdapter();

    /**
     * Requests page mCurrentPage for mKeyWord; onSearch and the end-of-list listener set
     * mIsLoading first, and the subclass clears it when the answer comes.
     */
    public abstract void getSearchResult();

    public abstract void setSearchTitle();
}
