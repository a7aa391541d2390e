/*
 * Lists the questions of one category in pages of 20, loading the next page when the list is
 * scrolled to its end. launchActivity puts the category and an optional online-service URL into
 * the intent; onCreate reads them in initData, which starts the first request, and then registers
 * the end-of-list listener. getQuestionList builds a GET request from mCategoryId, mCurrentPage
 * and the manager's tailQuestionId, and its callback replaces or appends adapter data while
 * updating mHasMore and isLoading. Once no pages remain, the loading footer is swapped for an
 * optional contact-customer-service row.
 */
package com.quanoto.modules.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import account.ServiceRegistry;
import app.customer.CustomerServiceEntrance;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.base.util.ObjectUtils;
import app.util.StrictModeHelper;
import com.quanoto.base.util.LogUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.customer.adapter.QuestionListAdapter;
import com.quanoto.modules.customer.manager.CustomerManager;
import com.quanoto.modules.customer.model.Question;
import com.quanoto.modules.customer.model.QuestionCategory;
import com.quanoto.modules.customer.model.QuestionList;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionListActivity extends BaseActivity {

    /**
     * Intent extra keys shared by launchActivity and initData; the category is passed as a
     * Serializable.
     */
    private static final String INTENT_IN_OBJ_QUESTION_MODEL = "question_model";
    private static final String INTENT_IN_STRING_ONLINE_CUSTOMER_URL = "online_customer_url";

    private LoadFootView mLoadFootView;
    private PullToRefreshListView mLvQuestions;
    private ListView mListView;
    private LoadingView mLoadingView;

    private QuestionListAdapter mQuestionListAdapter;
    private CustomerManager mCustomerManager;

    private String mTitle;
    private String mCategoryId;
    /**
     * 1-based page number sent as pageNo; onEnd increments it before a request and onFail
     * decrements it.
     */
    private int mCurrentPage;
    /**
     * mHasMore comes from the last successful response and is false until the first page arrives,
     * so end-of-list scrolling cannot request more before that; isLoading blocks a second request
     * while one is pending.
     */
    private boolean mHasMore;
    private boolean isLoading;
    /**
     * Taken from the response's entrance info; decides whether addCustomerItem adds the contact
     * row.
     */
    private boolean isShowOnlineCustomer;
    private String mCustomerOnlineUrl;

    static {
        ReportUtil.addClassCallTime(1251806201);
    }

    public static void launchActivity(Context context, QuestionCategory questionCategory, String customerUrl) {
        Intent intent = new Intent(context, QuestionListActivity.class);
        intent.putExtra(INTENT_IN_OBJ_QUESTION_MODEL, questionCategory);
        intent.putExtra(INTENT_IN_STRING_ONLINE_CUSTOMER_URL, customerUrl);
        // A start from a non-Activity context goes through StrictModeHelper.addNewTaskFlag first,
        // since Android needs a new task for such starts.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            StrictModeHelper.addNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.question_list_title);
        mLvQuestions = (PullToRefreshListView) findViewById(R.id.question_list_lv_questions);
        mLoadingView = (LoadingView) findViewById(R.id.question_list_lv_loading_view);

        // 设置空页面
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_question_list, null);
        mLoadingView.setEmptyView(emptyView);
        // Pull gestures are disabled, so paging relies only on the end-of-list listener.
        mLvQuestions.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mLvQuestions.getRefreshableView();
        mLoadFootView = new LoadFootView(this);
        mLoadFootView.setColor(R.color.light_gray_occupy_line);
        mListView.addFooterView(mLoadFootView);
        // The list stays hidden until a page loads successfully.
        mListView.setVisibility(View.GONE);
    }

    private void initData() {
        mCustomerManager = new CustomerManager();
        mCurrentPage = 1;
        mQuestionListAdapter = new QuestionListAdapter(this);
        mLvQuestions.setAdapter(mQuestionListAdapter);
        Intent intent = getIntent();
        // A null intent or a missing category logs and finishes, but onCreate still goes on to
        // initListener afterwards.
        if (intent != null) {
            String customerUrl = intent.getStringExtra(INTENT_IN_STRING_ONLINE_CUSTOMER_URL);
            // An empty or missing URL extra falls back to the customer_online_url string resource.
            if (!TextUtils.isEmpty(customerUrl)) {
                mCustomerOnlineUrl = customerUrl;
            } else {
                mCustomerOnlineUrl = getString(R.string.customer_online_url);
            }
            QuestionCategory questionCategory =
                    ((QuestionCategory) intent.getSerializableExtra(INTENT_IN_OBJ_QUESTION_MODEL));
            if (questionCategory != null) {
                mTitle = questionCategory.getCategoryName();
                mTitleLayout.setTitleText(mTitle);
                mCategoryId = questionCategory.getCategoryId();
                // The first page is requested with mCurrentPage at 1, and the loading view stays
                // up until the callback hides it.
                mLoadingView.loadingShow();
                getQuestionList();
            } else {
                LogUtils.debug("QuestionCategory could not be null.");
                finish();
            }
        } else {
            LogUtils.debug("Intent could not be null.");
            finish();
        }
    }

    private void initListener() {
        mLvQuestions.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {// 滑到底部的加载更多
                // Example: page 1 returned hasMore true; reaching the end sets isLoading, moves to
                // page 2 and requests it, and further end events are ignored until the callback
                // clears isLoading.
                if (mHasMore && !isLoading) {
                    isLoading = true;
                    mCurrentPage++;
                    getQuestionList();
                    mLoadFootView.loadMore();
                } else {
                    // With no more pages and nothing pending, the footer is finished and the
                    // refresh state is reset.
                    if (!isLoading) {
                        mLoadFootView.finish();
                        mLvQuestions.onRefreshComplete();
                    }
                }
            }
        });
    }

    private void getQuestionList() {
        QuanotoRequestEngine.NetCallback callback = new QuanotoRequestEngine.NetCallback() {
            @Override
            public void onSuccess(Object obj) {
                QuestionList questionList = ((QuestionList) obj);
                // Cleared first so that any outcome of this page allows the next end-of-list
                // request.
                isLoading = false;
                if (ObjectUtils.isNotEmpty(questionList)) {
                    mLoadingView.setVisibility(View.GONE);
                    mHasMore = questionList.isHasMore();
                    // Without entrance info the previous isShowOnlineCustomer value is kept.
                    if (ObjectUtils.isNotEmpty(questionList.getEntranceShowInfo())) {
                        isShowOnlineCustomer = questionList.getEntranceShowInfo().isEntranceShow();
                    }
                    List<Question> questions = questionList.getQuestions();
                    if (!CollectionUtils.isEmpty(questions)) {
                        // Page 1 replaces the adapter data and later pages append to it; an empty
                        // questions list leaves the adapter as it was.
                        if (mCurrentPage == 1) {
                            mQuestionListAdapter.setData(questions);
                        } else {
                            mQuestionListAdapter.addData(questions);
                        }
                    }
                    // On the last page, the loading footer is swapped for the contact row.
                    if (!mHasMore) {
                        addCustomerItem();
                    }
                    mListView.setVisibility(View.VISIBLE);
                } else if (mCurrentPage == 1) {
                    mListView.setVisibility(View.GONE);
                    mLoadingView.emptyShow();
                }
            }

            @Override
            public void onFail(int code, String msg, Object obj) {
                isLoading = false;
                // Code -2 on the first page switches to the empty page; any other failure only shows the message.
                if (code == -2 && mCurrentPage == 1) {
                    mListView.setVisibility(View.GONE);
                    mLoadingView.emptyShow();
                } else {
                    ToastUtils.show(msg);
                }
                // Rolls back the increment made in onEnd so the same page is asked for again: a
                // failed page 3 leaves mCurrentPage at 2, and the next end event requests page 3
                // again.
                mCurrentPage--;
            }
        };
        QuanotoRequestEngine request = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder<>();
        // GET on the host from ApiHosts.getSpHost; pageSize is fixed at 20 and every parameter is
        // sent as a string.
        builder.setHost(ApiHosts.getSpHost()).setPath("/api/custserv/questions/list?V365");
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", mCategoryId);
        params.put("pageNo", String.valueOf(mCurrentPage));
        params.put("pageSize", "20");
        params.put("tailQuestionId", mCustomerManager.tailQuestionId);
        builder.setParams(params);
        // The response is parsed into QuestionList, and the callback above is wrapped in
        // CustomerManager.QuestionListCallback along with mCustomerManager, the same manager whose
        // tailQuestionId is sent.
        builder.setResponseParser(ResponseParsers.objectParser(QuestionList.class));
        builder.setCallback(new CustomerManager.QuestionListCallback(mCustomerManager, callback));
        request.get(builder);
    }

    private void addCustomerItem() {
        // The loading footer is finished and removed whether or not the contact row is added.
        if (mListView != null) {
            mLoadFootView.finish();
            mListView.removeFooterView(mLoadFootView);
            if (isShowOnlineCustomer) {
                final View customerItem = LayoutInflater.from(this).inflate(R.layout.item_contact_online_customer, null);
                mListView.addFooterView(customerItem);
                customerItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // The online-service URL is stored under nextUrl in the shared
                        // jumpAttributeMap before the customer service card builder is launched
                        // with from value 6.
                        BaseDotBuilder.jumpAttributeMap.put("nextUrl", mCustomerOnlineUrl);
                        ServiceRegistry.get(CustomerServiceEntrance.class).createCardBuilder(QuestionListActivity.this).setFrom(6).launch();
                    }
                });
            }
        }
    }

    @Override
    public boolean buildCommDotMap() {
        // The category title is recorded under "ID" before the base class builds the common map.
        baseDotBuilder.commAttributeMap.put("ID", mTitle);
        return super.buildCommDotMap();
    }

    @Override
    public String getStatisticPageType() {
        // Fixed page type reported for statistics on this screen.
        return "faqSetPage";
    }
}
