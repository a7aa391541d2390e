/*
 * Shows one paged list of the user's questions and answers, chosen by a page type from 1 to 4 and
 * by a SKU-or-community filter picked with a radio group. onCreateView reads the type, binds the
 * views and starts the first load. getData posts to a path chosen by the type, with pageSize 10,
 * the page number and the filter. Responses append to the list the adapter shows, advance mPageNo
 * and go to closeRefView, which picks the footer, empty or error state and may fetch the next page
 * itself. Pull-to-refresh, end-of-list, reload and filter switches all call getData again.
 */
package com.quanoto.modules.answer.myAnswer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanoto.R;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.comment.model.QuestionDetailData;
import com.quanoto.modules.answer.myAnswer.adapter.MyQuestionDataAdapter;
import com.quanoto.modules.answer.myAnswer.model.MyQuestionAndAnswerData;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParser2;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的问答fragment
 */
public class MyQuestionAndAnswerFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    public static final String PAGE_TYPE = "pageType";
    private static final String MY_FOLLOW = "/myfollow";
    private static final String MY_ANSWER = "/myanswer";
    private static final String MY_ASK = "/myask";
    private static final String MY_INVITE = "/myinvite";
    private static final String MY_QA = "/gw/comment/qa";
    public static final int TYPE_QA_SKU = 1;
    public static final int TYPE_QA_COMMUNITY = 2;
    private RadioGroup mRgQa;
    private RadioButton mRbSku;
    private RadioButton mRbCommunity;

    //无加载更多
    private boolean isFinish = false;
    //显示全部
    private boolean isShowAll = false;
    /**
     * Set by the end-of-list listener and cleared at the end of closeRefView, so repeated
     * end-of-list events cannot start overlapping page loads.
     */
    private boolean isLoading = false;
    private List<QuestionDetailData.QuestionViewData> mQuestionViewDatas;
    private PullToRefreshListView mPtrListView;
    private MyQuestionDataAdapter mMyQuestionDataAdapter;
    /**
     * Next page to request, starting at 1. Each successful response increments it, and a filter
     * switch sets it back to 1. While it is 1, getData empties the list before requesting.
     */
    private int mPageNo = 1;
    /**
     * Page type read from the arguments, 1 to 4; it picks the request path and the empty message,
     * and stays 0 when no arguments were set.
     */
    private int mType;
    /**
     * Filter sent as the type parameter, either TYPE_QA_SKU or TYPE_QA_COMMUNITY.
     */
    private int mQaType = 1;


    private LoadFootView mLoadFootView;
    private LoadingView mLoadingView;
    private EmptyView mEmptyView;

    static {
        ReportUtil.addClassCallTime(579752392);
        ReportUtil.addClassCallTime(857035287);
    }

    /**
     * The type is stored boxed as an Integer, and onCreateView reads it back with getInt.
     */
    public static MyQuestionAndAnswerFragment newInstance(int type){
        MyQuestionAndAnswerFragment fragment = new MyQuestionAndAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAGE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseDotBuilder.track = false;
        View view = inflater.inflate(R.layout.sk, null, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(PAGE_TYPE);
        }
        // initView must run first, because initData uses the list, loading view and radio group it
        // looks up.
        initView(view);
        initData();
        return view;
    }

    /**
     * The adapter is bound to mQuestionViewDatas before the first request, so later responses only
     * need to change that list and call setData.
     */
    private void initData() {
        mQuestionViewDatas = new ArrayList<>();
        mMyQuestionDataAdapter = new MyQuestionDataAdapter(getActivity(), mQuestionViewDatas, mType, mQaType);
        ListView refreshableView = mPtrListView.getRefreshableView();
        refreshableView.setAdapter(mMyQuestionDataAdapter);
        mEmptyView = new EmptyView(getActivity());
        mEmptyView.setEmptyImage(R.drawable.bgb);
        setEmptyMsg();
        mLoadingView.loadingShow();
        refreshableView.addFooterView(mLoadFootView);
        buildListener();
        getData(false);
    }

    /**
     * SKU filter: one text per page type, with msg left null for any other type. Community filter:
     * the same text for every type.
     */
    private void setEmptyMsg() {
        String msg = null;
        if (mQaType == TYPE_QA_SKU) {
            switch (mType) {
                case 1:
                    msg = getString(R.string.yc);
                    break;
                case 2:
                    msg = getString(R.string.yd);
                    break;
                case 3:
                    msg = getString(R.string.y_);
                    break;
                case 4:
                    msg = getString(R.string.yb);
                    break;
                default:
                    break;
            }
        }else if(mQaType == TYPE_QA_COMMUNITY){
            msg = getString(R.string.ya);
        }
        mEmptyView.setNoUsedEmptyText(msg);
    }

    /**
     * Connects the four triggers that call getData: reaching the list end, pull-to-refresh, retry
     * from the error view, and a filter change through onCheckedChanged.
     */
    private void buildListener() {
        mPtrListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // Loads the next page only when the list is not marked all shown, more pages
                // remain and no end-of-list load is running.
                if (!isShowAll && !isFinish && !isLoading) {
                    isLoading = true;
                    mLoadFootView.loadMore();
                    getData(false);
                }
            }
        });
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh() {
                // A refresh always asks for page 1, but the old rows are replaced only when the
                // response arrives.
                getData(true);
            }
        });


        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.OnReloadListener() {
            @Override
            public void onReloading() {
                getData(false);

            }
        });

        mRgQa.setOnCheckedChangeListener(this);

    }


    private void initView(View view) {
        mLoadFootView = new LoadFootView(getActivity());
        mPtrListView = (PullToRefreshListView) view.findViewById(R.id.brn);
        mLoadingView = (LoadingView) view.findViewById(R.id.ve);
        mEmptyView = new EmptyView(getActivity());
        mRgQa = (RadioGroup) view.findViewById(R.id.brk);
        mRbSku = (RadioButton) view.findViewById(R.id.brl);
        mRbCommunity = (RadioButton) view.findViewById(R.id.brm);
    }


    public void getData(final boolean isRefresh) {
        // On the first page the old rows are cleared at once, so a filter switch does not keep
        // showing the previous filter's items while loading.
        if (mPageNo == 1 && mQuestionViewDatas != null) {
            mQuestionViewDatas.clear();
            mMyQuestionDataAdapter.notifyDataSetChanged();
        }
        // Example: mType 2, mQaType 1, mPageNo 3 and no refresh sends path /gw/comment/qa/myask
        // with pageSize 10, pageNo 3 and type 1.
        String suffix = MY_QA;
        switch (mType) {
            case 1:
                suffix = MY_QA + MY_INVITE;
                break;
            case 2:
                suffix = MY_QA + MY_ASK;
                break;
            case 3:
                suffix = MY_QA + MY_ANSWER;
                break;
            case 4:
                suffix = MY_QA + MY_FOLLOW;
                break;
        }
        QuanotoRequestEngine instance = new QuanotoRequestEngine();
        RequestBuilder request = new RequestBuilder();
        request.setHost(NetConfig.getHost());
        request.setPath(suffix);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageSize", "10");
        paramsMap.put("pageNo", isRefresh ? "1" : mPageNo + "");
        paramsMap.put("type", String.valueOf(mQaType));
        // Captured so that a response arriving after the filter has changed can be recognised in
        // onSuccess.
        final int requestQaType = mQaType;
        request.setParams(paramsMap);
        request.setResponseParser(new ResponseParser2<MyQuestionAndAnswerData>() {
            @Override
            public MyQuestionAndAnswerData parseResponse(String response) throws Exception {
                return JsonUtils.parseObject(response, MyQuestionAndAnswerData.class);
            }
        });
        request.setCallback(new QuanotoRequestEngine.NetCallback() {

            @Override
            public void onSuccess(Object result) {
                // A response for an old filter only ends the refresh animation; its items are not
                // added.
                if (requestQaType != mQaType) {
                    if (isRefresh) {
                        mPtrListView.onRefreshComplete();
                    }
                    return;
                }
                MyQuestionAndAnswerData data = (MyQuestionAndAnswerData) result;
                // A null result on the first page is treated as a failure so the error view shows.
                // A null result on a later page is also handled as a failure.
                if (data == null && mPageNo == 1) {
                    onFailure(0, "", null);
                } else {
                    if (data != null) {
                        mLoadingView.setVisibility(View.GONE);
                        if (isRefresh) {
                            mQuestionViewDatas.clear();
                            // Reset to 1 and then incremented below, so after a refresh the next
                            // end-of-list load asks for page 2.
                            mPageNo = 1;
                            mPtrListView.onRefreshComplete();
                        }
                        if (!CollectionUtils.isEmpty(data.questionList)) {
                            mQuestionViewDatas.addAll(data.questionList);
                        }
                        mMyQuestionDataAdapter.setData(mQuestionViewDatas,mQaType);
                        mPageNo++;
                        // hasMore of 0 marks the last page; any other value means more pages
                        // remain.
                        isFinish = data.hasMore == 0 ? true : false;
                        if (!isFinish) {
                            // A refresh that reports more pages turns end-of-list loading back on.
                            if(isRefresh){
                                isShowAll = false;
                            }
                        }
                        closeRefView(isFinish, false);
                    } else {
                        onFailure(0, "", null);
                    }
                }
            }

            // Ends any refresh animation, lets closeRefView show the no-network view when the list
            // is empty, and shows a toast only while the fragment is attached and only when the
            // network is down or the code is -90006.
            @Override
            public void onFailure(int code, String msg, Object error) {
                if (isRefresh) {
                    mPtrListView.onRefreshComplete();
                }
                closeRefView(false, true);
                if (isAdded() && (!NetworkUtils.isNetworkAvailable() || code == -90006)) {
                    String message = getString(R.string.a4f);
                    getContext();
                    ToastUtils.show(message);
                }
            }
        });
        instance.post(request);
    }

    private void closeRefView(boolean isFinish, boolean isError) {
        // More than 10 items and no more pages shows the "all loaded" footer. isShowAll then
        // blocks further end-of-list loads until a refresh that reports more pages, or a filter
        // switch.
        if (isFinish && mQuestionViewDatas.size() > 10) {
            //全部加载完成
            mLoadFootView.loadAll();
            isShowAll = true;
        } else if (mQuestionViewDatas.size() == 0) {
            // With no items, an error shows the no-network view and a successful empty result
            // shows the empty view.
            if (isError) {
                mLoadingView.noNetworkShow();
            } else {
                mPtrListView.setEmptyView(mEmptyView);
                mLoadFootView.finish();
            }
        } else if (isFinish && mQuestionViewDatas.size() <= 10) {
            mLoadFootView.finish();
        } else if (!isFinish && mQuestionViewDatas.size() <= 5) {
            mLoadFootView.finish();
            if (!isError) {
                getData(false);
            }
        }
        // Cleared on every outcome, so end-of-list loading can resume after success or failure.
        isLoading = false;
    }

    /**
     * Bolds the chosen tab and switches mQaType, then restarts from page 1 behind the loading
     * view. Because mPageNo is 1, getData clears the old rows, and onSuccess drops any response
     * still pending for the old filter.
     */
    @Override
    @AutoDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ClickTracker.trackClick(group);
        if (checkedId == R.id.brl) {
            mRbSku.setTypeface(Typeface.DEFAULT_BOLD);
            mRbCommunity.setTypeface(Typeface.DEFAULT);
            mQaType = TYPE_QA_SKU;
        }else if (checkedId == R.id.brm){
            mRbSku.setTypeface(Typeface.DEFAULT);
            mRbCommunity.setTypeface(Typeface.DEFAULT_BOLD);
            mQaType = TYPE_QA_COMMUNITY;
        }
        setEmptyMsg();
        mLoadingView.loadingShow();
        mPageNo = 1;
        isShowAll = false;
        getData(false);
    }
}
