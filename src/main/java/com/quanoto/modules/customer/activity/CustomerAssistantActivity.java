/*
 * Shows the customer-service assistant page: a header notice, a grid of top icons, question
 * categories, an optional goods-expiry row, transfer and white entry rows, and a bottom bar of
 * contact channels. getCustomerInfo fetches /api/custserv/init and fills all of these. It runs
 * when the page is created, and again on resume after a top icon that carried a red point was
 * opened. A search overlay debounces typing by 100 ms and then calls inputSearch. Default and
 * search results share one list adapter. URLs and the phone number stored from the init reply are
 * read later by the click handlers and the dial dialog. EventBus is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.quanoto.modules.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.quanoto.annotation.page.PageName;
import com.quanoto.annotation.page.StatisticPage;
import account.AccountService;
import com.quanoto.base.service.PushService;
import account.ServiceRegistry;
import app.customer.CustomerServiceEntrance;
import com.quanoto.base.ui.EmptyView;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import app.util.StrictModeHelper;
import app.util.ToastUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.customer.adapter.QuestionListAdapter;
import com.quanoto.modules.customer.manager.CustomerManager;
import com.quanoto.modules.customer.manager.InitCallback;
import com.quanoto.modules.customer.manager.InputSearchCallback;
import com.quanoto.modules.customer.model.CategoryWithQuestions;
import com.quanoto.modules.customer.model.CustAidDescView;
import com.quanoto.modules.customer.model.CustomerModel;
import com.quanoto.modules.customer.model.NoticeView;
import com.quanoto.modules.customer.model.Question;
import com.quanoto.modules.customer.model.TopIconBtnView;
import com.quanoto.modules.customer.widget.CustomerAssistantBottomView;
import com.quanoto.modules.customer.widget.CustomerAssistantNoticeView;
import com.quanoto.modules.customer.widget.CustomerTopIconGridLayout;
import com.quanoto.modules.customer.widget.QuestionCategoryView;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page type given here is the same string getStatisticPageType returns, so the two should be
 * changed together.
 */
@StatisticPage(pageType = "servicePage")
@PageName
public class CustomerAssistantActivity extends BaseActivity implements View.OnClickListener {
    private EmptyView mEmptyView;
    private EditText mEtSearchBox;
    /**
     * Set only in the init branch that shows the goods-expiry row. When the server sends no URL it
     * falls back to a string resource.
     */
    private String mGoodsExpiryQueryUrl;
    private View mLlOnlineCustomer;
    private LoadingView mLvHomeLoadingView;
    private ListView mLvSearchResult;
    private LoadingView mLvSearchResultLoadingView;
    private QuestionCategoryView mQuestionCategoryView;
    private QuestionListAdapter mQuestionListAdapter;
    private View mRlGoodsExpiryQuery;
    private View mRlSearchBox;
    private View mRlSearchView;
    private View mRlTransferJump;
    private View mRlTransferLine;
    private View mRlWhiteJump;
    /**
     * Set from the init reply only when the transfer row is enabled. onClick falls back to a
     * string resource and caches it here if this is still empty.
     */
    private String mTransferJumpUrl;
    /**
     * Set from the init reply only when the white row is enabled. It falls back to a string
     * resource in onClick, like the transfer URL.
     */
    private String mWhiteJumpUrl;
    private View mTvCancelSearch;
    private CustomerAssistantBottomView mBottomView;
    private NoticeView mTopNoticeView;
    private CustomerAssistantNoticeView mNoticeView;
    private CustomerTopIconGridLayout mTopView;
    /**
     * Default questions shown whenever the search text is empty, when the overlay opens, and when
     * a reply arrives after the box was cleared. They stay null until the first successful init.
     */
    private List<Question> mDefaultPvTopQuestions;
    /**
     * Passed to both InitCallback and InputSearchCallback, so both reply parsers share this one
     * manager.
     */
    private CustomerManager mCustomerManager;

    /**
     * Created with the activity, so debounced searches are posted to the thread the activity runs
     * on.
     */
    private Handler mHandler = new Handler();
    /**
     * The pending debounced search, or null when none is queued. onTextChanged cancels it before
     * queuing a new one.
     */
    private Runnable mDelaySearchRunnable;
    /**
     * Comes from the init reply or a string resource. It is saved to preferences, handed to the
     * category view, and recorded as the jump target for the search contact row.
     */
    private String mCustomerOnlineUrl;

    /**
     * True only when the account's VIP type is 1. It is read once in initData, so the bottom-bar
     * icons keep the state the page opened with.
     */
    private boolean mIsVip;//是否是会员
    /**
     * Preference key under which the resolved online-service URL is saved after each successful
     * init.
     */
    public static final String ONLINE_CUSTOMER_URL = "online_customer_url";
    /**
     * Preference key for the robot URL, which is saved as the server sent it, even when empty.
     */
    public static final String ROBOT_CUSTOMER_URL = "robot_customer_url";
    /**
     * Shown in the dial dialog. It starts empty and is replaced only by a non-empty number from
     * the init reply.
     */
    private String mCustomerPhoneNum = "";
    /**
     * Set when a top icon with showRedPoint 1 is opened. onResume clears it and reloads, so the
     * page is refreshed once per such return.
     */
    private boolean needRefreshView = false;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(-1935200151);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * A context that is not an Activity has no task to start into, so its intent goes through
     * StrictModeHelper.addNewTaskFlag before being started.
     */
    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, CustomerAssistantActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            StrictModeHelper.addNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search overlay through the cancel button's handler, which hides
        // the keyboard, clears the text and hides the overlay. Only when the overlay is hidden
        // does back leave the page.
        if (mRlSearchView.isShown()) {
            mTvCancelSearch.performClick();//编辑状态下点击取消按钮
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initView must run before
        // initData, because initData attaches the adapter to the search list.
        setContentView(R.layout.activity_customer_assistant);
        // Needed for onEventMainThread to receive String events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause always hides the keyboard, so after 100 ms it is shown again, but only if the
        // search overlay is still open.
        mEtSearchBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRlSearchView.isShown()) {
                    showKeyboard(true, false);
                }
            }
        }, 100);
        // The flag is cleared before the request, so a second resume without another red-point
        // click does not reload.
        if (needRefreshView) {
            needRefreshView = false;
            getCustomerInfo();
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.customer_assistant_title);
        mNoticeView = (CustomerAssistantNoticeView) findViewById(R.id.customer_assistant_nv);
        mRlGoodsExpiryQuery = findViewById(R.id.customer_assistant_rl_valid_date);
        mRlSearchBox = findViewById(R.id.customer_assistant_rl_search_container);
        mRlSearchView = findViewById(R.id.customer_assistant_rl_search_view);
        mRlTransferJump = findViewById(R.id.customer_assistant_rl_transfer_jump);
        mRlTransferLine = findViewById(R.id.question_category_top_transfer_line);
        mRlWhiteJump = findViewById(R.id.customer_assistant_rl_white_jump);
        mEtSearchBox = (EditText) findViewById(R.id.customer_assistant_search_bar_et_search);
        mTvCancelSearch = findViewById(R.id.customer_assistant_search_bar_tv_cancel);
        mLvSearchResult = (ListView) findViewById(R.id.customer_assistant_search_lv_questions);
        mLlOnlineCustomer = findViewById(R.id.customer_assistant_search_ll_online_customer);
        mLvHomeLoadingView = (LoadingView) findViewById(R.id.customer_assistant_lv_loading_view);
        mLvSearchResultLoadingView = (LoadingView) findViewById(R.id.customer_assistant_search_lv_loading_view);
        mQuestionCategoryView = (QuestionCategoryView) findViewById(R.id.customer_assistant_question_Category_View);
        mBottomView = (CustomerAssistantBottomView) findViewById(R.id.customer_assistant_bottom_bar);
        mTopView = (CustomerTopIconGridLayout) findViewById(R.id.customer_assistant_top_view);
        // The empty view is built in code and attached to the search loading view. inputSearch
        // rewrites its text for each keyword that has no results.
        mEmptyView = new EmptyView(this);
        mEmptyView.setEmptyImage(R.drawable.no_goods);
        mEmptyView.setEmptyTextPaddingLeftAndRight(DensityUtils.dpToPx(30));
        mLvSearchResultLoadingView.setEmptyView(mEmptyView);
    }

    @Override
    public void onPause() {
        // Hides the keyboard but keeps the typed text, so the search can resume where it was.
        showKeyboard(false, false);
        super.onPause();
    }

    private void initData() {
        mIsVip = ServiceRegistry.getService(AccountService.class).getVipType() == 1;
        mCustomerManager = new CustomerManager();
        mQuestionListAdapter = new QuestionListAdapter(this);
        // The same adapter shows both the default top questions and search results. setData's
        // second argument is the keyword to highlight, and it is empty for defaults.
        mLvSearchResult.setAdapter(mQuestionListAdapter);
        getCustomerInfo();
    }

    private void initListener() {
        mRlGoodsExpiryQuery.setOnClickListener(this);
        mRlSearchBox.setOnClickListener(this);
        mTvCancelSearch.setOnClickListener(this);
        mLlOnlineCustomer.setOnClickListener(this);
        mRlTransferJump.setOnClickListener(this);
        mRlWhiteJump.setOnClickListener(this);
        // Each bottom-bar item is handled by its flags, which parseBottomModel sets. The phone
        // item is flagged and opens the dial dialog. The online item is highlighted and opens a
        // service card from 4. The issue item is routed to its URL.
        mBottomView.setItemClickListener(new CustomerAssistantBottomView.ItemClickListener() {
            @Override
            public void onItemClick(CustomerAssistantBottomView.BottomModel model) {
                if (model != null) {
                    if (model.flagged) {
                        showDialog();
                    } else if (model.highlighted) {
                        ServiceRegistry.getService(CustomerServiceEntrance.class).createCardBuilder(CustomerAssistantActivity.this).setFrom(4).launch();
                    } else {
                        ActivityRouter.with(CustomerAssistantActivity.this).url(model.url).start();
                    }
                }
            }
        });

        mEtSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search, so a request is sent only after the
                // text stays unchanged for 100 ms. Example: if "a" and then "b" are typed within
                // 100 ms, the "a" task is removed, and one request is sent for "ab".
                if (mDelaySearchRunnable != null) {
                    mHandler.removeCallbacks(mDelaySearchRunnable);
                    mDelaySearchRunnable = null;
                }
                if (!TextUtils.isEmpty(s)) {
                    mLlOnlineCustomer.setVisibility(View.VISIBLE);
                    mDelaySearchRunnable = new InputSearchTask(s.toString());
                    mHandler.postDelayed(mDelaySearchRunnable, 100);
                } else {
                    mLvSearchResultLoadingView.setVisibility(View.GONE);
                    mLlOnlineCustomer.setVisibility(View.GONE);
                    mQuestionListAdapter.setData(mDefaultPvTopQuestions, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mTopView.setOnItemClickListener(new CustomerTopIconGridLayout.TopIconItemClickListener() {
            @Override
            public void onTopIconClick(final TopIconBtnView item) {
                if (item != null) {
                    // The icon's own detail URL wins. When it is empty, types 0, 1 and 4 get
                    // built-in fallback pages, and any other type keeps the empty detail.
                    String url = item.getDetail();
                    if (TextUtils.isEmpty(url)) {
                        int type = item.getType();
                        switch (type) {
                            case 0:
                                url = "http://m.shop.example/search/result/search.html?title=督促配送&searchType=1";
                                break;
                            case 1:
                                url = "http://m.shop.example/aftersale/apply.html";
                                break;
                            case 4:
                                url = "http://m.shop.example/orders.html?tab=0";
                                break;
                            default:
                                url = item.getDetail();
                                break;
                        }
                    }
                    // Records the page jump, with the icon type sent as the Structure parameter.
                    CustomerAssistantActivity.this.baseDotBuilder.pageJumpDot(new DotParamsCallback() {
                        @Override
                        public void fillParams(Map<String, String> params) {
                            super.fillParams(params);
                            params.put("actionType", "page");
                            params.put("zone", "");
                            params.put("Structure", item.getType() + "");
                        }
                    });
                    ActivityRouter.with(CustomerAssistantActivity.this).url(url).start();
                    // An icon showing a red point marks the page for a reload on return, so the
                    // red-point state is fetched again.
                    if (item.showRedPoint == 1) {//返回页面时刷新数据
                        needRefreshView = true;
                    }
                }
            }
        });

        // Any change in scroll state while the overlay is open hides the keyboard, so it does not
        // cover the results.
        mLvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mRlSearchView.isShown()) {
                    showKeyboard(false, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Clearing the text first makes the text watcher reset the list to the defaults and hide the
     * contact row before the keyboard is shown or hidden.
     */
    private void showKeyboard(boolean show, boolean clearContent) {
        if (clearContent) {
            mEtSearchBox.setText("");
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            mEtSearchBox.requestFocus();
            // A soft input request works only for the focused view, so the box takes focus first.
            manager.showSoftInput(mEtSearchBox, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(mEtSearchBox.getWindowToken(), 0);
        }
    }

    /**
     * Shows the home spinner, then sends a GET request to the init endpoint. InitCallback parses
     * the reply with the shared manager, and the callback fills the page. It is called from
     * initData and from onResume after a red-point icon.
     */
    private void getCustomerInfo() {
        mLvHomeLoadingView.loadingShow();
        QuanotoRequestEngine.NetCallback<CustomerModel> callback = new QuanotoRequestEngine.NetCallback<CustomerModel>() {
            @Override
            public void onSuccess(CustomerModel model) {
                // The spinner is hidden on both success and failure.
                mLvHomeLoadingView.setVisibility(View.GONE);
                //初始化数据
                if (!ObjectUtils.isEmpty(model)) {
                    mTopNoticeView = model.getNoticeView();
                    mDefaultPvTopQuestions = model.getPvTopQuestions();
                    if (!TextUtils.isEmpty(model.getCustOnlineUrl())) {
                        // The online URL must be resolved before setQuestionCategoryView below,
                        // because the category view receives it.
                        mCustomerOnlineUrl = model.getCustOnlineUrl();
                    } else {
                        mCustomerOnlineUrl = getString(R.string.customer_online_url);
                    }
                    PreferenceUtils.saveString(ONLINE_CUSTOMER_URL, mCustomerOnlineUrl);
                    setQuestionCategoryView(model.getCategoryWithQuestions());
                    // Reads mTopNoticeView, which was just assigned above, so it must stay after
                    // that assignment.
                    setNoticeView();
                    // With the switch on, this preloads the adapter with the same top questions
                    // that are kept as the defaults.
                    setSearchQues(model.isSearchQuesSwitch(), model.getPvTopQuestions());
                    setTopView(model.getTopIconBtnViews());
                    // The bottom separator is only ever made visible here: by the goods-expiry row
                    // or the white row. It is never hidden again in this callback.
                    View bottomLine = findViewById(R.id.customer_assistant_bottom_bar_separator_line);
                    // The expiry row is shown only when its switch is on and no top icon has type
                    // 2. Example: with the switch on and icon types [0, 2], the row keeps its
                    // laid-out visibility and the URL is not set.
                    if (model.isGoodsExpiryQuerySwitch() && !isGoodExpriryShow(model.getTopIconBtnViews())) {
                        mRlGoodsExpiryQuery.setVisibility(View.VISIBLE);
                        bottomLine.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(model.getGoodsExpiryQueryUrl())) {
                            mGoodsExpiryQueryUrl = model.getGoodsExpiryQueryUrl();
                        } else {
                            mGoodsExpiryQueryUrl = getString(R.string.goods_expired_date_url);
                        }
                    }
                    // The bottom bar is replaced only when at least one item qualifies. An empty
                    // list keeps whatever it showed before.
                    List<CustomerAssistantBottomView.BottomModel> list = parseBottomModel(model);
                    if (list.size() > 0) {
                        mBottomView.setData(list);
                    }
                    PreferenceUtils.saveString(CustomerAssistantActivity.ROBOT_CUSTOMER_URL, model.getCustRobotUrl());
                    if (ObjectUtils.isNotEmpty(model.getCustAidDesc())) {
                        CustAidDescView descView = model.getCustAidDesc();
                        // An empty number from the server keeps the earlier value, so a reload
                        // cannot blank a number that is already known.
                        if (!TextUtils.isEmpty(descView.getCustServPhoneNum())) {
                            mCustomerPhoneNum = descView.getCustServPhoneNum();
                        }
                    }
                    // The transfer row and its divider are shown or hidden together.
                    if (model.isTransferOnList()) {
                        mTransferJumpUrl = model.getTransferJumpUrl();
                        mRlTransferJump.setVisibility(View.VISIBLE);
                        mRlTransferLine.setVisibility(View.VISIBLE);
                    } else {
                        mRlTransferLine.setVisibility(View.GONE);
                        mRlTransferJump.setVisibility(View.GONE);
                    }
                    // Showing the white row also shows the bottom separator. Hiding it leaves the
                    // separator as it was.
                    if (model.isWhiteOnList()) {
                        mWhiteJumpUrl = model.getWhiteJumpUrl();
                        mRlWhiteJump.setVisibility(View.VISIBLE);
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        mRlWhiteJump.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, Object stub) {
                mLvHomeLoadingView.setVisibility(View.GONE);
                ToastUtils.show(msg);
            }
        };
        new HttpRequest().get("/api/custserv/init?V350", null, new InitCallback(mCustomerManager), callback);
    }

    /**
     * An empty or null list keeps the grid's previous data instead of clearing it.
     */
    private void setTopView(List<TopIconBtnView> topList) {
        if (!CollectionUtils.isEmpty(topList)) {
            mTopView.setData(topList, false);
        }
    }

    /**
     * With the switch off, the search entry is hidden. With it on, the entry is shown and the list
     * is preloaded only when questions were sent.
     */
    private void setSearchQues(boolean searchQuesSwitch, List<Question> searchQues) {
        if (!searchQuesSwitch) {
            mRlSearchBox.setVisibility(View.GONE);
        } else {
            mRlSearchBox.setVisibility(View.VISIBLE);
            if (!CollectionUtils.isEmpty(searchQues)) {
                mQuestionListAdapter.setData(searchQues, "");
            }
        }
    }

    private void setQuestionCategoryView(List<CategoryWithQuestions> categoryList) {
        // The category view gets the list even when it is empty. Only the divider above it depends
        // on the list's size.
        mQuestionCategoryView.setData(categoryList, mCustomerOnlineUrl, baseDotBuilder);
        View categoryLine = findViewById(R.id.question_category_top_line);
        if (CollectionUtils.isEmpty(categoryList)) {
            categoryLine.setVisibility(View.GONE);
        } else {
            categoryLine.setVisibility(View.VISIBLE);
        }
    }

    private void setNoticeView() {
        // The notice shows only when a notice model exists and it has at least one carousel entry.
        // Otherwise it is hidden.
        boolean showNotice = ObjectUtils.isNotEmpty(mTopNoticeView) && !CollectionUtils.isEmpty(mTopNoticeView.getNoticeCarousels());
        if (!showNotice) {
            mNoticeView.setVisibility(View.GONE);
        } else {
            mNoticeView.setData(mTopNoticeView);
            mNoticeView.setVisibility(View.VISIBLE);
        }
    }

    // 延迟执行的输入搜索
    private final class InputSearchTask implements Runnable {
        /**
         * The keyword as it was when the task was queued. It is used both as the request parameter
         * and as the highlight in the results.
         */
        private String keyword;

        InputSearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            inputSearch(keyword);
        }
    }

    /**
     * Sends the keyword as searchInput in a POST request. InputSearchCallback parses the reply,
     * and the callback checks the box's current text before using it.
     */
    private void inputSearch(final String keyword) {
        QuanotoRequestEngine.NetCallback<List<Question>> callback = new QuanotoRequestEngine.NetCallback<List<Question>>() {
            @Override
            public void onSuccess(List<Question> questions) {
                // If the box was cleared while the request was in flight, the reply is dropped and
                // the default questions are restored.
                if (TextUtils.isEmpty(mEtSearchBox.getText())) {
                    mLvSearchResultLoadingView.setVisibility(View.GONE);
                    mQuestionListAdapter.setData(mDefaultPvTopQuestions, "");
                    mLvSearchResult.smoothScrollToPosition(0);
                } else if (!CollectionUtils.isEmpty(questions)) {
                    mLvSearchResultLoadingView.setVisibility(View.GONE);
                    mQuestionListAdapter.setData(questions, keyword);
                    mLvSearchResult.smoothScrollToPosition(0);
                } else {
                    // With no results, the keyword is put into the no-result text and highlighted
                    // in red, the list is cleared, and the empty state is shown through the
                    // loading view.
                    String emptyText = CustomerAssistantActivity.this.getString(R.string.customer_assistant_search_no_result, keyword);
                    mEmptyView.setEmptyText(StringUtils.highlight(emptyText, keyword, ContextCompat.getColor(CustomerAssistantActivity.this, R.color.text_color_red)));
                    mQuestionListAdapter.clear();
                    mLvSearchResultLoadingView.emptyShow();
                }
            }

            @Override
            public void onFailure(int code, String msg, Object stub) {
                // A failure only shows the server's message and leaves the list and loading state
                // unchanged.
                ToastUtils.show(msg);
            }
        };
        HttpRequest request = new HttpRequest();
        InputSearchCallback parser = new InputSearchCallback(mCustomerManager);
        Map<String, String> params = new HashMap<>();
        params.put("searchInput", keyword);
        request.post("/api/custserv/question/inputSearch", params, parser, callback);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        // Records every click before branching on the view id.
        ClickTracker.trackClick(v);
        int viewId = v.getId();
        if (viewId == R.id.customer_assistant_rl_search_container) {
            mQuestionListAdapter.setData(mDefaultPvTopQuestions, "");
            mRlSearchView.setVisibility(View.VISIBLE);
            // Under an immersive title, the overlay is padded down by the status bar's extra
            // height so its search bar is not drawn beneath it.
            if (StatusBarHelper.isImmersiveTitle()) {
                mRlSearchView.setPadding(0, StatusBarHelper.getExtraHeight(), 0, 0);
            }
            // Opening the search clears any old text, so the watcher restores the defaults, and
            // then shows the keyboard.
            showKeyboard(true, true);
        } else if (viewId == R.id.customer_assistant_rl_valid_date) {
            // Jump attributes are filled before routing, so the next page's statistics see this
            // zone and target.
            BaseDotBuilder.jumpAttributeMap.put("zone", "");
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", mGoodsExpiryQueryUrl);
            ActivityRouter.with(this).url(mGoodsExpiryQueryUrl).start();
        } else if (viewId == R.id.customer_assistant_search_bar_tv_cancel) {
            // Clearing the text here also resets the list to the defaults through the watcher. The
            // empty text is reset so an old no-result message does not flash next time.
            showKeyboard(false, true);
            mEmptyView.setEmptyText("");
            mLvSearchResultLoadingView.setVisibility(View.GONE);
            mRlSearchView.setVisibility(View.GONE);
        } else if (viewId == R.id.customer_assistant_search_ll_online_customer) {
            showKeyboard(false, false);
            BaseDotBuilder.jumpAttributeMap.put("zone", "搜索在线客服");
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", mCustomerOnlineUrl);
            // Opens the service card from 6, which tells it apart from the bottom bar's online
            // item, which uses 4.
            ServiceRegistry.getService(CustomerServiceEntrance.class).createCardBuilder(this).setFrom(6).launch();
        } else if (viewId == R.id.customer_assistant_rl_transfer_jump) {
            if (TextUtils.isEmpty(mTransferJumpUrl)) {
                // The fallback is cached in the field, so later clicks skip the resource lookup.
                mTransferJumpUrl = getString(R.string.customer_assistant_transfer_jump_url);
            }
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", mTransferJumpUrl);
            BaseDotBuilder.jumpAttributeMap.put("zone", "");
            ActivityRouter.with(this).url(mTransferJumpUrl).start();
        } else if (viewId == R.id.customer_assistant_rl_white_jump) {
            if (TextUtils.isEmpty(mWhiteJumpUrl)) {
                mWhiteJumpUrl = getString(R.string.customer_assistant_white_jump_url);
            }
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", mWhiteJumpUrl);
            BaseDotBuilder.jumpAttributeMap.put("zone", "");
            ActivityRouter.with(this).url(mWhiteJumpUrl).start();
        }
    }

    /**
     * Builds up to three items in a fixed order: phone, online, issue. Phone and online each need
     * their text plus either entranceShow or VIP status. Issue needs its text and an issue URL.
     * Example: a non-VIP user with entranceShow false, hotline text, issue text and an issue URL
     * gets only the issue item.
     */
    private List<CustomerAssistantBottomView.BottomModel> parseBottomModel(CustomerModel model) {
        List<CustomerAssistantBottomView.BottomModel> list = new ArrayList<>();
        if (model != null && model.getCustAidDesc() != null) {
            if (!TextUtils.isEmpty(model.getCustAidDesc().getDescHotline()) && (model.isEntranceShow() || mIsVip)) {
                CustomerAssistantBottomView.BottomModel phoneItem = new CustomerAssistantBottomView.BottomModel();
                phoneItem.title = model.getCustAidDesc().getDescHotline();
                phoneItem.desc = model.getCustAidDesc().getDescHotlineTime();
                // VIP users get the VIP icon variant for each item, and isVip is also passed to
                // the view.
                phoneItem.icon = mIsVip ? R.drawable.customer_phone_service_iv_vip : R.drawable.customer_phone_service_iv;
                phoneItem.flagged = true;
                phoneItem.isVip = mIsVip;
                list.add(phoneItem);
            }
            if (!TextUtils.isEmpty(model.getCustAidDesc().getDescOnlineServ()) && (model.isEntranceShow() || mIsVip)) {
                CustomerAssistantBottomView.BottomModel onlineItem = new CustomerAssistantBottomView.BottomModel();
                onlineItem.title = model.getCustAidDesc().getDescOnlineServ();
                onlineItem.desc = model.getCustAidDesc().getDescOnlineServTime();
                onlineItem.icon = mIsVip ? R.drawable.customer_online_service_iv_vip : R.drawable.customer_online_service_iv;
                onlineItem.highlighted = true;
                onlineItem.isVip = mIsVip;
                list.add(onlineItem);
            }
            if (!TextUtils.isEmpty(model.getCustAidDesc().getDescIssueResp()) && !TextUtils.isEmpty(model.getIssueResponseUrl())) {
                CustomerAssistantBottomView.BottomModel issueItem = new CustomerAssistantBottomView.BottomModel();
                issueItem.title = model.getCustAidDesc().getDescIssueResp();
                issueItem.desc = model.getCustAidDesc().getDescComplainSuggest();
                issueItem.icon = mIsVip ? R.drawable.customer_issue_service_iv_vip : R.drawable.customer_issue_service_iv;
                issueItem.url = model.getIssueResponseUrl();
                issueItem.isVip = mIsVip;
                list.add(issueItem);
            }
        }
        return list;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String functionMark) {
        if (functionMark != null && functionMark.equals("page_close_event_id")) {
            //推送没打开
            ServiceRegistry.getService(PushService.class).showPushTip(this, "您的推送功能尚未开启，不能及时开到小助手的客服回复。", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getStatisticPageType() {
        return "servicePage";
    }

    @Override
    public void menuItemClickDot(int position) {
        super.menuItemClickDot(position);
        // Adds an empty zone and the tapped menu position to the shared jump attributes, after the
        // base class has handled the click.
        BaseDotBuilder.jumpAttributeMap.put("zone", "");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
    }

    /**
     * Shows the stored number with cancel and call buttons. The dialog cannot be cancelled by
     * touching outside it.
     */
    private void showDialog() {
        DialogUtils.getInstance();
        CommonDialog mDialog = DialogUtils.buildDialog(this, mCustomerPhoneNum, getString(R.string.cancle),
                getString(R.string.call));
        mDialog.setConfirmListener(new DialogCallbacks.DialogClickListener() {
            @Override
            public void onClick() {
                // Dashes are removed before building the tel URI; for example, "12-34" becomes
                // "tel:1234". ACTION_DIAL only opens the dialer with the number filled in and does
                // not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomerPhoneNum.replaceAll("-", "")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).cancelable(false).show();
    }

    private boolean isGoodExpriryShow(List<TopIconBtnView> topIconBtnView) {
        // Returns true as soon as any top icon has type 2. A null or empty list returns false.
        if (topIconBtnView != null && topIconBtnView.size() > 0) {
            for (TopIconBtnView item : topIconBtnView) {
                if (item.getType() == 2) {
                    return true;
                }
            }
        }
        return false;
    }
}
