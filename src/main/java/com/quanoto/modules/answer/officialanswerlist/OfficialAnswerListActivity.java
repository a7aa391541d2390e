/*
 * Screen that shows a goods item's official Q&A list in a RecyclerView with pull-to-refresh and
 * load-more. onCreate builds the views, reads the goods id, top question id and single-item flag
 * from saved state or the intent, and hands them to an OfficialListPresenter. The presenter's
 * ListCallback then drives the loading view, adapter contents, title text and refresh-layout
 * state, while refresh, retry and load-more gestures route back to the presenter. Closing goes
 * through finish(), which animates the exit through OfficialAnimHelper unless a swipe-back already
 * ended the page.
 */
package com.quanoto.modules.answer.officialanswerlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.ClickAction;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.base.modules.answer.official.OfficialAnimHelper;
import com.quanoto.modules.answer.officialanswerlist.holder.OfficialAnswerHolder;
import app.base.modules.answer.official.presenter.OfficialListPresenter;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import com.quanoto.annotation.page.PageName;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnLoadMoreListener;
import com.bradelor.refresh.listener.OnRefreshListener;

import java.util.List;

@PageName(pageName = "officialQandAPage")
public class OfficialAnswerListActivity extends BaseActivity {
    /**
     * The three launch values are written in onSaveInstanceState and read back in initData under
     * goods_id, top_question_id and show_single; the keys must match in both places.
     */
    public String mGoodsId = "";
    private String mTopQuestionId;
    public boolean mShowSingle = false;

    public OfficialListPresenter mListPresenter;
    public MultiTypeAdapter mAdapter;

    public SmartRefreshLayout mRefreshLayout;
    public LoadingView mLoadingView;
    private RecyclerView mRecyclerView;

    private OfficialAnimHelper mOfficialAnimHelper;
    /**
     * Set by onSwipeBackEnd; once true, finish() skips the animated close.
     */
    private boolean mIsNoAnum;

    static {
        ReportUtil.addClassCallTime(-2113103548);
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.b3y);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.b3w);
        // The listener and callback fields are set by instance initializers, which run at
        // construction before onCreate, so they are non-null here even though they are declared
        // further down.
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.b3x);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        HolderTypeRegistry registry = new HolderTypeRegistry();
        registry.register(OfficialAnswerHolder.class);
        mAdapter = new MultiTypeAdapter(registry);
        mAdapter.setActionCallback(mHolderAction);
        mRecyclerView.setAdapter(mAdapter);
        mLoadingView = (LoadingView) findViewById(R.id.bnv);
        View view = LayoutInflater.from(this).inflate(R.layout.aay, null);
        mLoadingView.setEmptyView(view);
        // Retry calls the presenter, which onCreate creates right after initView; the retry is
        // user-triggered, so it runs after setup.
        mLoadingView.setOnNetWrongRefreshListener(() -> reloadData());
        mLoadingView.loadingShow();
    }

    private void initData(Bundle savedInstanceState) {
        // A saved bundle takes priority over the intent, so a recreated activity keeps its values;
        // missing bundle keys fall back to an empty string or false, while a missing intent string
        // extra gives null.
        if (savedInstanceState != null) {
            mGoodsId = savedInstanceState.getString("goods_id", "");
            mTopQuestionId = savedInstanceState.getString("top_question_id", "");
            mShowSingle = savedInstanceState.getBoolean("show_single", false);
        } else {
            mGoodsId = getIntent().getStringExtra("goods_id");
            mTopQuestionId = getIntent().getStringExtra("top_question_id");
            mShowSingle = getIntent().getBooleanExtra("show_single", false);
        }
    }

    private ActionCallback mHolderAction = new ActionCallback() {
        @Override
        public void onAfterAction(BaseViewHolder<?> item, int position, int typeAction) {
            // Only action type 1 from an OfficialAnswerHolder is tracked, sent as a click event
            // tagged with the current goods id.
            if (item instanceof OfficialAnswerHolder && typeAction == 1) {
                TrackUtils.sendAction(OfficialAnswerListActivity.this, new ClickAction().startBuild()
                        .buildActionType("点赞")
                        .buildZone("点赞")
                        .buildID(mGoodsId)
                        .commit());
            }
        }

        @Override
        public void onBindAction(BaseViewHolder<?> item, int position) {
        }
    };

    private void closeWithoutAnim() {
        // Bypasses this class's animated finish override; used as the completion callback of the
        // exit animation.
        super.finish();
    }

    private void reloadData() {
        mListPresenter.loadFirstPage();
    }

    /**
     * Pull-to-refresh and the retry button both restart from the first page, while load-more asks
     * for the next page.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        mListPresenter.loadFirstPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        mListPresenter.loadNextPage();
    }

    @Override
    public void finish() {
        // After a swipe-back the page is already gone, so the exit animation is skipped
        if (mIsNoAnum) {
            super.finish();
        } else {
            mOfficialAnimHelper.finishWithAnim(() -> closeWithoutAnim());
        }
    }

    @Override
    public String getStatisticPageType() {
        return "officialQandAPage";
    }

    @Override
    public String getStatisticPageID() {
        return mGoodsId;
    }

    @Override
    public boolean isCommonLaunchAnim() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aas);
        initView();
        initData(savedInstanceState);
        // Created after initData so the presenter receives the restored or launch values; the
        // first page is requested at once.
        mListPresenter = new OfficialListPresenter(mGoodsId, mTopQuestionId, mShowSingle, getListCallback);
        mListPresenter.loadFirstPage();
        mOfficialAnimHelper = new OfficialAnimHelper(this, R.id.b76, R.id.b3r);
    }

    @Override
    public void onTitleAction(int type) {
        switch (type) {
            // Title action 16 goes through this class's finish() so the exit animation applies;
            // other types keep the base behaviour.
            case 16:
                finish();
                break;
            default:
                super.onTitleAction(type);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("goods_id", mGoodsId);
        outState.putString("top_question_id", mTopQuestionId);
        outState.putBoolean("show_single", mShowSingle);
    }

    @Override
    public void onSwipeBackEnd() {
        super.onSwipeBackEnd();
        mIsNoAnum = true;
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> onRefresh(refreshLayout);

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> onLoadMore(refreshLayout);

    private OfficialListPresenter.ListCallback getListCallback = new OfficialListPresenter.ListCallback() {

        @Override
        public void onLoadFailed(boolean isOnline) {
            // Only the offline case changes the loading view; an online failure leaves it as it
            // is.
            if (!isOnline) {
                mLoadingView.noNetworkShow();
            }
        }

        @Override
        public void onEmpty() {
            mLoadingView.emptyShow();
        }

        @Override
        public void onLoadSuccess(boolean isReset, long totalCount, List<ListItem> list) {
            // Any successful load hides the loading view, even if it was showing the empty or
            // no-network state.
            mLoadingView.setVisibility(View.GONE);
            // With isReset true the items are appended; otherwise they replace the adapter
            // contents and the title is recomputed.
            if (isReset) {
                mAdapter.addAll(list);
            } else {
                mAdapter.replaceItems(list);
                // Example: totalCount 0 uses string a3q; totalCount 12 formats a3r with 12, or
                // with 1 when mShowSingle is set.
                if (totalCount == 0) {
                    mTitleLayout.setTitleText(getResources().getString(R.string.a3q));
                } else {
                    if (mShowSingle) {
                        mTitleLayout.setTitleText(getResources().getString(R.string.a3r, 1));
                    } else {
                        mTitleLayout.setTitleText(getResources().getString(R.string.a3r, totalCount));
                    }

                }
            }
        }

        @Override
        public void onLoadFinished(boolean loadMore) {
            // Load-more stays enabled only while the presenter reports more pages, rechecked after
            // every load.
            if (mListPresenter.hasMore) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            // loadMore selects which indicator to stop: the load-more footer or the refresh
            // header.
            if (loadMore) {
                mRefreshLayout.finishLoadMore();
            } else {
                mRefreshLayout.finishRefresh();
            }
        }
    };
}
