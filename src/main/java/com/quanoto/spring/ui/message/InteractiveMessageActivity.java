/*
 * Shows the paged messages of one message box passed in the launching intent and lets the user
 * reply to a comment in those messages from an inline panel. onCreate reads the extras, wires the
 * views, calls reload and then attaches listeners to the adapter that reload just built. reload
 * resets the paging state and either shows a no-network state, shows a login prompt, or calls
 * loadMessages. Each loadMessages response updates the shared cursor (messageId), the counters
 * (loadedCount, totalCount, pageSize) and the flags that drive the footer and end-of-list paging.
 * sendReply posts the reply text and is guarded by the replying flag and a progress dialog.
 */
package com.quanoto.spring.ui.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import app.util.KeyboardUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.MessageApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.model.event.MsgEvent;
import com.quanoto.spring.model.message.AppMessageBoxView;
import com.quanoto.modules.message.model.CommonMessageList;
import com.quanoto.spring.model.message.MessageCount;
import com.quanoto.spring.model.message.extra.NewDiscoveryExtraData;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.message.adapter.MessageAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener for the send button and the reply container, but onClick only
 * acts on the send button id.
 */
public class InteractiveMessageActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullListView;
    private ListView listView;
    private LoadFootView footerView;
    private LoadingView loadingView;
    private ViewStub loginStub;

    private View loginView;

    private AppMessageBoxView messageBox;
    private MessageCount messageCount;

    View replyContainer;
    EditText replyBox;
    TextView sendButton;

    private MessageApi messageLoader;
    private MessageAdapter adapter;

    /**
     * Paging cursor: each successful response sets it, and the next fetch sends it; null asks for
     * the first page.
     */
    private Long messageId;
    /**
     * Count of messages appended to the current adapter since the last reload.
     */
    private int loadedCount;
    /**
     * Compared with loadedCount to size the next page and to decide whether the footer and
     * end-of-list paging stay active.
     */
    private int totalCount;
    /**
     * reload lowers this to totalCount when that is between 1 and 10, and onEnd lowers it to the
     * number of messages still left.
     */
    int pageSize = 10;             //这里设置默认从10 开始分页.
    /**
     * Set from the server's hasMore flag on every successful response.
     */
    private boolean noMoreData;
    /**
     * Latched to true once a response reports no more data, which stops onEnd from fetching again.
     */
    private boolean endReached;
    /**
     * Stops overlapping end-of-list fetches while one is in flight; every callback path clears it.
     */
    private boolean loadingMore;

    /**
     * The "load more" row that was clicked, kept so onError can restore that row; cleared on each
     * success.
     */
    View replyTargetView;
    /**
     * The comment being replied to; while it is null, neither send path does anything.
     */
    NewDiscoveryExtraData replyTarget;

    /**
     * True while a reply request is in flight, so repeated taps or IME actions can't post
     * duplicates.
     */
    boolean replying;

    ProgressDialog progressDialog;

    @Override
    public final boolean isPageTrackable() {
        return super.isPageTrackable();
    }

    /**
     * Both extras travel as Serializable values; onCreate closes the screen if "message_box" is
     * absent.
     */
    public static void start(Activity activity, AppMessageBoxView mb, MessageCount mc) {
        Intent intent = new Intent(activity, InteractiveMessageActivity.class);
        intent.putExtra("message_box", mb);
        intent.putExtra("message_count", mc);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_message);
        messageBox = (AppMessageBoxView) getIntent().getSerializableExtra("message_box");
        messageCount = (MessageCount) getIntent().getSerializableExtra("message_count");
        // Without a box there is no title and no box type to fetch, so the activity finishes and
        // skips all view setup.
        if (messageBox == null) {
            finish();
        } else {
            HeaderBar headerBar = (HeaderBar) findViewById(R.id.interactive_message_hb_header_bar);
            headerBar.setTitle(messageBox.getBoxName());
            pullListView = (PullToRefreshListView) findViewById(R.id.interactive_message_ptrlv_message_list);
            pullListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
            listView = pullListView.getRefreshableView();
            footerView = new LoadFootView(this);
            footerView.setColor(R.color.light_gray_occupy_line);
            // The footer is attached before reload sets any adapter; on older Android versions
            // addFooterView has to come before setAdapter.
            listView.addFooterView(footerView);
            loginStub = (ViewStub) findViewById(R.id.interactive_message_vs_login_stub);
            loadingView = (LoadingView) findViewById(R.id.interactive_message_lv_loading_view);
            replyContainer = findViewById(R.id.interactive_message_ll_reply_container);
            replyBox = (EditText) findViewById(R.id.interactive_message_et_reply_box);
            sendButton = (TextView) findViewById(R.id.interactive_message_tv_send_btn);
            EmptyView emptyLayout = new EmptyView(this);
            emptyLayout.setEmptyImage(R.drawable.no_message);
            emptyLayout.setNoUsedEmptyText(getString(R.string.no_quanoto_msg));
            loadingView.setEmptyView(emptyLayout);

            // reload creates the adapter, so it must run before the listener assignments below,
            // which dereference adapter.
            reload();

            // These listeners are set only once, here; later reloads copy them from the old
            // adapter onto the new one.
            adapter.replyListener = new MessageAdapter.ReplyListener() {
                @Override
                public void onReplyClick(NewDiscoveryExtraData replyUserInfo) {
                    replyTarget = replyUserInfo;
                    replyBox.setHint(getString(R.string.interactive_message_reply_at, replyUserInfo.getNickName()));
                    // 统计
                    dotBuilder.attributeMap.put("ID", "互动消息");
                    dotBuilder.attributeMap.put("zone", "回复");
                    dotBuilder.attributeMap.put("actionType", "点击");
                    dotBuilder.clickDot("messageBoxPage");
                    // END 统计

                    replyContainer.setVisibility(View.VISIBLE);
                    KeyboardUtils.showKeyboard(replyBox);
                }
            };
            // Resets pageSize to 10 and remembers the clicked row so onError can put it back if
            // this fetch fails.
            adapter.loadMoreListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageSize = 10;
                    replyTargetView = v;
                    loadMessages();
                }
            };
            // Closing the panel also clears the box, so any unsent draft is discarded.
            adapter.hideReplyListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyContainer.isShown()) {
                        KeyboardUtils.hideKeyboard(InteractiveMessageActivity.this);
                        replyBox.setText("");
                        replyContainer.setVisibility(View.GONE);
                    }
                }
            };
            pullListView.setOnEndOfListListener(endOfListListener);
            pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Any change of scroll state closes the reply panel and discards the typed
                    // text.
                    if (replyContainer.isShown()) {
                        KeyboardUtils.hideKeyboard(InteractiveMessageActivity.this);
                        replyBox.setText("");
                        replyContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // intentionally blank
                }
            });

            sendButton.setOnClickListener(this);
            replyContainer.setOnClickListener(this);
            loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                @Override
                public void onRetry() {
                    // A retry runs the whole reload, including the network and login checks.
                    reload();
                }
            });
            replyBox.addTextChangedListener(new TextWatcher() {
                // Holds the last text that was exactly 200 characters, used to roll back an edit
                // that goes over the limit.
                private String lastValidText;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Intentionally blank
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Intentionally blank
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        int length = s.toString().trim().length();
                        // Text made only of spaces leaves the button disabled because the length
                        // is measured after trimming.
                        sendButton.setEnabled(length > 0);
                        if (s.length() == 200) {
                            lastValidText = s.toString();
                        } else if (s.length() > 200) {
                            ToastUtils.showToast(getString(R.string.interactive_message_reply_no_more_than_200));
                            replyBox.setText(TextUtils.isEmpty(lastValidText) ?
                                    replyBox.getText().subSequence(0, 200) : lastValidText);
                            replyBox.setSelection(200);
                        }
                    }
                }
            });
            replyBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME_NULL covers the Enter key. Returning true consumes every editor action,
                    // so other actions such as "done" do nothing here.
                    switch (actionId) {
                        case EditorInfo.IME_NULL:
                        case EditorInfo.IME_ACTION_SEND:
                            // Unlike the send button path, this path checks for non-empty trimmed
                            // text itself.
                            if (replyTarget != null && !replying && !TextUtils.isEmpty(replyBox.getText().toString().trim())) {
                                progressDialog = DialogUtils.showProgressDialog(InteractiveMessageActivity.this, getString(R.string.load_label));
                                sendReply(replyTarget.getActivityId(), replyTarget.getCommentId(), replyBox.getText().toString().trim());
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interactive_message_tv_send_btn:
                // Empty text is not checked here; this relies on the watcher keeping the button
                // disabled while the trimmed text is empty.
                if (replyTarget != null && !replying) {
                    progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.load_label));
                    sendReply(replyTarget.getActivityId(), replyTarget.getCommentId(), replyBox.getText().toString().trim());
                }
                break;
        }
    }

    public final void reload() {
        // Clearing the cursor and the count makes the next fetch start again from the first page.
        messageId = null;
        loadedCount = 0;
        // 可以查看的推送消息的个数
        totalCount = messageBox.getStrongHintNum() + messageBox.getWeakHintNum();
        // Example: 3 strong plus 4 weak hints give totalCount 7 and pageSize 7. A total of 15
        // gives pageSize 10, and a total of 0 also gives pageSize 10.
        if ((totalCount > 10) || (totalCount == 0)) {
            pageSize = 10;
        } else {
            pageSize = totalCount;
        }
        // The old adapter's listeners move to the new one, so a reload after login or a retry
        // keeps reply and load-more working. On the first call there is no old adapter, and
        // onCreate assigns the listeners afterwards.
        MessageAdapter oldAdapter = adapter;
        adapter = new MessageAdapter(this, totalCount);
        if (oldAdapter != null) {
            adapter.replyListener = oldAdapter.replyListener;
            adapter.loadMoreListener = oldAdapter.loadMoreListener;
            adapter.hideReplyListener = oldAdapter.hideReplyListener;
        }
        listView.setAdapter(adapter);
        // The list stays hidden until a fetch succeeds; onSuccess makes it visible.
        listView.setVisibility(View.GONE);
        messageLoader = new MessageApi();
        loadingView.showLoadingLayout();
        // When offline, no request is made; the loading view stays visible and its retry listener
        // runs reload again.
        if (!NetworkUtils.isNetworkAvailable()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
            ToastUtils.showToast(getString(R.string.no_network_toast));
        } else {
            if (!LoginUtils.isLoggedIn(this)) {
                loadingView.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so the inflated login view is cached and
                // reused on later reloads.
                if (loginView == null) {
                    loginView = loginStub.inflate();
                }
                loginView.setVisibility(View.VISIBLE);
                loginView.findViewById(R.id.message_login_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(InteractiveMessageActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 10012 is matched in onActivityResult, where RESULT_OK
                        // reloads the list.
                        startActivityForResult(intent, 10012);
                    }
                });
            } else {
                loadMessages();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10012:
                if (RESULT_OK == resultCode) {
                    reload();
                }
                break;
        }
    }

    @Override
    public final String getPageName() {
        return "messageBoxInteractionPage";
    }

    private PullToRefreshBase.OnEndOfListListener endOfListListener = new PullToRefreshBase.OnEndOfListListener() {
        @Override
        public void onEnd() {
            // Fetches only when paging hasn't ended, the server reported more data and no fetch is
            // already running.
            if (!endReached && !noMoreData && !loadingMore) {
                loadingMore = true;
                footerView.loadMore();
                // Example: totalCount 25 and loadedCount 20 leave 5, so the page size becomes 5.
                // When 10 or more remain, or nothing remains, pageSize keeps its current value.
                if (totalCount > loadedCount) {
                    int left = totalCount - loadedCount;
                    if (left < 10) {
                        pageSize = left;
                    }
                }
                loadMessages();
            }
        }
    };

    /**
     * Fetches one page of the box's type from the current cursor with the current pageSize; all
     * state updates happen in the callbacks.
     */
    final void loadMessages() {
        messageLoader.fetchMessages(messageBox.getBoxType(), messageId, pageSize, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                final CommonMessageList commonMessageList = (CommonMessageList) result;
                replyTargetView = null;
                listView.setVisibility(View.VISIBLE);
                if (loginView != null && loginView.isShown()) {
                    loginView.setVisibility(View.GONE);
                }
                // 当有数据返回时候发出消息, 减去当前未读消息数量
                if (messageBox != null && messageCount != null) {
                    // The posted counts are the overall strong and weak counts minus this box's
                    // counts, stamped with the current time shifted by
                    // InitializationAppInfo.sDiffTime.
                    MsgEvent.postMessageNum(messageCount.getStrongHintMessageNum()
                                    - messageBox.getStrongHintNum(),
                            messageCount.getWeakHintMessageNum() - messageBox.getWeakHintNum(),
                            System.currentTimeMillis() + InitializationAppInfo.sDiffTime, 4);
                }
                noMoreData = (commonMessageList.getHasMore() == 0);
                messageId = commonMessageList.getMessageId();
                // When a page comes back empty and the adapter has rows, the method returns early
                // after the footer handling. When the adapter has no rows, it shows the empty
                // layout and continues to the shared checks below.
                if (CollectionUtils.isEmpty(commonMessageList.getMessageList())) {
                    if (adapter.getCount() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showEmpty();
                    } else {
                        // 针对已经达到默认分页后情况
                        if (loadedCount >= totalCount && noMoreData) {
                            // Reached when every expected message has loaded and the server also
                            // says nothing is left.
                            adapter.noMore = false;
                            adapter.notifyDataSetChanged();
                        }
                        loadingMore = false;
                        if (noMoreData) {
                            endReached = true;
                            footerView.finish();
                        } else if (adapter.getCount() == 0) {
                            loadingView.showEmpty();
                            footerView.finish();
                        }
                        return;
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                    // loadedCount counts what the server returned, which can be more than
                    // pageSize, so it may pass totalCount.
                    loadedCount += commonMessageList.getMessageList().size();
                    adapter.addMessages(commonMessageList.getMessageList());
                }
                // Example: totalCount 7 and a first page of 7 with hasMore still set. The adapter
                // gets noMore set to true, and end-of-list paging and the footer are removed.
                if ((totalCount == loadedCount) && (totalCount != 0) && !noMoreData) {
                    adapter.noMore = true;
                    pullListView.setOnEndOfListListener(null);
                    listView.removeFooterView(footerView);
                } else if (loadedCount > totalCount) {
                    adapter.noMore = false;
                    listView.removeFooterView(footerView);
                    listView.addFooterView(footerView);
                    pullListView.setOnEndOfListListener(endOfListListener);
                }
                loadingMore = false;
                if (noMoreData) {
                    endReached = true;
                    footerView.finish();
                } else if (adapter.getCount() == 0) {
                    loadingView.showEmpty();
                    footerView.finish();
                }
            }

            @Override
            public void onError(int errorCode, final String message) {
                loadingMore = false;
                // A failure with no rows shown puts the loading view back into its loading state;
                // rows that are already shown stay as they are.
                if (adapter.getCount() == 0) {
                    loadingView.showLoading();
                }
                ToastUtils.showToast(message);
                // The clicked load-more row is restored only after all expected messages have
                // loaded and a row was actually clicked.
                if (loadedCount >= totalCount && replyTargetView != null) {
                    // 加载失败时恢复"加载更多"条目, 以便重试
                    MessageAdapter messageAdapter = adapter;
                    View moreView = replyTargetView;
                    // The row's tag must be a LoadMoreHolder. Its icon and text are shown again,
                    // and it gets a fresh click listener wrapping the current adapter's
                    // loadMoreListener.
                    MessageAdapter.LoadMoreHolder holder = (MessageAdapter.LoadMoreHolder) moreView.getTag();
                    if (holder != null) {
                        holder.progressView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.textView.setVisibility(View.VISIBLE);
                        moreView.setOnClickListener(new MessageAdapter.LoadMoreClickListener(moreView, holder,
                                messageAdapter.loadMoreListener));
                    }
                    replyTargetView = null;
                }
            }
        });
    }

    private void sendReply(long activityId, long commentId, String content) {
        // Set before the request is built; both callbacks clear it, and they also dismiss the
        // progress dialog that the callers opened.
        replying = true;
        MessageApi api = messageLoader;
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // On success the panel closes, the text is cleared and replyTarget is reset, so
                // the next reply needs a new reply tap. On error the text and target stay, so the
                // user can send again.
                replying = false;
                KeyboardUtils.hideKeyboard(InteractiveMessageActivity.this);
                replyBox.setText("");
                replyContainer.setVisibility(View.GONE);
                DialogUtils.dismissProgressDialog(progressDialog);
                ToastUtils.showToast(getString(R.string.interactive_message_reply_success));

                // 统计成功次数
                dotBuilder.attributeMap.put("ID", "互动消息");
                dotBuilder.attributeMap.put("zone", "回复");
                dotBuilder.attributeMap.put("actionType", "发送");
                dotBuilder.clickDot("messageBoxPage");
                // END 统计
                replyTarget = null;
            }

            @Override
            public void onError(int errorCode, String message) {
                replying = false;
                DialogUtils.dismissProgressDialog(progressDialog);
                ToastUtils.showToast(message);
            }
        };
        HttpRequests request = new HttpRequests();
        Map<String, String> params = new HashMap<>();
        // The IDs are sent as decimal strings, together with the trimmed reply text.
        params.put("activityId", String.valueOf(activityId));
        params.put("targetCommentId", String.valueOf(commentId));
        params.put("content", content);
        // The response is handled by MessageApi.ReplyResponseListener, which passes the result to
        // the callback above through the activity's shared messageLoader.
        request.post(ApiConfig.HOST, "/api/user/message/comment/reply", params, RequestHeaders.buildCommonHeaders(),
                "/api/user/message/comment/reply", new MessageApi.ReplyResponseListener(api, callback));
    }
}
