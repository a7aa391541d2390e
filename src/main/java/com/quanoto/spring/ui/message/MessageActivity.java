/*
 * Shows the user's message boxes in a list, loading them from the server only when the network is
 * up and the user is logged in; otherwise it shows a no-network state or an inflated login prompt.
 * Each successful load replaces the adapter's list and sums the boxes' hint counts into a
 * MessageCount. That count is posted through MsgEvent and handed to the detail screens. Reloads
 * happen on retry, on return from login, on every resume after the first, and after a chat result
 * marks all messages read, while push events from the event bus update the adapter's separate push
 * data.
 */
package com.quanoto.spring.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.MessageApi;
import com.quanoto.spring.helper.MessageApiCallback;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.event.MsgEvent;
import com.quanoto.spring.model.event.PushEvent;
import com.quanoto.spring.model.message.AppMessageBoxView;
import com.quanoto.spring.model.message.MessageBoxList;
import com.quanoto.spring.model.message.MessageCount;
import com.quanoto.spring.model.message.push.AppMessageBoxList4Push;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.message.adapter.MessageBoxAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 消息中心页面
 */
public class MessageActivity extends BaseActivity {

    private MessageApi messageBoxService;
    private MessageBoxAdapter adapter;

    /**
     * Inflated at most once, because a ViewStub can only be inflated a single time; the result is
     * kept in loginView, and later calls only toggle its visibility.
     */
    private ViewStub loginStub;
    private View loginView;
    private ListView messageList;
    private LoadingView loadingView;

    /**
     * Skips the reload on the first onResume, because onCreate has already started a load through
     * checkStateAndLoad.
     */
    private boolean firstResume = true;
    /**
     * True while markAllRead is pending after a chat result, so onResume does not start a second
     * load; the markAllRead callbacks reset it after reloading. This relies on Android delivering
     * onActivityResult before onResume.
     */
    private boolean leftChat;

    /**
     * Latest totals built by postMessageCount; stays null until a non-empty list has loaded, and
     * is passed as is to the detail screens.
     */
    MessageCount messageCount;

    /** Opens the message centre. */
    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        HeaderBar bar = (HeaderBar) findViewById(R.id.message_center_hb_header_bar);
        bar.setTitle(getString(R.string.msg_center));
        bar.updateFunctionVisibility(true);

        loginStub = (ViewStub) findViewById(R.id.message_center_vs_login_stub);
        messageList = (ListView) findViewById(R.id.message_center_lv_message_list);
        loadingView = (LoadingView) findViewById(R.id.message_center_lv_loading_view);
        EmptyView emptyLayout = new EmptyView(MessageActivity.this);
        emptyLayout.setEmptyImage(R.drawable.no_message);
        emptyLayout.setNoUsedEmptyText(getString(R.string.no_quanoto_msg));
        loadingView.setEmptyView(emptyLayout);
        // Retry goes straight to loadMessageBoxes, without the login check in checkStateAndLoad.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                loadMessageBoxes();
            }
        });
        loadingView.showLoadingLayout();

        messageBoxService = new MessageApi();

        adapter = new MessageBoxAdapter(this);
        messageList.setAdapter(adapter);
        // Box type 2 opens the box's link URL with request code 10013, whose result
        // onActivityResult handles; type 4 opens the interactive screen; every other type opens
        // the common screen, and both get the current messageCount.
        adapter.onItemClickListener = new MessageBoxAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AppMessageBoxView messageBox) {
                switch (messageBox.getBoxType()) {
                    case 2:
                        ActivityUtils.openUrl(MessageActivity.this, messageBox.getLinkUrl(), 10013, false);
                        break;
                    case 4:
                        InteractiveMessageActivity.start(MessageActivity.this, messageBox, messageCount);
                        break;
                    default:
                        CommonMessageActivity.start(MessageActivity.this, messageBox, messageCount);
                }
            }
        };

        checkStateAndLoad();
        // Pairs with the unregister in onDestroy; while registered, PushEvents reach
        // onEventMainThread.
        HTApplication.getEventBus().register(this);
    }

    /**
     * Checks run in order: no network first, then not logged in, and only then a load, so an
     * offline, logged-out user sees the offline state rather than the login prompt.
     */
    private void checkStateAndLoad() {
        if (!NetworkUtils.isNetworkAvailable()) {
            loadingView.showLoading();
            adapter.clear();
            messageList.setVisibility(View.GONE);
            ToastUtils.show(getString(R.string.no_network_toast));
        } else if (!LoginUtils.isLoggedIn(MessageActivity.this)) {
            loadingView.setVisibility(View.GONE);
            adapter.clear();
            messageList.setVisibility(View.GONE);
            if (loginView == null) {
                loginView = loginStub.inflate();
            }
            loginView.setVisibility(View.VISIBLE);
            View messageLoginTv = loginView.findViewById(R.id.message_login_tv);
            // Set again on each pass, replacing the earlier listener; login is started for result
            // 10012 so onActivityResult can rerun this check.
            messageLoginTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
                    intent.putExtra("login_trigger", "login_trigger_message_center");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 10012);
                }
            });
        } else {
            loadMessageBoxes();
        }
    }

    /**
     * Null or empty input posts a null count and leaves messageCount unchanged. Otherwise weak and
     * strong hint numbers are summed, and the timestamp is the largest non-null current time,
     * starting from 0. For boxes with weak 1 and 2, strong 0 and 3, and times 100 and null, the
     * result is weak 3, strong 3, time 100.
     */
    public void postMessageCount(List<AppMessageBoxView> list) {
        if (CollectionUtils.isEmpty(list)) {
            MsgEvent.postMessageNum(null);
        } else {
            MessageCount count = new MessageCount();
            int weakNum = 0;
            int strongNum = 0;
            long time = 0;
            for (AppMessageBoxView view : list) {
                weakNum += view.getWeakHintNum();
                strongNum += view.getStrongHintNum();
                Long temp = view.getCurrentTime();
                if (temp != null && time < temp) {
                    time = temp;
                }
            }
            count.setTimeStamp(time);
            count.setWeakHintMessageNum(weakNum);
            count.setStrongHintMessageNum(strongNum);
            count.setFrom(3);
            messageCount = count;
            MsgEvent.postMessageNum(count);
        }
    }

    /**
     * Posts with empty parameters and the common headers, and MessageApiCallback relays the
     * response to the callback below. A failure toasts the message, puts loadingView in its
     * loading state and posts a null count. An empty success shows the empty view without posting
     * a count.
     */
    public void loadMessageBoxes() {
        MessageApi service = messageBoxService;
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.show(msg);
                loadingView.showLoading();
                postMessageCount(null);
            }

            @Override
            public void onSuccess(Object result) {
                List<AppMessageBoxView> data = ((MessageBoxList) result).getMessageBoxList();
                if (loginView != null) {
                    loginView.setVisibility(View.GONE);
                }
                if (CollectionUtils.isEmpty(data)) {
                    adapter.clear();
                    messageList.setVisibility(View.GONE);
                    loadingView.showEmpty();
                } else {
                    loadingView.setVisibility(View.GONE);
                    messageList.setVisibility(View.VISIBLE);
                    adapter.messageBoxes = data;
                    adapter.notifyDataSetChanged();
                    postMessageCount(data);
                }
            }
        };
        HttpRequests request = new HttpRequests();
        HashMap<String, String> params = new HashMap<>();
        request.post(ApiConfig.HOST, "/api/user/messageBox?V300", params, RequestHeaders.buildCommonHeaders(),
                "/api/user/messageBox?V300", new MessageApiCallback(service, callback));
    }

    @Override
    public String getPageName() {
        return "messagePage";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10012:
                    checkStateAndLoad();
                    break;
                case 10013:
                    // The chat counts as left when the leave extra is true or chat_status equals
                    // 3; the default of 2 keeps a missing extra from matching. Either markAllRead
                    // outcome reloads the boxes and clears leftChat.
                    if (data != null) {
                        leftChat = data.getBooleanExtra("leave", false);
                        leftChat |= data.getIntExtra("chat_status", 2) == 3;
                        if (leftChat) {
                            MessageApi.markAllRead(new ResponseCallbacks.ResultCallback() {
                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    loadMessageBoxes();
                                    leftChat = false;
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    loadMessageBoxes();
                                    leftChat = false;
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from a detail screen, reload only when logged in and no
        // markAllRead is pending.
        if (firstResume) {
            firstResume = false;
        } else {
            if (!leftChat && LoginUtils.isLoggedIn(this)) {
                loadMessageBoxes();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Delivered by the event bus on the main thread. Null push data is ignored; otherwise it goes
     * into the adapter's push field, separate from messageBoxes, and the list is redrawn.
     */
    public void onEventMainThread(PushEvent eventSender) {
        AppMessageBoxList4Push data = eventSender.getAppMessageBoxList4Push();
        if (data != null) {
            adapter.pushMessageBoxes = data;
            adapter.notifyDataSetChanged();
        }
    }
}
