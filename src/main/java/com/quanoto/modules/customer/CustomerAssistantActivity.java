/*
 * Shows a customer-service help screen. On create it binds its views, fetches an init model from
 * the server and fills the notice carousel, question categories, top icon grid, search box, bottom
 * contact entries and optional jump rows from it. Typing in the search box waits 100 ms through a
 * Handler-posted SearchRunnable, then posts the keyword to the search endpoint; the result list
 * then shows the hits, the default top questions, or an empty view with the keyword highlighted.
 * The init callback stores URLs, the phone number and the default questions in fields, which the
 * click handlers and the search path read later. onResume fetches the init data again once after a
 * top icon with a red point was tapped.
 */
package com.quanoto.modules.customer;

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

import com.quanoto.R;
import com.quanoto.action.dispatcher.ActionDispatcher;
import com.quanoto.action.dispatcher.jump.UrlJumpAction;
import com.quanoto.base.ui.EmptyView;
import app.util.StatusBarHelper;
import com.quanoto.base.ui.title.TitleLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.customer.adapter.QuestionListAdapter;
import com.quanoto.modules.customer.manager.CustomerInitParams;
import com.quanoto.modules.customer.manager.CustomerManager;
import com.quanoto.modules.customer.manager.CustomerSearchParams;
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
import com.quanoto.modules.dialog.MessageDialog;
import com.quanoto.modules.dialog.callback.ClickListener;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All rows registered in initListener share this activity as click listener, so onClick tells them
 * apart by view id.
 */
public class CustomerAssistantActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference keys. The online and robot customer URLs are saved under them after each
     * successful init load, so other code using the same keys can read them.
     */
    public static final String ONLINE_CUSTOMER_URL = "online_customer_url";
    public static final String ROBOT_CUSTOMER_URL = "robot_customer_url";
    /**
     * Pending search task. It is kept so that each keystroke can cancel the previous search before
     * posting a new one, and it is null when nothing is pending.
     */
    private Runnable mDelaySearchRunnable;
    private CustomerAssistantBottomView mBottomView;
    private EmptyView mEmptyView;
    private EditText mEtSearchBox;
    private String mCustomerOnlineUrl;
    private String mCustomerPhoneNum;
    /**
     * Top questions from the last init response. The search list shows them whenever the box is
     * empty or the search view opens, and the field stays null until init succeeds.
     */
    private List<Question> mDefaultPvTopQuestions;
    private String mGoodsExpiryQueryUrl;
    /**
     * The Handler is created when the activity is constructed, so the delayed searches run on that
     * thread and can touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Read once in initData. It picks the VIP icons and lets the phone and online entries show
     * even when the server hides the entrance.
     */
    private boolean mIsVip;
    private View mLlOnlineCustomer;
    private LoadingView mLvHomeLoadingView;
    private ListView mLvSearchResult;
    private LoadingView mLvSearchResultLoadingView;
    private CustomerAssistantNoticeView mNoticeView;
    private QuestionCategoryView mQuestionCategoryView;
    private QuestionListAdapter mQuestionListAdapter;
    private View mRlGoodsExpiryQuery;
    private View mRlSearchBox;
    private View mRlSearchView;
    private View mRlTransferJump;
    private View mRlTransferLine;
    private View mRlWhiteJump;
    private NoticeView mTopNoticeView;
    private CustomerTopIconGridLayout mTopView;
    private String mTransferJumpUrl;
    private View mTvCancelSearch;
    private String mWhiteJumpUrl;
    private CustomerManager mCustomerManager;
    /**
     * Set when a top icon with a red point is tapped. onResume clears it and reloads the init
     * data, so the grid is repainted from fresh server state.
     */
    private boolean needRefreshView;

    /**
     * No extras are passed, because the screen loads everything it needs through its own init
     * request.
     */
    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, CustomerAssistantActivity.class));
    }

    /**
     * The phone number starts as an empty string, so the dial dialog and the "tel:" URI have a
     * non-null value before init supplies a number.
     */
    public CustomerAssistantActivity() {
        mCustomerPhoneNum = "";
        needRefreshView = false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initView must run first, because initData attaches the adapter to the looked-up list and
        // initListener registers handlers on the looked-up views.
        setContentView(R.layout.activity_customer_assistant);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        mIsVip = LoginHelper.isVipUser();
        mCustomerManager = new CustomerManager();
        mQuestionListAdapter = new QuestionListAdapter(this);
        // The adapter is attached before the request starts, so setSearchQues in the callback has
        // a list to fill.
        mLvSearchResult.setAdapter(mQuestionListAdapter);
        getCustomerInfo();
    }

    /**
     * Shows the home loading view and GETs the init data. onResume also calls this, so each call
     * repaints every section from a fresh model.
     */
    private void getCustomerInfo() {
        mLvHomeLoadingView.loadingShow();
        new HttpRequest().get("/api/custserv/init?V350", null, new CustomerInitParams(mCustomerManager), new HttpRequest.Callback() {
            @Override
            public final void onSuccess(Object data) {
                CustomerModel model = (CustomerModel) data;
                // The spinner is hidden before the null check, so a null model still leaves the
                // screen without a loading view.
                mLvHomeLoadingView.setVisibility(View.GONE);
                if (!ObjectUtils.isNull(model)) {
                    mTopNoticeView = model.getNoticeView();
                    mDefaultPvTopQuestions = model.getPvTopQuestions();
                    // An empty server URL falls back to the string resource. Either value is then
                    // saved to preferences.
                    if (!TextUtils.isEmpty(model.getCustOnlineUrl())) {
                        mCustomerOnlineUrl = model.getCustOnlineUrl();
                    } else {
                        mCustomerOnlineUrl = getString(R.string.customer_online_url);
                    }
                    PreferenceUtils.saveString(ONLINE_CUSTOMER_URL, mCustomerOnlineUrl);
                    // setQuestionCategoryView passes mCustomerOnlineUrl on, so the URL has to be
                    // set above before this call.
                    setQuestionCategoryView(model.getCategoryWithQuestions());
                    setNoticeView();
                    setSearchQues(model.isSearchQuesSwitch(), model.getPvTopQuestions());
                    setTopView(model.getTopIconBtnViews());
                    // One separator line serves both the goods expiry row and the white jump row.
                    // Either of them can make it visible, and neither branch hides it again.
                    View view = findViewById(R.id.customer_assistant_bottom_bar_separator_line);
                    // The row is made visible only when the switch is on and no top icon has type
                    // 2. For example, with icons of types 0 and 2 the row is left as it was.
                    if (model.isGoodsExpiryQuerySwitch()) {
                        if (!isGoodExpriryShow(model.getTopIconBtnViews())) {
                            mRlGoodsExpiryQuery.setVisibility(View.VISIBLE);
                            view.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(model.getGoodsExpiryQueryUrl())) {
                                mGoodsExpiryQueryUrl = model.getGoodsExpiryQueryUrl();
                            } else {
                                mGoodsExpiryQueryUrl = getString(R.string.goods_expired_date_url);
                            }
                        }
                    }
                    // The bottom bar is updated only when at least one item was built, so an empty
                    // list keeps whatever items it already shows.
                    List<CustomerAssistantBottomView.Item> parseBottomModel = parseBottomModel(model);
                    if (parseBottomModel.size() > 0) {
                        mBottomView.setData(parseBottomModel);
                    }
                    PreferenceUtils.saveString(ROBOT_CUSTOMER_URL, model.getCustRobotUrl());
                    // The previous phone number is kept when the aid description is missing or its
                    // number is empty.
                    if (ObjectUtils.isNotNull(model.getCustAidDesc())) {
                        CustAidDescView custAidDesc = model.getCustAidDesc();
                        if (!TextUtils.isEmpty(custAidDesc.getCustServPhoneNum())) {
                            mCustomerPhoneNum = custAidDesc.getCustServPhoneNum();
                        }
                    }
                    // The transfer row and its line are shown or hidden together.
                    if (model.isTransferOnList()) {
                        mTransferJumpUrl = model.getTransferJumpUrl();
                        mRlTransferJump.setVisibility(View.VISIBLE);
                        mRlTransferLine.setVisibility(View.VISIBLE);
                    } else {
                        mRlTransferLine.setVisibility(View.GONE);
                        mRlTransferJump.setVisibility(View.GONE);
                    }
                    if (model.isWhiteOnList()) {
                        mWhiteJumpUrl = model.getWhiteJumpUrl();
                        mRlWhiteJump.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        mRlWhiteJump.setVisibility(View.GONE);
                    }
                }
            }

            // On failure the spinner is hidden and the server message is shown as a toast. The
            // fields keep their earlier values, and the click handlers that check for an empty URL
            // fall back to string resources.
            @Override
            public final void onFailure(int type, String message, Object data) {
                mLvHomeLoadingView.setVisibility(View.GONE);
                ToastUtils.show(message);
            }
        });
    }

    // True when the top icons already contain the goods expiry entry (type 2)
    private boolean isGoodExpriryShow(List<TopIconBtnView> list) {
        if (list != null && list.size() > 0) {
            Iterator<TopIconBtnView> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds up to three items in a fixed order: phone, online, issue. Phone and online each need
     * a non-empty description and either the entrance flag or VIP. Issue needs a description and a
     * URL, whatever the VIP state. Example: a non-VIP user with the entrance flag false and all
     * texts present gets only the issue item. A null model or a missing aid description gives an
     * empty list, which the caller ignores.
     */
    private List<CustomerAssistantBottomView.Item> parseBottomModel(CustomerModel model) {
        List<CustomerAssistantBottomView.Item> arrayList;
        if (model != null && model.getCustAidDesc() != null) {
            arrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(model.getCustAidDesc().getDescHotline()) && (model.isEntranceShow() || mIsVip)) {
                CustomerAssistantBottomView.Item item = new CustomerAssistantBottomView.Item();
                item.title = model.getCustAidDesc().getDescHotline();
                item.desc = model.getCustAidDesc().getDescHotlineTime();
                int i = mIsVip ? R.drawable.customer_phone_service_iv_vip : R.drawable.customer_phone_service_iv;
                item.icon = i;
                // The bottom-bar click listener reads these flags: phoneService opens the dial
                // dialog, onlineService launches customer service with type 4, and anything else
                // routes item.url.
                item.phoneService = true;
                item.vip = mIsVip;
                arrayList.add(item);
            }
            if (!TextUtils.isEmpty(model.getCustAidDesc().getDescOnlineServ()) && (model.isEntranceShow() || mIsVip)) {
                CustomerAssistantBottomView.Item item2 = new CustomerAssistantBottomView.Item();
                item2.title = model.getCustAidDesc().getDescOnlineServ();
                item2.desc = model.getCustAidDesc().getDescOnlineServTime();
                int i2 = mIsVip ? R.drawable.customer_online_service_iv_vip : R.drawable.customer_online_service_iv;
                item2.icon = i2;
                item2.onlineService = true;
                item2.vip = mIsVip;
                arrayList.add(item2);
            }
            if (!TextUtils.isEmpty(model.getCustAidDesc().getDescIssueResp()) && !TextUtils.isEmpty(model.getIssueResponseUrl())) {
                CustomerAssistantBottomView.Item item3 = new CustomerAssistantBottomView.Item();
                item3.title = model.getCustAidDesc().getDescIssueResp();
                item3.desc = model.getCustAidDesc().getDescComplainSuggest();
                int iv;
                if (mIsVip) {
                    iv = R.drawable.customer_issue_service_iv_vip;
                } else {
                    iv = R.drawable.customer_issue_service_iv;
                }
                item3.icon = iv;
                item3.url = model.getIssueResponseUrl();
                item3.vip = mIsVip;
                arrayList.add(item3);
            }
        } else {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    private void initListener() {
        mRlGoodsExpiryQuery.setOnClickListener(this);
        mRlSearchBox.setOnClickListener(this);
        mTvCancelSearch.setOnClickListener(this);
        mLlOnlineCustomer.setOnClickListener(this);
        mRlTransferJump.setOnClickListener(this);
        mRlWhiteJump.setOnClickListener(this);
        mBottomView.setItemClickListener(new CustomerAssistantBottomView.ItemClickListener() {
            @Override
            public final void onItemClick(CustomerAssistantBottomView.Item item) {
                // Null items are ignored. The checks that follow pick the first matching flag, so
                // an item with both flags counts as a phone item.
                if (item == null) {
                    return;
                }
                if (item.phoneService) {
                    showDialog();
                } else if (item.onlineService) {
                    CustomerServiceLauncher.with(CustomerAssistantActivity.this).setType(4).dispatch();
                } else {
                    Router.with(CustomerAssistantActivity.this).load(item.url).start();
                }
            }
        });
        mEtSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Each change cancels the pending search, so only text that stays the same for 100 ms
            // is searched. Typing "abc" quickly posts and cancels two runnables and searches "abc"
            // once. Empty text sends no request: it restores the default questions and hides the
            // online customer entry.
            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (mDelaySearchRunnable != null) {
                    mHandler.removeCallbacks(mDelaySearchRunnable);
                    mDelaySearchRunnable = null;
                }
                if (!TextUtils.isEmpty(charSequence)) {
                    mLlOnlineCustomer.setVisibility(View.VISIBLE);
                    // Search only once typing pauses briefly
                    mDelaySearchRunnable = new SearchRunnable(charSequence.toString());
                    mHandler.postDelayed(mDelaySearchRunnable, 100);
                } else {
                    mLvSearchResultLoadingView.setVisibility(View.GONE);
                    mLlOnlineCustomer.setVisibility(View.GONE);
                    mQuestionListAdapter.setData(mDefaultPvTopQuestions, "");
                }
            }
        });
        // A non-empty detail is used as the route. Otherwise types 0, 1 and 4 get built-in
        // addresses, and any other type keeps the detail value. A page-jump dot carrying the icon
        // type is logged before routing.
        mTopView.setOnItemClickListener(new CustomerTopIconGridLayout.OnItemClickListener() {
            @Override
            public final void onItemClick(TopIconBtnView topIconBtn) {
                if (topIconBtn != null) {
                    String str;
                    if (TextUtils.isEmpty(topIconBtn.getDetail())) {
                        switch (topIconBtn.getType()) {
                            case 0:
                                str = "http://m.store.example/search/result/search.html?title=\u7763\u4fc3\u914d\u9001&searchType=1";
                                break;
                            case 1:
                                str = "http://m.store.example/aftersale/apply.html";
                                break;
                            case 4:
                                str = "http://m.store.example/orders.html?tab=0";
                                break;
                            default:
                                str = topIconBtn.getDetail();
                                break;
                        }
                    } else {
                        str = topIconBtn.getDetail();
                    }
                    baseDotBuilder.pageJumpDot(new DotParamsCallback() {
                        @Override
                        public final void fillJumpParams(Map<String, String> map) {
                            super.fillProperties(map);
                            map.put("actionType", "page");
                            map.put("zone", "");
                            map.put("Structure", topIconBtn.getType() + "");
                        }
                    });
                    Router.with(CustomerAssistantActivity.this).load(str).start();
                    // A red-point icon flags a reload for the next onResume, which runs after
                    // returning from the opened page.
                    if (topIconBtn.showRedPoint == 1) {
                        needRefreshView = true;
                    }
                }
            }
        });
        // Any change of scroll state while the search view is shown hides the keyboard and keeps
        // the text.
        mLvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
            }

            @Override
            public final void onScrollStateChanged(AbsListView absListView, int i) {
                if (mRlSearchView.isShown()) {
                    showKeyboard(false, false);
                }
            }
        });
    }

    /**
     * Only looks up and prepares views, including the inherited mTitleLayout. The EmptyView is
     * attached to the search loading view, so emptyShow in inputSearch displays it with the text
     * set there.
     */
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
        mEmptyView = new EmptyView(this);
        mEmptyView.setEmptyImage(R.drawable.no_goods);
        mEmptyView.setEmptyTextPaddingLeftAndRight(DensityUtils.dpToPx(30));
        mLvSearchResultLoadingView.setEmptyView(mEmptyView);
    }

    /**
     * Posts the keyword. On success three cases are checked in order: the box was emptied
     * meanwhile, so the defaults are shown; there are results, so they are shown with the keyword
     * highlighted; or there are none, so the empty view is shown. Failure only shows a toast.
     */
    private void inputSearch(final String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("searchInput", keyword);
        new HttpRequest().post("/api/custserv/question/inputSearch", params, new CustomerSearchParams(mCustomerManager), new HttpRequest.Callback() {
            @Override
            public final void onSuccess(Object data) {
                List list = (List) data;
                // Checks the box's current text rather than the keyword, because the reply can
                // arrive after the user cleared the box. In that case the defaults win over the
                // stale results.
                if (TextUtils.isEmpty(mEtSearchBox.getText())) {
                    mLvSearchResultLoadingView.setVisibility(View.GONE);
                    mQuestionListAdapter.setData(mDefaultPvTopQuestions, "");
                    mLvSearchResult.smoothScrollToPosition(0);
                } else if (!CollectionUtils.isEmpty(list)) {
                    mLvSearchResultLoadingView.setVisibility(View.GONE);
                    mQuestionListAdapter.setData(list, keyword);
                    mLvSearchResult.smoothScrollToPosition(0);
                } else {
                    // The no-result message is formatted with the keyword, and that keyword is
                    // then coloured red inside it.
                    mEmptyView.setEmptyText(StringUtils.highlightKeyword(getString(R.string.customer_assistant_search_no_result, keyword), keyword, ContextCompat.getColor(CustomerAssistantActivity.this, R.color.text_color_red)));
                    mQuestionListAdapter.clear();
                    mLvSearchResultLoadingView.emptyShow();
                }
            }

            @Override
            public final void onFailure(int i, String str, Object obj) {
                ToastUtils.show(str);
            }
        });
    }

    /**
     * The notice is shown only when it exists and has at least one carousel entry. Otherwise it is
     * hidden, so a reload without notices removes an earlier one.
     */
    private void setNoticeView() {
        if (ObjectUtils.isNotNull(mTopNoticeView) && !CollectionUtils.isEmpty(mTopNoticeView.getNoticeCarousels())) {
            mNoticeView.setData(mTopNoticeView);
            mNoticeView.setVisibility(View.VISIBLE);
            return;
        }
        mNoticeView.setVisibility(View.GONE);
    }

    /**
     * The category view gets the list even when it is empty. Only the top line depends on it being
     * empty or null.
     */
    private void setQuestionCategoryView(List<CategoryWithQuestions> list) {
        mQuestionCategoryView.setData(list, this.mCustomerOnlineUrl, this.baseDotBuilder);
        View findViewById = findViewById(R.id.question_category_top_line);
        if (CollectionUtils.isEmpty(list)) {
            findViewById.setVisibility(View.GONE);
        } else {
            findViewById.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With the switch on, the search box is shown and the default list is filled only from a
     * non-empty list. With it off, the box is hidden, so the search view cannot be opened through
     * it.
     */
    private void setSearchQues(boolean z, List<Question> list) {
        if (z) {
            mRlSearchBox.setVisibility(View.VISIBLE);
            if (!CollectionUtils.isEmpty(list)) {
                mQuestionListAdapter.setData(list, "");
                return;
            }
            return;
        }
        mRlSearchBox.setVisibility(View.GONE);
    }

    /**
     * A null or empty list leaves the grid as it was, including on a reload.
     */
    private void setTopView(List<TopIconBtnView> list) {
        if (!CollectionUtils.isEmpty(list)) {
            mTopView.setData(list, false);
        }
    }

    /**
     * The dialog shows the phone number as its message. Confirm opens the dialer with dashes
     * removed, so "12-34" becomes "tel:1234". The dialog is not cancelable, so the user has to
     * press one of its buttons.
     */
    private void showDialog() {
        DialogUtils.prepare();
        MessageDialog createDialog = DialogUtils.createDialog(this, mCustomerPhoneNum, getString(R.string.cancle), getString(R.string.call)).setConfirmListener(new ClickListener() {
            @Override
            public final void onClick() {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mCustomerPhoneNum.replaceAll("-", "")));
                intent.setFlags(268435456);
                startActivity(intent);
            }
        });
        createDialog.setCancelable(false);
        createDialog.show();
    }

    /**
     * The first flag shows or hides the keyboard, and the second clears the box first. Clearing
     * fires onTextChanged, which resets the list to the defaults and cancels any pending search.
     */
    private void showKeyboard(boolean z, boolean z2) {
        if (z2) {
            mEtSearchBox.setText("");
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (z) {
            // Focus is requested before showing the keyboard, so the input goes to the search box.
            mEtSearchBox.requestFocus();
            inputMethodManager.showSoftInput(mEtSearchBox, 1);
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(mEtSearchBox.getWindowToken(), 0);
    }

    @Override
    public String getStatisticPageType() {
        return "servicePage";
    }

    /**
     * Runs the base handling first, then sets an empty zone and the item index as the position in
     * the shared jump attributes.
     */
    @Override
    public void menuItemClickDot(int i) {
        super.menuItemClickDot(i);
        BaseDotBuilder.jumpAttributeMap.put("zone", "");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(i));
    }

    @Override
    public void onBackPressed() {
        // While searching, back runs the cancel handler and closes the search view instead of
        // leaving the screen.
        if (mRlSearchView.isShown()) {
            mTvCancelSearch.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening search reloads the defaults and shows the overlay. Under an immersive title
            // the overlay is padded by the status bar height, and the keyboard opens on an emptied
            // box.
            case R.id.customer_assistant_rl_search_container:
                mQuestionListAdapter.setData(mDefaultPvTopQuestions, "");
                mRlSearchView.setVisibility(View.VISIBLE);
                if (DensityUtils.isImmersiveTitle()) {
                mRlSearchView.setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0);
            }
                showKeyboard(true, true);
                return;
            case R.id.customer_assistant_rl_transfer_jump:
                // An empty URL is replaced by the resource and stored, so later clicks reuse it.
                // The jump attributes are filled before dispatching.
                if (TextUtils.isEmpty(mTransferJumpUrl)) {
                    mTransferJumpUrl = getString(R.string.customer_assistant_transfer_jump_url);
                }
                BaseDotBuilder.jumpAttributeMap.put("nextUrl", mTransferJumpUrl);
                BaseDotBuilder.jumpAttributeMap.put("zone", "");
                ActionDispatcher.execute(new UrlJumpAction(this, mTransferJumpUrl));
                return;
            case R.id.customer_assistant_rl_valid_date:
                BaseDotBuilder.jumpAttributeMap.put("zone", "");
                BaseDotBuilder.jumpAttributeMap.put("nextUrl", mGoodsExpiryQueryUrl);
                ActionDispatcher.execute(new UrlJumpAction(this, mGoodsExpiryQueryUrl));
                return;
            case R.id.customer_assistant_rl_white_jump:
                if (TextUtils.isEmpty(mWhiteJumpUrl)) {
                    mWhiteJumpUrl = getString(R.string.customer_assistant_white_jump_url);
                }
                BaseDotBuilder.jumpAttributeMap.put("nextUrl", mWhiteJumpUrl);
                BaseDotBuilder.jumpAttributeMap.put("zone", "");
                ActionDispatcher.execute(new UrlJumpAction(this, mWhiteJumpUrl));
                return;
            // Cancel clears the text and hides the keyboard, resets the empty message and hides
            // both overlays.
            case R.id.customer_assistant_search_bar_tv_cancel:
                showKeyboard(false, true);
                mEmptyView.setEmptyText("");
                mLvSearchResultLoadingView.setVisibility(View.GONE);
                mRlSearchView.setVisibility(View.GONE);
                return;
            case R.id.customer_assistant_search_ll_online_customer:
                // The keyboard is hidden before leaving, then customer service is launched with
                // type 6 after the dot attributes are set.
                showKeyboard(false, false);
                BaseDotBuilder.jumpAttributeMap.put("zone", "\u641c\u7d22\u5728\u7ebf\u5ba2\u670d");
                BaseDotBuilder.jumpAttributeMap.put("nextUrl", mCustomerOnlineUrl);
                CustomerServiceLauncher.with(this).setType(6).dispatch();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before pausing, so it does not stay open over the next screen.
        showKeyboard(false, false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delayed check shows the keyboard again only if the search view is still visible
        // after returning to the screen.
        mEtSearchBox.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (mRlSearchView.isShown()) {
                    showKeyboard(true, false);
                }
            }
        }, 100);
        // The flag is cleared before the request, so the reload runs only once for each red-point
        // tap.
        if (needRefreshView) {
            needRefreshView = false;
            getCustomerInfo();
        }
    }

    /**
     * Holds a snapshot of the search text taken when it was posted. run hands that snapshot to
     * inputSearch on the Handler's thread.
     */
    private final class SearchRunnable implements Runnable {
        private String searchText;

        SearchRunnable(String searchText) {
            this.searchText = searchText;
        }

        @Override
        public final void run() {
            inputSearch(searchText);
        }
    }
}
