/*
 * Shows the messages of one message box as a list that loads more pages as the user scrolls.
 * start() passes the box and the overall message counts as intent extras. onCreate reads them and
 * builds the list with a footer view, then setupMessageList picks an adapter by box type and
 * either shows the no-network view, shows a login prompt, or requests the first page.
 * requestMessages fetches 10 messages after lastMessageId and appends them, while the noMore,
 * loadingMore and requesting flags decide whether reaching the end of the list may start another
 * request. Returning from login with RESULT_OK runs setupMessageList again.
 */
package com.quanoto.spring.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.spring.helper.MessageApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.model.event.MsgEvent;
import com.quanoto.spring.model.message.AppMessageBoxView;
import com.quanoto.modules.message.model.CommonMessageList;
import com.quanoto.spring.model.message.MessageCount;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.modules.message.adapter.BaseMessageAdapter;
import com.quanoto.modules.message.adapter.ActivitySelectionAdapter;
import com.quanoto.modules.message.adapter.LogisticsAssistanceAdapter;
import com.quanoto.modules.message.adapter.MyAssetsAdapter;
import com.quanoto.modules.message.adapter.NoticeMessageAdapter;

/**
 * 消息盒子内部页面
 */
public class CommonMessageActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private BaseMessageAdapter adapter;
    LoadFootView dividerView;
    /**
     * Inflated at most once, into loginView, when the user is not logged in.
     */
    private ViewStub loginStub;
    private View loginView;
    private LoadingView loadingView;
    private AppMessageBoxView boxInfo;
    /**
     * Totals across all boxes; each successful response subtracts this box's hint counts from them
     * before posting.
     */
    private MessageCount messageCount;
    private MessageApi messageApi;
    /**
     * Paging cursor: null for the first request, then replaced by the messageId of every response.
     */
    private Long lastMessageId;
    /**
     * Set when the response's hasMore is 0, and never cleared afterwards.
     */
    boolean noMore;
    /**
     * Set to true together with noMore, so the end-of-list listener stops requesting.
     */
    boolean loadingMore;
    /**
     * True while a page request started by the end-of-list listener is in flight; both callbacks
     * clear it.
     */
    boolean requesting;

    /**
     * 打开消息盒子内部页面
     */
    public static void start(Activity activity, AppMessageBoxView boxInfo, MessageCount messageCount) {
        Intent intent = new Intent(activity, CommonMessageActivity.class);
        intent.putExtra("message_box", boxInfo);
        intent.putExtra("message_count", messageCount);
        activity.startActivity(intent);
    }

    /**
     * 通用message请求
     */
    final void requestMessages() {
        // Requests a page of 10 messages of this box's type, starting after lastMessageId.
        messageApi.requestMessageList(boxInfo.getBoxType(), lastMessageId, 10, new ResponseCallbacks.ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                CommonMessageList actionObj = (CommonMessageList) result;
                if (loginView != null) {
                    loginView.setVisibility(View.GONE);
                }
                // Posts the remaining counts, e.g. 7 strong hints in total with 3 in this box
                // posts 4, stamped with the current time adjusted by sDiffTime.
                if (messageCount != null && boxInfo != null) {
                    MsgEvent.postMessageNum(messageCount.getStrongHintMessageNum() - boxInfo.getStrongHintNum(), messageCount
                            .getWeakHintMessageNum() - boxInfo.getWeakHintNum(), System.currentTimeMillis() + InitializationAppInfo.sDiffTime, 4);
                }
                // The cursor and the noMore flag are updated even when the page is empty.
                noMore = actionObj.getHasMore() == 0;
                lastMessageId = actionObj.getMessageId();
                // An empty page on an empty list shows the empty view; with items already listed
                // it only clears requesting, marks the footer as fully loaded when noMore is set,
                // and returns early.
                if (CollectionUtils.isEmpty(actionObj.getMessageList())) {
                    if (adapter.getCount() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showEmpty();
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showEmpty();
                    } else {
                        requesting = false;
                        if (noMore) {
                            // Setting loadingMore together with noMore keeps onEnd from
                            // sending further requests.
                            loadingMore = true;
                            dividerView.loadAll();
                        } else if (adapter.getCount() == 0) {
                            loadingView.showEmpty();
                            dividerView.loadAll();
                        }
                        return;
                    }
                } else {
                    // The first non-empty page reveals the list, which onCreate hid, and hides the
                    // loading view.
                    listView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    adapter.appendData(actionObj.getMessageList());
                }
                requesting = false;
                if (noMore) {
                    loadingMore = true;
                    dividerView.loadAll();
                } else if (adapter.getCount() == 0) {
                    loadingView.showEmpty();
                    dividerView.loadAll();
                }
            }

            @Override
            public final void onFailure(int errorCode, String errorMsg) {
                // Clearing requesting lets the next end-of-list event retry; the no-network view
                // appears only when nothing has loaded yet, so a failed later page shows nothing.
                requesting = false;
                if (adapter.getCount() == 0) {
                    loadingView.showNoNet();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_message);
        boxInfo = (AppMessageBoxView) getIntent().getSerializableExtra("message_box");
        messageCount = (MessageCount) getIntent().getSerializableExtra("message_count");
        // Everything below depends on the box type, so the page closes without a box.
        if (boxInfo == null) {
            finish();
            return;
        }
        ((HeaderBar) findViewById(R.id.common_message_hb_header_bar)).setTitle(boxInfo.getBoxName());
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.common_message_ptrlv_message_list);
        // Further pages load only through the end-of-list listener registered below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        listView = pullToRefreshListView.getRefreshableView();
        dividerView = new LoadFootView(this);
        dividerView.setColor(R.color.light_gray_occupy_line);
        listView.addFooterView(dividerView);
        listView.setVisibility(View.GONE);
        loginStub = (ViewStub) findViewById(R.id.common_message_vs_login_stub);
        loadingView = (LoadingView) findViewById(R.id.common_message_lv_loading_view);
        EmptyView loadingEmptyLayout = new EmptyView(this);
        loadingEmptyLayout.setEmptyImage(R.drawable.no_message);
        loadingEmptyLayout.setNoUsedEmptyText(getString(R.string.no_quanoto_msg));
        loadingView.setEmptyView(loadingEmptyLayout);
        setupMessageList();
        pullToRefreshListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // A new page is requested only when more pages exist, the end has not been marked,
                // and no request is already running.
                if (!loadingMore && !noMore && !requesting) {
                    requesting = true;
                    dividerView.loadMore();
                    requestMessages();
                }
            }
        });
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                // Retrying rebuilds the adapter and repeats the whole setup, so the list starts
                // empty again.
                setupMessageList();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 10012 is the request code that setupMessageList uses when it launches the login
                // screen.
                case 10012:
                    setupMessageList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public final String getPageName() {
        // Only box types 1, 3, 5 and 6 have their own page names; other types and a missing box
        // fall back to the base name.
        if (boxInfo != null) {
            switch (boxInfo.getBoxType()) {
                case 1:
                    return "messageBoxActivityPage";
                case 3:
                    return "messageBoxAssetsPage";
                case 5:
                    return "messageBoxNoticePage";
                case 6:
                    return "messageBoxLogisticsPage";
                default:
                    break;
            }
        }
        return super.getPageName();
    }

    /**
     * 展示消息列表
     */
    public final void setupMessageList() {
        // Box type 2 and any type not listed throw, so only types 1, 3, 5 and 6 can reach the
        // request.
        switch (boxInfo.getBoxType()) {
            case 1: //活动消息
                adapter = new ActivitySelectionAdapter(this);
                break;
            case 2: //在线客服消息
                throw new UnsupportedOperationException("The common message activity is not fit for customer service.");
            case 3: //资产消息
                adapter = new MyAssetsAdapter(this);
                break;
            case 5: //公告
                adapter = new NoticeMessageAdapter(this);
                break;
            case 6: //物流消息
                adapter = new LogisticsAssistanceAdapter(this);
                break;
            default:
                throw new IllegalArgumentException("MsgType could not be null.");
        }
        // Each call replaces the adapter and the MessageApi, dropping any previously shown items.
        listView.setAdapter(adapter);
        messageApi = new MessageApi();
        loadingView.showLoading();
        // When offline, the no-network view and a toast are shown and no request is made.
        if (!NetworkUtils.isNetworkConnected()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showNoNet();
            ToastUtils.show(this.getString(R.string.no_network_toast));
            return;
        }
        // When not logged in, the login prompt replaces the loading view; its button opens
        // LoginActivity for result 10012 with FLAG_ACTIVITY_CLEAR_TOP.
        if (!LoginUtils.isLogin(this)) {
            loadingView.setVisibility(View.GONE);
            if (loginView == null) {
                loginView = loginStub.inflate();
            }
            loginView.setVisibility(View.VISIBLE);
            loginView.findViewById(R.id.message_login_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(CommonMessageActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CommonMessageActivity.this.startActivityForResult(intent, 10012);
                }
            });
        } else {
            requestMessages();
        }
    }
}
