/*
 * Loads one of four paged question lists, chosen by the pageType argument, and narrowed by a radio
 * group to one of two question types. getData builds the gateway path from the page type and asks
 * for pages of 10. Its callback adds the results to mQuestionViewDatas and passes them to
 * MyQuestionDataAdapter, then closeRefView picks the footer, empty or no-network state. The
 * end-of-list, pull-down, reload and filter-change paths all share mPageNo and three flags. A page
 * number of 1 makes the next getData clear the list. The flags stop end-of-list loading while a
 * request runs or once everything is shown.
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

import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.modules.comment.model.QuestionDetailData;
import com.quanoto.modules.answer.myAnswer.model.MyQuestionAndAnswerData;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.net.LoadingView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.answer.myAnswer.adapter.MyQuestionDataAdapter;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.util.NetworkUtils2;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQuestionAndAnswerFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{

    public PullToRefreshListView mPtrListView;
    private EmptyView mEmptyView;
    public LoadingView mLoadingView;
    public LoadFootView mLoadFootView;
    private RadioGroup mRgQa;
    private RadioButton mRbSku;
    private RadioButton mRbCommunity;
    /**
     * The list handed to the adapter. getData clears it when mPageNo is 1, and each successful
     * page is appended to it.
     */
    public List<QuestionDetailData.QuestionViewData> mQuestionViewDatas;
    public MyQuestionDataAdapter mMyQuestionDataAdapter;
    /**
     * Next page to request. It starts at 1, goes up after each success, and goes back to 1 on
     * refresh or when the filter changes.
     */
    public int mPageNo = 1;
    /**
     * True when the latest successful response had hasMore equal to 0; blocks end-of-list loads.
     */
    public boolean isFinish = false;
    /**
     * Set only when the "all loaded" footer is shown, which needs more than 10 items; it also
     * blocks end-of-list loads until a refresh or filter change clears it.
     */
    public boolean isShowAll = false;
    /**
     * Set only by the end-of-list listener and cleared at the end of closeRefView, so repeated end
     * events trigger one request at a time.
     */
    public boolean isLoading = false;
    /**
     * Page type 1 to 4 picks both the request path and the empty text. Any other value leaves the
     * path at the bare qa prefix and no sku-filter empty text.
     */
    private int mType;
    /**
     * Current filter, QA_SKU or QA_COMMUNITY, sent as the type parameter.
     */
    public int mQaType = 1;
    /**
     * 商品精选
     */
    private static final int QA_SKU = 1;
    /**
     * 社区精华
     */
    private static final int QA_COMMUNITY = 2;

    static {
        ReportUtil.addClassCallTime(579752392);
        ReportUtil.addClassCallTime(857035287);
    }

    public static MyQuestionAndAnswerFragment newInstance(int type) {
        MyQuestionAndAnswerFragment fragment = new MyQuestionAndAnswerFragment();
        Bundle bundle = new Bundle();
        // The type is stored as a boxed Integer, which Bundle.getInt in onCreateView still reads
        // back as an int.
        bundle.putSerializable("pageType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_my_question, null, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mType stays 0, which matches no case in getData or setEmptyMsg.
            mType = bundle.getInt("pageType");
        }
        // initView must run first, because initData uses the views it looks up.
        initView(view);
        initData();
        return view;
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        mLoadFootView = new LoadFootView(getActivity());
        mPtrListView = (PullToRefreshListView) view.findViewById(R.id.prll_gallery);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mEmptyView = new EmptyView(getActivity());
        mRgQa = (RadioGroup) view.findViewById(R.id.rg_qa);
        mRbSku = (RadioButton) view.findViewById(R.id.rb_sku);
        mRbCommunity = (RadioButton) view.findViewById(R.id.rb_community);
    }

    /**
     * 初始化控件并赋值
     */
    private void initData() {
        mQuestionViewDatas = new ArrayList<>();
        mMyQuestionDataAdapter = new MyQuestionDataAdapter(getActivity(), mQuestionViewDatas, mType, mQaType);
        ListView listView = mPtrListView.getRefreshableView();
        listView.setAdapter(mMyQuestionDataAdapter);
        mEmptyView = new EmptyView(getActivity());
        mEmptyView.setEmptyImage(R.drawable.logo_question_and_answer);
        setEmptyMsg();
        // The loading view stays up until the first success hides it, or until onError shows the
        // no-network view while the list is empty.
        mLoadingView.loadingShow();
        listView.addFooterView(mLoadFootView);
        buildListener();
        getData(false);
    }

    /**
     * 设置空提示文案
     */
    private void setEmptyMsg() {
        String statusMsg = null;
        // Under QA_COMMUNITY every page type shares one text. Under QA_SKU an unmatched page type
        // leaves statusMsg null.
        if (mQaType == QA_SKU) {
            switch (mType) {
                case 1:
                    statusMsg = getString(R.string.question_empty_invite_sku);
                    break;
                case 2:
                    statusMsg = getString(R.string.question_empty_ask_sku);
                    break;
                case 3:
                    statusMsg = getString(R.string.question_empty_answer_sku);
                    break;
                case 4:
                    statusMsg = getString(R.string.question_empty_follow);
                    break;
            }
        } else if (mQaType == QA_COMMUNITY) {
            statusMsg = getString(R.string.question_empty_community);
        }
        mEmptyView.setNoUsedEmptyText(statusMsg);
    }

    private void buildListener() {
        mPtrListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                if (isShowAll || isFinish || isLoading) {
                    return;
                }
                isLoading = true;
                mLoadFootView.loadMore();
                getData(false);
            }
        });
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down asks for page 1 without resetting mPageNo first, so the old items stay
                // on screen until onSuccess replaces them.
                getData(true);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // Retries the page held in mPageNo, which is still 1 after a failed first load.
                getData(false);
            }
        });
        mRgQa.setOnCheckedChangeListener(this);
    }


    /**
     * 根据type取head的值
     *
     */
    public void getData(final boolean isRefresh) {

        // A first-page load empties the list and the adapter at once, so neither a filter switch
        // nor the first load shows old rows.
        if (mPageNo == 1 && mQuestionViewDatas != null) {
            mQuestionViewDatas.clear();
            mMyQuestionDataAdapter.notifyDataSetChanged();
        }
        String head = "/gw/comment/qa";
        // Example: mType 3 gives the path "/gw/comment/qa/myanswer".
        switch (mType) {
            case 1:
                head += "/myinvite";
                break;
            case 2:
                head += "/myask";
                break;
            case 3:
                head += "/myanswer";
                break;
            case 4:
                head += "/myfollow";
                break;
            default:
        }
        QuanotoRequestEngine suggestEngine = new QuanotoRequestEngine();
        final RequestBuilder<MyQuestionAndAnswerData> myQuestionAndAnswerDataRequestBuilder = new RequestBuilder<>();
        myQuestionAndAnswerDataRequestBuilder.setHost(ApiHosts.getGatewayHost());
        myQuestionAndAnswerDataRequestBuilder.setPath(head);
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        // With mPageNo at 3, a scroll load sends "3"; a refresh always sends "1".
        params.put("pageNo", isRefresh ? "1" : (mPageNo + ""));
        params.put("type", String.valueOf(mQaType));
        // Kept so the callback can tell whether the filter changed while the request was out.
        final int requestQaType = mQaType;
        myQuestionAndAnswerDataRequestBuilder.setParams(params);
        myQuestionAndAnswerDataRequestBuilder.setParser(new JsonResponseParser<MyQuestionAndAnswerData>() {
            @Override
            public MyQuestionAndAnswerData onSimpleParse(String response) throws Exception {
                return JsonUtils.parseObject(response, MyQuestionAndAnswerData.class);
            }
        });
        myQuestionAndAnswerDataRequestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<MyQuestionAndAnswerData>() {

            @Override
            public void onError(int errorCode, String errorMsg, Object extraData) {
                // closeRefView with the error flag shows the no-network view only when the list is
                // empty; existing rows stay visible, and no follow-up page is chained.
                if (isRefresh) {
                    mPtrListView.onRefreshComplete();
                }
                closeRefView(false, true);
                // isAdded guards getString, which needs an attached fragment. The toast appears
                // only when offline or for error code -90006.
                if (isAdded() && (!NetworkUtils2.isConnected() || errorCode == -90006)) {
                    String networkErrorMsg = getString(R.string.myquestionandanswer_network_error_msg);
                    ToastUtils.show(networkErrorMsg);
                }
            }

            @Override
            public void onSuccess(final MyQuestionAndAnswerData myQuestionAndAnswerData) {
                // A reply for a filter no longer selected only stops the refresh spinner; it
                // changes neither the list nor the page state.
                if (requestQaType != mQaType) {
                    if (isRefresh) {
                        mPtrListView.onRefreshComplete();
                    }
                    return;
                }
                // A null body on the first page is handled as an error so the empty or no-network
                // view appears. On later pages it is handled as an error too, so loading ends.
                if (myQuestionAndAnswerData == null && mPageNo == 1) {
                    onError(0, "", null);
                    return;
                }
                if (myQuestionAndAnswerData == null) {
                    onError(0, "", null);
                    return;
                }
                mLoadingView.setVisibility(View.GONE);

                // A refresh replaces the list instead of appending. mPageNo goes back to 1 here
                // and becomes 2 below.
                if (isRefresh) {
                    mQuestionViewDatas.clear();
                    mPageNo = 1;
                    mPtrListView.onRefreshComplete();
                }
                if (!CollectionUtils.isEmpty(myQuestionAndAnswerData.questionList)) {
                    mQuestionViewDatas.addAll(myQuestionAndAnswerData.questionList);
                }
                // The current filter goes along with the data each time.
                mMyQuestionDataAdapter.setData(mQuestionViewDatas, mQaType);
                mPageNo++;
                isFinish = myQuestionAndAnswerData.hasMore == 0;
                // A refresh that still has more pages, or a filter switch, reopens end-of-list
                // loading after an "all loaded" state.
                if (!isFinish && isRefresh) {
                    isShowAll = false;
                }
                // Leaves isShowAll unchanged unless closeRefView sets it, so a non-refresh load
                // keeps an earlier "all loaded" state.
                closeRefView(isFinish, false);
            }
        });
        suggestEngine.get(myQuestionAndAnswerDataRequestBuilder);
    }

    /**
     * 关闭界面刷新控件
     *
     * @param isFinish
     */
    public void closeRefView(boolean isFinish, boolean isLoadingError) {

        // Example: finished with 23 items shows "all loaded" and sets isShowAll. Finished with 8
        // items only finishes the footer. With 0 items it shows the empty view.
        if (isFinish && mQuestionViewDatas.size() > 10) {
            mLoadFootView.loadAll();
            isShowAll = true;
        } else {
            if (mQuestionViewDatas.size() == 0) {
                if (isLoadingError) {
                    mLoadingView.noNetworkShow();
                } else {
                    mPtrListView.setEmptyView(mEmptyView);
                    mLoadFootView.finish();
                }
            } else {
                if (isFinish && mQuestionViewDatas.size() <= 10) {
                    mLoadFootView.finish();
                } else if (!isFinish && mQuestionViewDatas.size() <= 5) {
                    mLoadFootView.finish();
                    if (!isLoadingError) {
                        getData(false);
                    }
                }
            }
        }
        // Cleared on every outcome, so end-of-list loading can start again.
        isLoading = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        if (checkId == R.id.rb_sku) {
            mRbSku.setTypeface(Typeface.DEFAULT_BOLD);
            mRbCommunity.setTypeface(Typeface.DEFAULT);
            mQaType = QA_SKU;
        } else if (checkId == R.id.rb_community) {
            mRbSku.setTypeface(Typeface.DEFAULT);
            mRbCommunity.setTypeface(Typeface.DEFAULT_BOLD);
            mQaType = QA_COMMUNITY;
        }
        setEmptyMsg();
        mLoadingView.loadingShow();
        mPageNo = 1;
        isShowAll = false;
        getData(false);
    }
}
