/*
 * Runs the online customer-service chat screen. An HTTP init request loads the last session's
 * messages and the socket host, then a socket is opened whose events move mChatState from
 * Unconnected through Connecting, Queuing and Talking to Completed. OkHttp callbacks, socket
 * listeners, upload callbacks and a repeating timer all only post Messages to MessageHandler,
 * which calls the matching on* method on the main thread where the message list and views are
 * changed. Outgoing messages move from status 1 (sending) to 2 when the server echoes their id, or
 * to 3 when onCheckMessage finds them older than TIME_OUT_SEND. The setup order is fixed: onCreate
 * builds the views, then the adapter, then the listeners, and only then starts the init request.
 */
package com.netease.kchatsdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cloud.nos.android.core.CallRet;
import com.netease.kchatsdk.adapter.MessageListAdapter;
import com.netease.kchatsdk.config.SdkData;
import com.quanoto.R;
import com.netease.kchatsdk.listener.KeyboardChangeListener;
import com.netease.kchatsdk.listener.OnImageClickListener;
import com.netease.kchatsdk.listener.OnLoadingListener;
import com.netease.kchatsdk.listener.OnResendListener;
import com.netease.kchatsdk.listener.OnViewImageListener;
import com.netease.kchatsdk.model.AfterSaleItem;
import com.netease.kchatsdk.model.ChatState;
import com.netease.kchatsdk.model.MessageItem;
import com.netease.kchatsdk.model.OrderItem;
import com.netease.kchatsdk.network.Http;
import com.netease.kchatsdk.network.SocketIO;
import com.netease.kchatsdk.network.Url;
import com.netease.kchatsdk.util.Commons;
import com.netease.kchatsdk.util.ConvertUtil;
import com.netease.kchatsdk.util.DialogUtil;
import com.netease.kchatsdk.util.JumpUtil;
import com.netease.kchatsdk.util.LogUtil;
import com.netease.kchatsdk.util.NetworkUtil;
import com.netease.kchatsdk.util.TokenUtil;
import com.netease.kchatsdk.util.UploadUtil;
import com.netease.kchatsdk.widget.AfterSalePopupWindow;
import com.netease.kchatsdk.widget.OrdersPopupWindow;
import com.netease.kchatsdk.widget.SdkSwipeRefreshLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the click listener for every title and input button, and as the pull-to-refresh
 * listener that loads older history into the top of the list.
 */
public class OnLineActivity extends BaseActivity implements View.OnClickListener,
        SdkSwipeRefreshLayout.OnRefreshListener {

    private final String TAG = LogUtil.makeLogTag(OnLineActivity.class);
    /**
     * Permission request codes 17 and 18 only tell onRequestPermissionsResult whether to resume
     * picking or taking a photo. They are separate from the activity-result codes 1 to 4 handled
     * in onActivityResult.
     */
    final int REQUEST_CODE_PICK = 17;
    final int REQUEST_CODE_TAKE = 18;

    private ListView mMessageListView;
    private EditText mContentEditText;
    private TextView mTitleTipsTextView;
    private Button mRightButton;
    private RelativeLayout mTitleTipsLayout;
    private LinearLayout mOptionLayout;
    private LinearLayout mQuestionsLayout;
    private ImageView mMoreImageView, mSendImageView;
    private MessageListAdapter mAdapter;

    /**
     * Backing list for mAdapter, created in initData. Every change made here on the main thread is
     * followed by a notifyDataSetChanged call so the list view matches it.
     */
    private List<MessageItem> mMessageList;
    private SocketIO mSocketIO;
    /**
     * Starts as Unconnected. doAfterGetInitData sets Connecting; onSocketConnected and onQueueCall
     * set Queuing; onChatStartCall sets Talking; onChatEndCall and leaving the queue set
     * Completed; the socket error, timeout and disconnect handlers go back to Unconnected.
     */
    private ChatState mChatState = ChatState.Unconnected;
    /**
     * Last "show_limit" from a queue event (default 20). It is passed with mWaitingCount to
     * ConvertUtil.convertQueueNumber when building the canned queue reply.
     */
    private int mShowLimit;
    private SdkSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Built during field initialisation, which runs on the thread creating the activity. A
     * no-argument Handler binds to that thread's Looper, so posted messages are handled on the
     * main thread.
     */
    private MessageHandler mMessageHandler = new MessageHandler(this);
    /**
     * Id of the last "lastCdr" record received from init or history. It is sent with each history
     * request and replaced by the id in the reply, so each pull asks relative to the record loaded
     * last.
     */
    private int mCdrId = 0;
    /**
     * Last queue position from a code-1 queue event. Used only to format the queue text of the
     * random auto reply.
     */
    private int mWaitingCount = 0;
    /**
     * Pull-to-refresh header. showTipHeader and showLoadingHeader switch it between the
     * pull/release hint with its arrow and the spinning loading state.
     */
    private View mLoadingHeader;
    /**
     * Created in initData and given a repeating check task in doAfterGetInitData. onDestroy
     * cancels it and sets it to null, so a later doAfterGetInitData skips scheduling.
     */
    private Timer mCheckTimer;
    /**
     * Both the first delay and the period of the check task, in milliseconds. A timed-out message
     * is therefore marked failed at most about one second after TIME_OUT_SEND passes.
     */
    private static final int INTERVAL_CHECK = 1000;
    /**
     * Set when takePhoto hands control to the host's camera listener. onStop reads it to skip
     * leaving the socket for that one stop, then clears it.
     */
    private boolean mJumpOutOfApp = false;
    private static final int MESSAGE_CHECK = 0;

    /**
     * nextInt(2) gives 0 or 1. A 1 adds the plain canned reply. A 0 adds the reply formatted with
     * the queue text, which is built from mWaitingCount and mShowLimit.
     */
    private void addAutoMessage() {
        String queueText = ConvertUtil.convertQueueNumber(mWaitingCount, mShowLimit);
        Random random = new Random();
        int result = random.nextInt(2);
        String message;
        if (result > 0) {
            message = getResources().getString(R.string.sdk_auto_message_1);
        } else {
            message = getResources().getString(R.string.sdk_auto_message_2, queueText);
        }
        addAutoMessage(message);
    }

    /**
     * Builds a local type-0 item marked autoMessage. onMessageCall's duplicate-by-time check skips
     * autoMessage items, so these local lines never hide an incoming server message.
     */
    private void addAutoMessage(String content) {
        MessageItem messageItem = new MessageItem();
        messageItem.text = content;
        messageItem.type = 0;
        messageItem.autoMessage = true;
        addMessageToList(messageItem);
    }

    /**
     * Inserts at a fixed index, without the time-flag rule or the scroll of the single-argument
     * version. onInitSucceed uses it to place history rows in server order at the top.
     */
    private void addMessageToList(int position, MessageItem messageItem) {
        if (messageItem != null) {
            mMessageList.add(position, messageItem);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end. The new item's isShowTime is copied from the previous last item's
     * isChatStart, so only the first message after a chat-start notice shows its time. Then the
     * list scrolls to the bottom.
     */
    private void addMessageToList(MessageItem messageItem) {
        if (messageItem != null) {
            if (mMessageList.size() > 0) {
                MessageItem lastMessage = mMessageList.get(mMessageList.size() - 1);
                messageItem.isShowTime = lastMessage.isChatStart;
            }
            mMessageList.add(messageItem);
            mAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * Keeps at most one live queue row: the first type-8 item with waitCount above 0 is updated in
     * place. If a queue row's count had dropped to 0 it no longer matches, and the next update
     * appends a new row instead.
     */
    private void addOrUpdateQueueMessage(int newCount, int showLimit, int timeLimit) {
        if (mMessageList == null || mAdapter == null) return;
        boolean found = false;
        for (MessageItem messageItem : mMessageList) {
            // 8: queue message
            if (messageItem.type == 8 && messageItem.waitCount > 0) {
                messageItem.waitCount = newCount;
                messageItem.showLimit = showLimit;
                messageItem.timeLimit = timeLimit;
                found = true;
                break;
            }
        }
        if (!found) {
            // Appended directly instead of through addMessageToList, so it skips the time-flag
            // rule. The auto message added below scrolls the list.
            MessageItem messageItem = new MessageItem();
            messageItem.type = 8;
            messageItem.waitCount = newCount;
            messageItem.showLimit = showLimit;
            messageItem.timeLimit = timeLimit;
            mMessageList.add(messageItem);
        }
        mAdapter.notifyDataSetChanged();
        // The "now queuing" auto reply is added only when a queue row is first created, so later
        // count updates just refresh the existing row.
        if (!found) {
            addAutoMessage(getResources().getString(R.string.sdk_queuing_auto_message));
        }
    }

    /**
     * Guard used before any call on mSocketIO. When no socket exists it shows the init-error
     * dialog and returns false: retry restarts the whole init request, quit stores the result and
     * closes the screen.
     */
    private boolean checkSocket() {
        if (mSocketIO == null) {
            DialogUtil.showAlertDialog(this, R.string.sdk_init_error_tips, R.string.sdk_retry, R.string.sdk_quit,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getInitData();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResultIntent();
                            OnLineActivity.this.finish();
                        }
                    });
            return false;
        } else return true;
    }

    /**
     * Runs after a successful init. It returns at once while the activity is finishing so no
     * socket is opened for a closing screen. An existing socket has its listeners removed before
     * it is disconnected and replaced.
     */
    private void doAfterGetInitData() {
        if (isFinishing()) return;
        if (mSocketIO != null) {
            removeSocketListener();
            mSocketIO.disconnect();
        }
        // If building the URL or socket throws, the error is only logged and mSocketIO keeps its
        // previous value. On the first run that value is null, so checkSocket below shows the
        // init-error dialog.
        try {
            mSocketIO = new SocketIO(Url.getSocketIOUrl(SdkData.getSocketHost()));
        } catch (URISyntaxException e) {
            LogUtil.i(TAG, e.getMessage());
        }
        // The order matters: listeners are attached before connect() so the connect event can
        // reach onSocketConnected. The state becomes Connecting, which makes sendMessage refuse to
        // send until the queue is joined.
        if (checkSocket()) {
            setSocketListener();
            mSocketIO.connect();
            updateTips("正在连接...");
            mChatState = ChatState.Connecting;
            if (mCheckTimer != null) {
                // Timer.schedule throws IllegalStateException if the timer was already cancelled;
                // that case is caught and logged here.
                try {
                    // Runs on the Timer's own thread and only posts MESSAGE_CHECK, so
                    // onCheckMessage touches the list on the main thread.
                    mCheckTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = mMessageHandler.obtainMessage();
                            message.what = MESSAGE_CHECK;
                            mMessageHandler.sendMessage(message);
                        }
                    }, INTERVAL_CHECK, INTERVAL_CHECK);
                } catch (Exception e) {
                    LogUtil.i(TAG, e.toString());
                }
            }
        }

    }

    /**
     * Asks for the history before mCdrId. A body that fails to parse still posts SUCCEED with a
     * null obj; onGetHistorySucceed(null) then ends the refresh and shows the "no more history"
     * toast.
     */
    private void getChatHistoryData() {
        Http.enqueueRequest(Url.getUrlGetChatHistory(SdkData.getToken(), mCdrId),
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = mMessageHandler.obtainMessage();
                        message.what = MESSAGE_GET_HISTORY_FAILED;
                        mMessageHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Message message = mMessageHandler.obtainMessage();
                        // Unsuccessful responses are closed here because their body is never read.
                        // On success, body().string() reads the body and closes it.
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) response.close();
                            message.what = MESSAGE_GET_HISTORY_FAILED;
                        } else {
                            message.what = MESSAGE_GET_HISTORY_SUCCEED;
                            try {
                                message.obj = new JSONObject(response.body().string());
                            } catch (Exception e) {
                                LogUtil.e(TAG, e.toString());
                            }
                        }
                        mMessageHandler.sendMessage(message);
                    }
                });
    }

    /**
     * The same callback pattern as getChatHistoryData. A network failure or non-2xx status posts
     * INIT_FAILED. A 2xx body that does not parse as JSON reaches onInitSucceed as null, which
     * also ends in showInitError. The loading dialog is hidden by both handlers.
     */
    private void getInitData() {
        Http.enqueueRequest(Url.getInitUrl(SdkData.getToken()), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = mMessageHandler.obtainMessage();
                message.what = MESSAGE_GET_INIT_FAILED;
                mMessageHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = mMessageHandler.obtainMessage();
                if (response == null || !response.isSuccessful()) {
                    if (response != null) response.close();
                    message.what = MESSAGE_GET_INIT_FAILED;
                } else {
                    message.what = MESSAGE_GET_INIT_SUCCEED;
                    try {
                        message.obj = new JSONObject(response.body().string());
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                }
                mMessageHandler.sendMessage(message);
            }
        });
        showLoadingDialog(true);
    }

    /**
     * Uses the input field's window token, so the keyboard is closed even when another view has
     * focus.
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && mContentEditText != null) {
            manager.hideSoftInputFromWindow(mContentEditText.getWindowToken(), 0);
        }
    }

    /**
     * Static so it works for any activity. It does nothing when no view has focus, and
     * HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
     */
    public static void hideKeyboardIfActive(Activity activity) {
        if (null == activity) return;
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null && manager.isActive()) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void hideRightButton() {
        if (mRightButton != null) mRightButton.setVisibility(View.GONE);
    }

    /**
     * Must run after initView because it attaches the adapter to mMessageListView. The check timer
     * is created here but only scheduled once the socket is set up.
     */
    private void initData() {

        mCheckTimer = new Timer();
        mMessageList = new ArrayList<>();
        mAdapter = new MessageListAdapter(this, mMessageList);
        mMessageListView.setAdapter(mAdapter);
        mAdapter.setOnResendListener(new OnResendListener() {
            @Override
            public void onResend(MessageItem messageItem) {
                if (messageItem != null) {
                    messageItem = new MessageItem(messageItem);
                    sendMessage(messageItem, true);
                }
            }

            @Override
            public void onRetry(final MessageItem messageItem) {
                if (messageItem == null) return;
                int message_id = R.string.sdk_retry_message;
                switch (messageItem.type) {
                    case 3: // image
                        message_id = R.string.sdk_retry_image;
                        break;
                    case 4: // after sale
                        message_id = R.string.sdk_retry_after_sale;
                        break;
                    case 5: // order
                        message_id = R.string.sdk_retry_order;
                        break;
                    default:
                        break;
                }
                DialogUtil.showAlertDialog(OnLineActivity.this, message_id, R.string.sdk_resend, R.string.sdk_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendMessage(messageItem, false);
                            }
                        });
            }
        });
        // Lets the adapter close the keyboard and option panel and show or hide the shared loading
        // dialog, for example while it handles a tap on a card.
        mAdapter.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void hideKeyboard() {
                hideKeyboardIfActive(OnLineActivity.this);
                mOptionLayout.setVisibility(View.GONE);
            }

            @Override
            public void hideLoading() {
                hideLoadingDialog();
            }

            @Override
            public void showLoading() {
                showLoadingDialog(false);
            }
        });
        mAdapter.setOnImageClickListener(new OnImageClickListener() {
            // Builds the image gallery from every message that has a valid URL, preferring
            // imageUrlBig over imageUrl. index is the gallery size at the moment the clicked item
            // is reached. Example: [text, imgA, text, imgB clicked] gives items [A, B] and index
            // 1.
            @Override
            public void onClick(View view, MessageItem messageItem) {
                OnViewImageListener listener = SdkData.getOnViewImageListener();
                if (listener != null && messageItem != null) {
                    ArrayList<String> items = new ArrayList<>();
                    int index = 0;
                    for (MessageItem item : mMessageList) {
                        if (item == messageItem) {
                            index = items.size();
                        }
                        if (Url.verifyURL(item.imageUrlBig)) {
                            items.add(item.imageUrlBig);
                        } else if (Url.verifyURL(item.imageUrl)) {
                            items.add(item.imageUrl);
                        }
                    }
                    // A clicked item without a valid URL can leave index one past the end. It is
                    // then clamped to the last image, or to 0 when the gallery is empty; the empty
                    // list is still passed on.
                    if (index >= items.size()) {
                        index = Math.max(items.size() - 1, 0);
                    }
                    listener.onClick(OnLineActivity.this, items, index);
                }
            }
        });
    }

    private void initListener() {
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        findViewById(R.id.tv_ticket).setOnClickListener(this);
        findViewById(R.id.tv_after_sales).setOnClickListener(this);
        findViewById(R.id.iv_my_ticket).setOnClickListener(this);
        findViewById(R.id.iv_upload_image).setOnClickListener(this);
        findViewById(R.id.iv_take_photos).setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mMoreImageView.setOnClickListener(this);
        mSendImageView.setOnClickListener(this);
        mContentEditText.setOnClickListener(this);
        mTitleTipsLayout.setOnClickListener(this);
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Swaps the two action buttons by text state. Empty input shows the "more" button and
            // hides send; any text does the reverse.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    mMoreImageView.setVisibility(s.toString().isEmpty() ? View.VISIBLE : View.GONE);
                    mSendImageView.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Touching the message area closes the keyboard and the option panel.
        mSwipeRefreshLayout.setOnTargetTouchListener(new SdkSwipeRefreshLayout.OnTargetTouchListener() {
            @Override
            public void onTouch(View child, MotionEvent event) {
                hideKeyboard();
                mOptionLayout.setVisibility(View.GONE);
            }
        });
        // When the keyboard opens, the list jumps to the newest message. Any keyboard change
        // dismisses popups the adapter has open.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    scrollToBottom();
                }
                if (mAdapter != null) {
                    mAdapter.dismissPopupWindow();
                }
            }
        });
        // Only the IME send action sends. Returning true for every action means other editor
        // actions are consumed as well.
        mContentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendPressed();
                }
                return true;
            }
        });
    }

    /**
     * The right title button stays hidden until a queue or chat event calls showRightButton. The
     * header starts in the pull-to-load hint state.
     */
    private void initView() {
        TextView titleTextView = findViewById(R.id.tv_title_bar_title);
        titleTextView.setText(getResources().getString(R.string.sdk_gm_online));
        mRightButton = findViewById(R.id.btn_title_bar_right);
        mRightButton.setText(getResources().getString(R.string.sdk_stop_service));
        mRightButton.setVisibility(View.GONE);
        mTitleTipsLayout = findViewById(R.id.rl_title_tips);
        mTitleTipsTextView = findViewById(R.id.tv_title_tips);
        mOptionLayout = findViewById(R.id.ll_options);
        mMoreImageView = findViewById(R.id.iv_more);
        mSendImageView = findViewById(R.id.iv_send);
        mContentEditText = findViewById(R.id.et_content);
        mMessageListView = findViewById(R.id.lv_message);
        mQuestionsLayout = findViewById(R.id.ll_questions);
        mSwipeRefreshLayout = findViewById(R.id.swip);
        mLoadingHeader = findViewById(R.id.rlayout_footer);
        showTipHeader(getResources().getString(R.string.sdk_pull_to_history_message_tips));
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE. If it is granted, the pick or take happens at once. Otherwise
     * the permission is requested with code 17 or 18 so onRequestPermissionsResult can resume the
     * same action.
     */
    private void isPermitted(boolean isPickImage) {
        int storagePermission = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
        boolean granted = (storagePermission == PackageManager.PERMISSION_GRANTED);
        if (granted) {
            if (isPickImage) {
                pickImage();
            } else {
                takePhoto();
            }
        } else {
            int requestCode = isPickImage ? REQUEST_CODE_PICK : REQUEST_CODE_TAKE;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * Closes the option panel and keyboard, then fetches the user's after-sale entries. The popup
     * appears only after MessageHandler delivers the result.
     */
    private void onAfterSalesPressed() {
        if (mOptionLayout.isShown()) {
            mOptionLayout.setVisibility(View.GONE);
        }
        hideKeyboardIfActive(this);
        showAfterSalePopupWindow(Url.getUrlGetAfterSaleOrder(SdkData.getToken()));
    }

    /**
     * A null payload changes nothing. Otherwise the chat is marked Completed, the stop button is
     * hidden and an end notice (type 7) is added. Only a "hangup" of 1 or 2 also adds the rating
     * prompt (type 6), which carries the unique id saved at chat start; a missing value reads as 0
     * and adds no prompt.
     */
    private void onChatEndCall(JSONObject data) {
        LogUtil.i(TAG, "chatEndCall:" + data);
        if (data != null) {
            mChatState = ChatState.Completed;
            hideRightButton();
            updateTips(getResources().getString(R.string.sdk_chat_end_title_tips));
            MessageItem item = new MessageItem();
            item.text = getResources().getString(R.string.sdk_chat_end_tips);
            item.type = 7;
            addMessageToList(item);
            int hangup = data.optInt("hangup");
            if (hangup == 1 || hangup == 2) {
                MessageItem remarkItem = new MessageItem();
                remarkItem.text = getResources().getString(R.string.sdk_remark_tips);
                remarkItem.uniqueId = SdkData.getUniqueId();
                remarkItem.type = 6;
                addMessageToList(remarkItem);
            }
        }
    }

    /**
     * The state is set to Talking before showRightButton so the button shows the stop-service
     * label. Queue rows are removed, and the names and unique id are stored in SdkData for later
     * sends and the rating prompt.
     */
    private void onChatStartCall(JSONObject data) {
        LogUtil.i(TAG, "chatStartCall:" + data);
        if (data != null) {
            mChatState = ChatState.Talking;
            showRightButton();
            removeQueueMessage();
            SdkData.setUserName(data.optString("urs", ""));
            SdkData.setGmName(data.optString("gmname", ""));
            SdkData.setUniqueId(data.optString("uniqueid", ""));
            MessageItem item = new MessageItem();
            item.text = getResources().getString(R.string.sdk_chat_start_tips, SdkData.getGmName());
            item.type = 7;
            // isChatStart makes the next message appended after this notice show its time.
            item.isChatStart = true;
            addMessageToList(item);
            // A pending info message in SdkData is sent once the chat starts and then cleared, so
            // it is not sent again on a later chat start.
            if (SdkData.getInfoMessageItem() != null) {
                sendMessage(SdkData.getInfoMessageItem(), true);
                SdkData.setInfoMessageItem(null);
            }
        }
    }

    private void onContentPressed() {
        if (mOptionLayout.isShown()) {
            mOptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The loading dialog is hidden before the isFinishing check, so it is closed even when the
     * screen is going away.
     */
    private void onGetAfterSaleFailed() {
        hideLoadingDialog();
        if (isFinishing()) return;
        Toast.makeText(getApplicationContext(), R.string.sdk_get_order_failed_tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Works like onGetOrderSucceed: a null body or a code other than 200 shows the failure toast.
     * A missing "content" array returns silently. Each entry becomes an AfterSaleItem, even when
     * optJSONObject returns null for it.
     */
    private void onGetAfterSaleSucceed(JSONObject response) {
        hideLoadingDialog();
        if (isFinishing()) return;
        if (response != null) {
            LogUtil.i(TAG, "order list:" + response.toString());
        }
        TokenUtil.checkTokenExpire(response);
        if (response == null || response.optInt("code") != 200) {
            Toast.makeText(getApplicationContext(), R.string.sdk_get_order_failed_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray items = response.optJSONArray("content");
        if (items == null) return;
        List<AfterSaleItem> itemList = new ArrayList<>();
        for (int index = 0; index < items.length(); index++) {
            AfterSaleItem item = new AfterSaleItem(items.optJSONObject(index));
            itemList.add(item);
        }
        if (itemList.size() > 0) {
            AfterSalePopupWindow popupWindow = AfterSalePopupWindow.newInstance(this);
            popupWindow.setData(itemList);
            // The content is measured first so its height is known. A y-offset of minus that
            // height lifts the popup over mQuestionsLayout: a 300 px tall popup gets offset -300,
            // so its top sits 300 px above the anchor's bottom edge.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = 0;
            int height = -popupWindow.getContentView().getMeasuredHeight();
            popupWindow.showAsDropDown(mQuestionsLayout, width, height);
            popupWindow.setOnOrderClickListener(new AfterSalePopupWindow.OnAfterSaleClickListener() {
                @Override
                public void onClick(AfterSaleItem item) {
                    // A chosen entry is sent as a type-4 card whose JSON is the entry's data. If
                    // parsing fails, textObject stays null and sendMessage falls back to text.
                    if (item != null && item.jsonObject != null) {
                        MessageItem messageItem = new MessageItem();
                        try {
                            messageItem.textObject = new JSONObject(item.jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        messageItem.type = 4;
                        sendMessage(messageItem, true);
                    }
                }
            });
            popupWindow.setOnMoreClickListener(new AfterSalePopupWindow.OnMoreClickListener() {
                @Override
                public void onClick() {
                    JumpUtil.gotoAfterSaleListActivity(OnLineActivity.this);
                }
            });
        } else {
            // An empty list while Queuing adds a random auto reply to the chat instead of a toast.
            if (mChatState == ChatState.Queuing) {
                addAutoMessage();
            } else {
                Toast.makeText(this, R.string.sdk_no_after_sale_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both calls are needed to stop the refresh spinner and reset the layout's own pull state.
     */
    private void onGetHistoryFailed() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.stopRefresh();
        Toast.makeText(getApplicationContext(), "获取聊天历史失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Prepends the older messages at index 0 in server order; only the first of them shows its
     * time. hasContent depends on the raw array length, so a missing "lastCdr" or "content", or a
     * non-200 code, ends in the "no more history" toast.
     */
    private void onGetHistorySucceed(JSONObject response) {
        if (response != null) {
            LogUtil.i(TAG, "last history:" + response.toString());
        }
        TokenUtil.checkTokenExpire(response);
        boolean hasContent = false;
        if (response != null && response.optInt("code") == 200) {
            JSONObject data = response.optJSONObject("lastCdr");
            if (data != null) {
                mCdrId = data.optInt("id");
                JSONArray contents = data.optJSONArray("content");
                if (contents != null) {
                    List<MessageItem> messageItems = new ArrayList<>();
                    for (int index = 0; index < contents.length(); index++) {
                        JSONObject messageJson = contents.optJSONObject(index);
                        if (messageJson != null) {
                            MessageItem item = new MessageItem(messageJson);
                            if (index == 0) {
                                item.isShowTime = true;
                            }
                            messageItems.add(item);
                        }
                    }
                    if (messageItems.size() > 0) {
                        mMessageList.addAll(0, messageItems);
                        mAdapter.notifyDataSetChanged();
                        // Keeps the view near where the user was instead of jumping to the top.
                        // Example: 10 messages are prepended, and if the list now has more than 11
                        // rows, selection moves to position 11.
                        if (mMessageListView.getCount() > messageItems.size() + 1) {
                            mMessageListView.setSelection(messageItems.size() + 1);
                        }
                    }
                    hasContent = contents.length() > 0;
                }
            }
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.stopRefresh();
        if (!hasContent) {
            Toast.makeText(getApplicationContext(), "没有更多历史记录", Toast.LENGTH_SHORT).show();
        }
    }

    private void onGetOrderFailed() {
        hideLoadingDialog();
        if (isFinishing()) return;
        Toast.makeText(getApplicationContext(), R.string.sdk_get_order_failed_tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the main thread after showOrderPopupWindow's request. A null body or a code other
     * than 200 shows the failure toast. An empty "content" list while Queuing adds an auto reply;
     * in any other state it shows the "no orders" toast.
     */
    private void onGetOrderSucceed(JSONObject response) {
        hideLoadingDialog();
        if (isFinishing()) return;
        if (response != null) {
            LogUtil.i(TAG, "order list:" + response.toString());
        }
        TokenUtil.checkTokenExpire(response);
        if (response == null || response.optInt("code") != 200) {
            Toast.makeText(getApplicationContext(), R.string.sdk_get_order_failed_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray items = response.optJSONArray("content");
        if (items == null) return;
        List<OrderItem> itemList = new ArrayList<>();
        for (int index = 0; index < items.length(); index++) {
            OrderItem item = new OrderItem(items.optJSONObject(index));
            itemList.add(item);
        }
        if (itemList.size() > 0) {
            OrdersPopupWindow popupWindow = OrdersPopupWindow.newInstance(this);
            popupWindow.setData(itemList);
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = 0;
            int height = -popupWindow.getContentView().getMeasuredHeight();
            popupWindow.showAsDropDown(mQuestionsLayout, width, height);
            // A chosen order is sent as a type-5 card built from the order's JSON. "More" opens
            // the full order list, and a choice made there returns through onActivityResult with
            // request code 3.
            popupWindow.setOnOrderClickListener(new OrdersPopupWindow.OnOrderClickListener() {
                @Override
                public void onClick(OrderItem item) {
                    if (item != null && item.jsonObject != null) {
                        MessageItem messageItem = new MessageItem();
                        try {
                            messageItem.textObject = new JSONObject(item.jsonObject);
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.toString());
                        }
                        messageItem.type = 5;
                        sendMessage(messageItem, true);
                    }
                }
            });
            popupWindow.setOnMoreClickListener(new OrdersPopupWindow.OnMoreClickListener() {
                @Override
                public void onClick() {
                    JumpUtil.gotoOrderListActivity(OnLineActivity.this);
                }
            });
        } else {
            if (mChatState == ChatState.Queuing) {
                addAutoMessage();
            } else {
                Toast.makeText(this, R.string.sdk_no_order_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only reached on a network failure or non-2xx status. It offers the same retry or quit choice
     * as a failed parse.
     */
    private void onInitFailed() {
        hideLoadingDialog();
        if (isFinishing()) return;
        showInitError();
    }

    /**
     * Only a body with code 200 counts as success. Without it, showInitError offers retry or quit.
     * Token expiry is checked on any non-null body before the code is examined.
     */
    private void onInitSucceed(JSONObject json) {
        hideLoadingDialog();
        if (isFinishing()) return;
        boolean success = false;
        if (json != null) {
            LogUtil.i(TAG, "getInitData:" + json.toString());
            TokenUtil.checkTokenExpire(json);
        }
        if (json != null && json.optInt("code") == 200) {
            success = true;
            JSONObject data = json.optJSONObject("lastCdr");
            if (data != null) {
                mCdrId = data.optInt("id");
                JSONArray contents = data.optJSONArray("content");
                if (contents != null) {
                    // History rows are inserted at their array index, so they appear in server
                    // order above anything already in the list; the first row shows its time.
                    for (int index = 0; index < contents.length(); index++) {
                        JSONObject messageJson = contents.optJSONObject(index);
                        if (messageJson != null) {
                            MessageItem item = new MessageItem(messageJson);
                            if (index == 0) {
                                item.isShowTime = true;
                            }
                            addMessageToList(index, item);
                        }
                    }
                }
            }
            // The host must be stored before doAfterGetInitData runs below, because that method
            // builds the socket URL from SdkData.getSocketHost().
            SdkData.setSocketHost(json.optString("host"));
            SdkData.setOrderUrlPre(json.optString("orderUrl"));
            SdkData.setAfterSaleUrlPre(json.optString("aftersaleUrl"));
        }
        if (success) {
            doAfterGetInitData();
        } else {
            showInitError();
        }
    }

    /**
     * Handles every chat message event. A user-side message is an echo of something this client
     * sent: a row whose messageId equals "msgId" is marked sent (status 2) and nothing is added.
     * An echo with no matching row falls through and is appended.
     */
    private void onMessageCall(JSONObject data) {
        LogUtil.i(TAG, "messageCall:" + data);
        if (data != null && mMessageList != null && mAdapter != null) {
            final MessageItem messageItem = new MessageItem(data);
            if (messageItem.isFromUser()) {
                String msgId = data.optString("msgId", "");
                for (MessageItem item : mMessageList) {
                    if (msgId != null && msgId.equals(item.messageId)) {
                        // 2: sent successfully
                        item.status = 2;
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else {
                // For messages from the other side, any non-auto row with the same "time" counts
                // as already shown, and the event is dropped. A missing time reads as -1.
                long sendTime = data.optLong("time", -1);
                for (MessageItem item : mMessageList) {
                    // already in the list
                    if (!item.autoMessage && item.time == sendTime) {
                        return;
                    }
                }
            }
            addMessageToList(messageItem);
        }
    }

    /**
     * Toggles the option panel, closing the keyboard first so the two do not overlap. Then the
     * list scrolls to the bottom.
     */
    private void onMorePressed() {
        hideKeyboardIfActive(OnLineActivity.this);
        mOptionLayout.setVisibility(mOptionLayout.isShown() ? View.GONE : View.VISIBLE);
        scrollToBottom();
    }

    private void onMyTicketPressed() {
        mOptionLayout.setVisibility(View.GONE);
        JumpUtil.gotoOrderListActivity(this);
    }

    private void onOrderPressed() {
        if (mOptionLayout.isShown()) {
            mOptionLayout.setVisibility(View.GONE);
        }
        hideKeyboardIfActive(this);
        showOrderPopupWindow(Url.getUrlGetOrder(SdkData.getToken()));
    }

    /**
     * Any non-null queue event sets Queuing before showRightButton, so the button reads "cancel
     * queue". Code 1 carries the position in "data", with "show_limit" defaulting to 20 and
     * "time_limit" to 3. Code 0 shows the init-error dialog, and other codes only change the
     * state.
     */
    private void onQueueCall(JSONObject data) {
        LogUtil.i(TAG, "queueCall:" + data);
        if (data != null) {
            mChatState = ChatState.Queuing;
            showRightButton();
            int code = data.optInt("code");
            if (code == 1) {
                mWaitingCount = data.optInt("data");
                mShowLimit = data.optInt("show_limit", 20);
                int timeLimit = data.optInt("time_limit", 3);
                addOrUpdateQueueMessage(mWaitingCount, mShowLimit, timeLimit);
            } else if (code == 0) {
                showInitError();
            }
        }
    }

    /**
     * The input is cleared only when sendMessage returns true. If the state blocks sending, the
     * text stays so the user can try again.
     */
    private void onSendPressed() {
        final String content = mContentEditText.getText().toString();
        if (content.isEmpty()) {
            Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            MessageItem messageItem = new MessageItem();
            messageItem.text = content;
            messageItem.type = 1;
            if (sendMessage(messageItem, true)) {
                mContentEditText.setText(null);
            }
        }
    }

    /**
     * The same pattern as onSocketConnectTimeout and onSocketDisconnect: the state drops to
     * Unconnected and a tip is shown. Tapping that tip offers a fresh init through
     * onTitleTipsPressed.
     */
    private void onSocketConnectError() {
        mChatState = ChatState.Unconnected;
        hideRightButton();
        updateTips(getResources().getString(R.string.sdk_connect_error_tips));
    }

    private void onSocketConnectTimeout() {
        mChatState = ChatState.Unconnected;
        hideRightButton();
        updateTips(getResources().getString(R.string.sdk_connect_timeout_tips));
    }

    /**
     * If the socket really is connected, it joins the queue with the token and moves to Queuing at
     * once, before any queue event arrives. Otherwise it calls connect() again and stays in
     * Connecting.
     */
    private void onSocketConnected() {
        if (!checkSocket()) return;
        if (mSocketIO.connected()) {
            mSocketIO.queue(SdkData.getToken());
            updateTips(null);
            mChatState = ChatState.Queuing;
        } else {
            mSocketIO.connect();
            mChatState = ChatState.Connecting;
        }
    }

    private void onSocketDisconnect() {
        mChatState = ChatState.Unconnected;
        hideRightButton();
        updateTips(getResources().getString(R.string.sdk_disconnect_tips));
    }

    /**
     * While Queuing, the first dialog listener does nothing. The second leaves the queue, marks
     * the chat Completed, stores the result and closes the screen. In other states, confirming
     * only asks the socket to end the chat; mChatState is not changed here.
     */
    private void onStopPressed() {
        if (mChatState == ChatState.Queuing) {
            DialogUtil.showAlertDialog(this, R.string.sdk_cancel_queue_alert_title, R.string.sdk_cancel_queue_alert_message,
                    R.string.sdk_cancel_queue_alert_positive, R.string.sdk_cancel_queue_alert_negative,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSocketIO != null) {
                                mSocketIO.leaveQueue();
                            }
                            mChatState = ChatState.Completed;
                            setResultIntent();
                            OnLineActivity.this.finish();
                        }
                    });
        } else {
            DialogUtil.showAlertDialog(this, R.string.sdk_stop_service_alert_message, R.string.sdk_stop_service_alert_positive,
                    R.string.sdk_stop_service_alert_negative,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSocketIO != null) {
                                mSocketIO.chatCut();
                            }
                        }
                    });
        }
    }

    private void onTakePhotosPressed() {
        isPermitted(false);
    }

    /**
     * Taps on the tip bar act only in Unconnected and Completed. Both offer to restart from the
     * init request; in other states taps are ignored.
     */
    private void onTitleTipsPressed() {
        if (mChatState == ChatState.Unconnected) {
            DialogUtil.showAlertDialog(this, "重新连接服务器？", "连接", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getInitData();
                }
            });
        } else if (mChatState == ChatState.Completed) {
            DialogUtil.showAlertDialog(this, R.string.sdk_chat_end_dialog_tips, R.string.sdk_confirm, R.string.sdk_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getInitData();
                }
            });
        }
    }

    private void onUploadImagePressed() {
        isPermitted(true);
    }

    /**
     * The host app's pick listener gets request code 1; its result comes back through
     * onActivityResult. Nothing happens when no listener is registered.
     */
    private void pickImage() {
        if (SdkData.getOnPickImageListener() != null) {
            SdkData.getOnPickImageListener().onPick(this, 1);
        }
    }

    /**
     * Matches are collected first and removed afterwards, because removing from mMessageList
     * during its for-each would throw ConcurrentModificationException. Every type-8 row is
     * removed, whatever its count.
     */
    private void removeQueueMessage() {
        if (mMessageList == null || mAdapter == null) return;
        List<MessageItem> removeList = new ArrayList<>();
        for (MessageItem item : mMessageList) {
            if (item.type == 8) {
                removeList.add(item);
            }
        }
        for (MessageItem item : removeList) {
            mMessageList.remove(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the same eight listener fields that setSocketListener attaches, so the two calls
     * must stay paired.
     */
    private void removeSocketListener() {
        if (mSocketIO != null) {
            mSocketIO.setOffConnect(mOnConnect);
            mSocketIO.setOffDisConnect(mOnDisconnect);
            mSocketIO.setOffConnectTimeout(mOnConnectTimeout);
            mSocketIO.setOffConnectError(mOnConnectError);
            mSocketIO.setOffQueue(mOnQueueCall);
            mSocketIO.setOffChatStart(mOnChatStartCall);
            mSocketIO.setOffMessage(mOnMessageCall);
            mSocketIO.setOffChatEnd(mOnChatEndCall);
        }
    }

    /**
     * getCount is read when the Runnable runs, 100 ms later, so rows added by the preceding
     * notifyDataSetChanged are included in the jump.
     */
    private void scrollToBottom() {
        if (mAdapter != null && mMessageListView.getCount() > 0) {
            mMessageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMessageListView.setSelection(mMessageListView.getCount() - 1);
                }
            }, 100);
        }
    }

    /**
     * Returns true only when the message was emitted. Cards and images send their JSON text, and
     * plain messages send text. isFirst true appends a new row; false refreshes an existing row,
     * as in a retry or after an upload. Status 1 and the send time let onCheckMessage time the
     * message out.
     */
    private boolean sendMessage(MessageItem messageItem, boolean isFirst) {
        if (!checkSocket()) return false;
        if (mChatState == ChatState.Unconnected) {
            Toast.makeText(getApplicationContext(), "请等连接服务器成功后发送", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mChatState == ChatState.Connecting) {
            Toast.makeText(getApplicationContext(), "请等连接服务器成功后发送", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mChatState == ChatState.Queuing) {
            String content = messageItem.textObject != null ? messageItem.textObject.toString() : messageItem.text;
            // 1: sending
            messageItem.status = 1;
            messageItem.time = System.currentTimeMillis();
            mSocketIO.queueMessage(messageItem.messageId, SdkData.getUserName(), content);
            if (isFirst) {
                addMessageToList(messageItem);
                addAutoMessage();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            return true;
        } else if (mChatState == ChatState.Talking) {
            String content = messageItem.textObject != null ? messageItem.textObject.toString() : messageItem.text;
            messageItem.status = 1;
            messageItem.time = System.currentTimeMillis();
            mSocketIO.sendMessage(messageItem.messageId, SdkData.getUserName(), content);
            if (isFirst) {
                addMessageToList(messageItem);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            return true;
        } else if (mChatState == ChatState.Completed) {
            DialogUtil.showAlertDialog(this, R.string.sdk_chat_end_dialog_tips, R.string.sdk_confirm, R.string.sdk_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getInitData();
                }
            });
            return false;
        } else {
            return false;
        }
    }

    /**
     * Reports the chat state to the caller under "chat_status": 1 Queuing, 2 Talking, 3 for every
     * other state, including Unconnected and Connecting.
     */
    private void setResultIntent() {
        int result = 3; // 已完成
        if (mChatState == ChatState.Queuing) {
            result = 1;//排队中
        } else if (mChatState == ChatState.Talking) {
            result = 2;//聊天中
        }
        Intent data = new Intent();
        data.putExtra("chat_status", result);
        OnLineActivity.this.setResult(RESULT_OK, data);
    }

    private void setSocketListener() {
        if (mSocketIO != null) {
            mSocketIO.setOnConnect(mOnConnect);
            mSocketIO.setOnDisConnect(mOnDisconnect);
            mSocketIO.setOnConnectTimeout(mOnConnectTimeout);
            mSocketIO.setOnConnectError(mOnConnectError);
            mSocketIO.setOnQueue(mOnQueueCall);
            mSocketIO.setOnChatStart(mOnChatStartCall);
            mSocketIO.setOnMessage(mOnMessageCall);
            mSocketIO.setOnChatEnd(mOnChatEndCall);
        }
    }

    /**
     * Shows the loading dialog before the request. Both the FAILED and SUCCEED handlers hide it.
     */
    private void showAfterSalePopupWindow(String url) {
        showLoadingDialog(false);
        Http.enqueueRequest(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = mMessageHandler.obtainMessage();
                message.what = MESSAGE_GET_AFTER_SALE_FAILED;
                mMessageHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = mMessageHandler.obtainMessage();
                if (response == null || !response.isSuccessful()) {
                    if (response != null) response.close();
                    message.what = MESSAGE_GET_AFTER_SALE_FAILED;
                } else {
                    message.what = MESSAGE_GET_AFTER_SALE_SUCCEED;
                    try {
                        message.obj = new JSONObject(response.body().string());
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                }
                mMessageHandler.sendMessage(message);
            }
        });
    }

    /**
     * Retry restarts from the init request. Quit reports the current state and closes the screen.
     */
    private void showInitError() {
        DialogUtil.showAlertDialog(this, R.string.sdk_init_error_tips, R.string.sdk_retry, R.string.sdk_quit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getInitData();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResultIntent();
                        OnLineActivity.this.finish();
                    }
                });
    }

    /**
     * The same flow as showAfterSalePopupWindow, but posting the ORDER message codes.
     */
    private void showOrderPopupWindow(String url) {
        showLoadingDialog(false);
        Http.enqueueRequest(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = mMessageHandler.obtainMessage();
                message.what = MESSAGE_GET_ORDER_FAILED;
                mMessageHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = mMessageHandler.obtainMessage();
                if (response == null || !response.isSuccessful()) {
                    if (response != null) response.close();
                    message.what = MESSAGE_GET_ORDER_FAILED;
                } else {
                    message.what = MESSAGE_GET_ORDER_SUCCEED;
                    try {
                        message.obj = new JSONObject(response.body().string());
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                }
                mMessageHandler.sendMessage(message);
            }
        });
    }

    /**
     * The label depends on mChatState, so callers must set the new state before calling this.
     */
    private void showRightButton() {
        if (mRightButton != null) {
            mRightButton.setVisibility(View.VISIBLE);
            if (mChatState == ChatState.Queuing) {
                mRightButton.setText(R.string.sdk_cancel_queue);
            } else {
                mRightButton.setText(R.string.sdk_stop_service);
            }
        }
    }

    /**
     * The host app's camera listener gets request code 2. mJumpOutOfApp is set only when that
     * listener exists, so onStop keeps the socket during the photo.
     */
    private void takePhoto() {
        if (SdkData.getOnTakePhotoListener() != null) {
            SdkData.getOnTakePhotoListener().onClick(this, 2);
            mJumpOutOfApp = true;
        }
    }

    /**
     * Two steps: fetch an upload token, then upload the file. On success the handler calls
     * sendMessage(item, false), which sends the token JSON stored in textObject. Failures or a
     * cancel at either step are only logged, and the item is left as it is.
     */
    private void upLoadImage(final MessageItem messageItem, final String path) {
        Http.enqueueRequest(Url.getUrlGetNosToken(SdkData.getToken()), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(TAG, "failed to get nos token");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json = NetworkUtil.getJsonResponse(response);
                if (json != null) {
                    LogUtil.i(TAG, "get nos token:" + json.toString());
                    TokenUtil.checkTokenExpire(json);
                    String token = json.optString("token");
                    String objectName = json.optString("objectName");
                    String bucketName = json.optString("bucketName");
                    // These fields are written on the OkHttp callback thread, on an item that is
                    // already in mMessageList.
                    messageItem.textObject = json;
                    messageItem.imageUrl = json.optString("nosUrl");
                    messageItem.imageUrlBig = json.optString("nosBigUrl");
                    UploadUtil.doUpload(getApplicationContext(), path, token, bucketName, objectName, true,
                            new com.netease.cloud.nos.android.core.Callback() {
                                @Override
                                public void onCanceled(CallRet callRet) {
                                    LogUtil.i(TAG, "onCanceled");
                                }

                                @Override
                                public void onFailure(CallRet callRet) {
                                    LogUtil.i(TAG, "onFailure");
                                }

                                @Override
                                public void onProcess(Object context, long current, long total) {
                                    LogUtil.i(TAG, "onProcess");
                                }

                                @Override
                                public void onSuccess(CallRet callRet) {
                                    LogUtil.i(TAG, "onSuccess");
                                    Message message = mMessageHandler.obtainMessage();
                                    message.what = MESSAGE_UPLOAD_IMAGE_SUCCEED;
                                    message.obj = messageItem;
                                    mMessageHandler.sendMessage(message);
                                }

                                @Override
                                public void onUploadContextCreate(Object context, String bucketName, String objectName) {
                                    LogUtil.i(TAG, "onUploadContextCreate");
                                }
                            });
                }
            }
        });
    }

    /**
     * A null or empty text hides the tip bar completely.
     */
    private void updateTips(String message) {
        if (message == null || message.isEmpty()) {
            mTitleTipsLayout.setVisibility(View.GONE);
        } else {
            mTitleTipsLayout.setVisibility(View.VISIBLE);
            mTitleTipsTextView.setText(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 are image results from the pick and take listeners. The file path comes
        // from the returned Uri. A picked image is refused while the connection is not ready, and
        // it offers a restart after the chat has ended.
        if (requestCode == 2 || requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String path = data.getData().getPath();
                LogUtil.i(TAG, path);
                MessageItem messageItem = new MessageItem();
                messageItem.path = path;
                messageItem.type = 3;
                if (mChatState == ChatState.Unconnected) {
                    Toast.makeText(getApplicationContext(), R.string.sdk_waiting_for_connection_tips, Toast.LENGTH_SHORT).show();
                } else if (mChatState == ChatState.Connecting) {
                    Toast.makeText(getApplicationContext(), R.string.sdk_waiting_for_connection_tips, Toast.LENGTH_SHORT).show();
                } else if (mChatState == ChatState.Completed) {
                    DialogUtil.showAlertDialog(this, R.string.sdk_chat_end_dialog_tips, R.string.sdk_confirm, R.string.sdk_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getInitData();
                        }
                    });
                } else {
                    addMessageToList(messageItem);
                    upLoadImage(messageItem, path);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                OrderItem orderItem = data.getParcelableExtra("order_item");
                if (orderItem != null && orderItem.jsonObject != null) {
                    MessageItem messageItem = new MessageItem();
                    try {
                        messageItem.textObject = new JSONObject(orderItem.jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    messageItem.type = 5;
                    sendMessage(messageItem, true);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AfterSaleItem afterSaleItem = data.getParcelableExtra("after_sale_item");
                if (afterSaleItem != null && afterSaleItem.jsonObject != null) {
                    MessageItem messageItem = new MessageItem();
                    try {
                        messageItem.textObject = new JSONObject(afterSaleItem.jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    messageItem.type = 4;
                    sendMessage(messageItem, true);
                }
            }
        }
    }

    /**
     * Leaves the socket session and records the result before super.onBackPressed finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (mSocketIO != null) {
            mSocketIO.leave();
        }
        setResultIntent();
        super.onBackPressed();
    }

    // Marks messages still sending after the timeout as failed.
    public void onCheckMessage() {
        // Only sending messages (status 1) of types 1, 3, 4 and 5 are checked. Example: a message
        // sent at time t is still status 1 at t + 10001 ms and becomes failed on the next timer
        // tick.
        if (mMessageList == null || mAdapter == null) return;
        for (MessageItem messageItem : mMessageList) {
            switch (messageItem.type) {
                case 1:
                case 3:
                case 5:
                case 4:
                    if (messageItem.status == 1) {
                        long current = System.currentTimeMillis();
                        if (current - messageItem.time > TIME_OUT_SEND) {
                            // 3: failed
                            messageItem.status = 3;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends each tracked view id to its handler. Ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_bar_back) {
            onBackPressed();
        } else if (id == R.id.btn_title_bar_right) {
            onStopPressed();
        } else if (id == R.id.iv_more) {
            onMorePressed();
        } else if (id == R.id.et_content) {
            onContentPressed();
        } else if (id == R.id.iv_send) {
            onSendPressed();
        } else if (id == R.id.tv_ticket) {
            onOrderPressed();
        } else if (id == R.id.tv_after_sales) {
            onAfterSalesPressed();
        } else if (id == R.id.iv_my_ticket) {
            onMyTicketPressed();
        } else if (id == R.id.iv_upload_image) {
            onUploadImagePressed();
        } else if (id == R.id.iv_take_photos) {
            onTakePhotosPressed();
        } else if (id == R.id.rl_title_tips) {
            onTitleTipsPressed();
        }
    }

    /**
     * ALWAYS_HIDDEN keeps the keyboard closed when the screen opens. ADJUST_RESIZE shrinks the
     * window so the input row stays above the keyboard. The init calls run in this order because
     * each one uses fields set by the one before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initData();
        initListener();
        getInitData();
    }

    /**
     * The socket is disconnected and its listeners removed. The timer is cancelled, purged and set
     * to null so a later doAfterGetInitData skips it.
     */
    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        if (mSocketIO != null) {
            mSocketIO.disconnect();
        }
        removeSocketListener();
        if (mCheckTimer != null) {
            mCheckTimer.cancel();
            mCheckTimer.purge();
            mCheckTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Called while the pull is far enough to load; the header then shows the release hint.
     */
    @Override
    public void onLoose() {
        LogUtil.i(TAG, "onLoose");
        showTipHeader(getResources().getString(R.string.sdk_loose_to_load_history_message_tips));
    }

    @Override
    public void onNormal() {
        LogUtil.i(TAG, "onNormal");
        showTipHeader(getResources().getString(R.string.sdk_pull_to_history_message_tips));
    }

    /**
     * The header shows the spinner during the request. Both history handlers end the refresh.
     */
    @Override
    public void onRefresh() {
        LogUtil.i(TAG, "onRefresh!!");
        showLoadingHeader();
        getChatHistoryData();
    }

    /**
     * Only the first result is checked, since a single permission is requested. On a grant the
     * request code decides whether to pick or take; a denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (REQUEST_CODE_PICK == requestCode) {
                pickImage();
            } else if (REQUEST_CODE_TAKE == requestCode) {
                takePhoto();
            }
        } else {
            Toast.makeText(this, "请先获取权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On return to the screen, an existing but disconnected socket is reconnected. With no socket,
     * checkSocket shows the init-error dialog.
     */
    @Override
    protected void onRestart() {
        LogUtil.i(TAG, "onRestart");
        super.onRestart();
        if (checkSocket() && !mSocketIO.connected()) {
            mSocketIO.connect();
        }
    }

    /**
     * When the app has gone to the background, the socket leaves its session, unless this stop
     * came from taking a photo. The flag is cleared on every stop, so it excuses only one stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
        LogUtil.i(TAG, "isAppOnForeground:" + Commons.isAppOnForeground(getApplicationContext()));
        if (mSocketIO != null && !Commons.isAppOnForeground(getApplicationContext()) && !mJumpOutOfApp) {
            mSocketIO.leave();
        }
        mJumpOutOfApp = false;
    }

    /**
     * Touches no child view consumed close the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        return super.onTouchEvent(event);
    }

    /**
     * Starts the spin animation, shows the loading text and hides the pull arrow; showTipHeader
     * undoes all three.
     */
    public void showLoadingHeader() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        mLoadingHeader.findViewById(R.id.iv_loading).startAnimation(anim);
        mLoadingHeader.findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
        ((TextView) mLoadingHeader.findViewById(R.id.foot_text)).setText(getResources().getText(R.string.sdk_loading));
        mLoadingHeader.findViewById(R.id.iv_pull_down).setVisibility(View.GONE);
    }

    public void showTipHeader(String tips) {
        mLoadingHeader.findViewById(R.id.iv_loading).clearAnimation();
        mLoadingHeader.findViewById(R.id.iv_loading).setVisibility(View.GONE);
        ((TextView) mLoadingHeader.findViewById(R.id.foot_text)).setText(tips);
        mLoadingHeader.findViewById(R.id.iv_pull_down).setVisibility(View.VISIBLE);
    }

    /**
     * Handler codes in groups: 16 to 23 are HTTP results, 32 is upload done, 48 to 51 are socket
     * lifecycle events, 64 to 67 are chat events and 0 is the timer check. They must stay distinct
     * because MessageHandler switches on them.
     */
    private static final int MESSAGE_GET_INIT_SUCCEED = 16;
    private static final int MESSAGE_GET_INIT_FAILED = 17;
    private static final int MESSAGE_GET_ORDER_SUCCEED = 18;
    private static final int MESSAGE_GET_ORDER_FAILED = 19;
    private static final int MESSAGE_GET_AFTER_SALE_SUCCEED = 20;
    private static final int MESSAGE_GET_AFTER_SALE_FAILED = 21;
    private static final int MESSAGE_GET_HISTORY_SUCCEED = 22;
    private static final int MESSAGE_GET_HISTORY_FAILED = 23;
    private static final int MESSAGE_UPLOAD_IMAGE_SUCCEED = 32;
    private static final int MESSAGE_SOCKET_CONNECTED = 48;
    private static final int MESSAGE_SOCKET_CONNECT_TIMEOUT = 49;
    private static final int MESSAGE_SOCKET_CONNECT_ERROR = 50;
    private static final int MESSAGE_SOCKET_DISCONNECT = 51;
    private static final int MESSAGE_QUEUE = 64;
    private static final int MESSAGE_CHAT_START = 65;
    private static final int MESSAGE_CHAT_END = 66;
    private static final int MESSAGE_RECEIVE_MESSAGE = 67;
    /**
     * Milliseconds a message may stay in the sending state before onCheckMessage marks it failed.
     */
    private static final int TIME_OUT_SEND = 10000;

    /**
     * The four lifecycle listeners ignore their arguments and only post a code. All handling then
     * runs on the main thread through MessageHandler.
     */
    private io.socket.emitter.Emitter.Listener mOnConnect = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.i(TAG, "connect call back");
            Message message = mMessageHandler.obtainMessage();
            message.what = MESSAGE_SOCKET_CONNECTED;
            mMessageHandler.sendMessage(message);
        }
    };

    private io.socket.emitter.Emitter.Listener mOnDisconnect = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.i(TAG, "onDisconnect");
            Message message = mMessageHandler.obtainMessage();
            message.what = MESSAGE_SOCKET_DISCONNECT;
            mMessageHandler.sendMessage(message);
        }
    };

    private io.socket.emitter.Emitter.Listener mOnConnectError = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.i(TAG, "onConnectError");
            Message message = mMessageHandler.obtainMessage();
            message.what = MESSAGE_SOCKET_CONNECT_ERROR;
            mMessageHandler.sendMessage(message);
        }
    };

    private io.socket.emitter.Emitter.Listener mOnConnectTimeout = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.i(TAG, "onConnectTimeout");
            Message message = mMessageHandler.obtainMessage();
            message.what = MESSAGE_SOCKET_CONNECT_TIMEOUT;
            mMessageHandler.sendMessage(message);
        }
    };

    /**
     * The chat-event listeners forward args[0] as the payload and drop events that carry no
     * arguments.
     */
    private io.socket.emitter.Emitter.Listener mOnQueueCall = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.i(TAG, "queueCall");
            if (args != null && args.length > 0) {
                Message message = mMessageHandler.obtainMessage();
                message.what = MESSAGE_QUEUE;
                message.obj = args[0];
                mMessageHandler.sendMessage(message);
            }
        }
    };

    private io.socket.emitter.Emitter.Listener mOnChatStartCall = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.i(TAG, "chatStartCall");
            if (args != null && args.length > 0) {
                Message message = mMessageHandler.obtainMessage();
                message.what = MESSAGE_CHAT_START;
                message.obj = args[0];
                mMessageHandler.sendMessage(message);
            }
        }
    };

    private io.socket.emitter.Emitter.Listener mOnChatEndCall = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.i(TAG, "chatEndCall");
            if (args != null && args.length > 0) {
                Message message = mMessageHandler.obtainMessage();
                message.what = MESSAGE_CHAT_END;
                message.obj = args[0];
                mMessageHandler.sendMessage(message);
            }
        }
    };

    private io.socket.emitter.Emitter.Listener mOnMessageCall = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.i(TAG, "messageCall");
            if (args != null && args.length > 0) {
                Message message = mMessageHandler.obtainMessage();
                message.what = MESSAGE_RECEIVE_MESSAGE;
                message.obj = args[0];
                mMessageHandler.sendMessage(message);
            }
        }
    };

    /**
     * Static, with a WeakReference to the activity, so queued messages do not keep a destroyed
     * activity alive. Each case checks that the activity is still there before calling it.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<OnLineActivity> mOnLineActivityWrf;

        private MessageHandler(OnLineActivity activity) {
            mOnLineActivityWrf = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            JSONObject object;
            switch (msg.what) {
                case MESSAGE_UPLOAD_IMAGE_SUCCEED:
                    if (mOnLineActivityWrf.get() != null && msg.obj instanceof MessageItem) {
                        mOnLineActivityWrf.get().sendMessage((MessageItem) msg.obj, false);
                    }
                    break;
                case MESSAGE_CHECK:
                    if (mOnLineActivityWrf.get() != null) {
                        mOnLineActivityWrf.get().onCheckMessage();
                    }
                    break;
                case MESSAGE_QUEUE:
                    if (mOnLineActivityWrf.get() != null) {
                        // A payload that is not a JSONObject becomes null. The on* methods treat
                        // null as no data; onInitSucceed treats it as a failed init.
                        object = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
                        mOnLineActivityWrf.get().onQueueCall(object);
                    }
                    break;
                case MESSAGE_CHAT_START:
                    if (mOnLineActivityWrf.get() != null) {
                        object = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
                        mOnLineActivityWrf.get().onChatStartCall(object);
                    }
                    break;
                case MESSAGE_RECEIVE_MESSAGE:
                    if (mOnLineActivityWrf.get() != null) {
                        object = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
                        mOnLineActivityWrf.get().onMessageCall(object);
                    }
                    break;
                case MESSAGE_CHAT_END:
                    if (mOnLineActivityWrf.get() != null) {
                        object = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
                        mOnLineActivityWrf.get().onChatEndCall(object);
                    }
                    break;
                case MESSAGE_SOCKET_CONNECTED:
                    if (mOnLineActivityWrf.get() != null) {
                        mOnLineActivityWrf.get().onSocketConnected();
                    }
                    break;
                case MESSAGE_SOCKET_CONNECT_TIMEOUT:
                    if (mOnLineActivityWrf.get() != null) {
                        mOnLineActivityWrf.get().onSocketConnectTimeout();
                    }
                    break;
                case MESSAGE_SOCKET_CONNECT_ERROR:
                    if (mOnLineActivityWrf.get() != null) {
                        mOnLineActivityWrf.get().onSocketConnectError();
                    }
                    break;
                case MESSAGE_SOCKET_DISCONNECT:
                    if (mOnLineActivityWrf.get() != null) {
                        mOnLineActivityWrf.get().onSocketDisconnect();
                    }
                    break;
                case MESSAGE_GET_INIT_FAILED:
                    if (mOnLineActivityWrf.get() != null) {
                        mOnLineActivityWrf.get().onInitFailed();
                    }
                    break;
                case MESSAGE_GET_INIT_SUCCEED:
                    if (mOnLineActivityWrf.get() != null) {
                        object = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
                        mOnLineActivityWrf.get().onInitSucceed(object);
                    }
                    break;
                case MESSAGE_GET_ORDER_FAILED:
                    if (mOnLineActivityWrf.get() != null) {
                        mOnLineActivityWrf.get().onGetOrderFailed();
                    }
                    break;
                case MESSAGE_GET_ORDER_SUCCEED:
                    if (mOnLineActivityWrf.get() != null) {
                        object = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
                        mOnLineActivityWrf.get().onGetOrderSucceed(object);
                    }
                    break;
                case MESSAGE_GET_AFTER_SALE_FAILED:
                    if (mOnLineActivityWrf.get() != null) {
                        mOnLineActivityWrf.get().onGetAfterSaleFailed();
                    }
                    break;
                case MESSAGE_GET_AFTER_SALE_SUCCEED:
                    if (mOnLineActivityWrf.get() != null) {
                        object = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
                        mOnLineActivityWrf.get().onGetAfterSaleSucceed(object);
                    }
                    break;
                case MESSAGE_GET_HISTORY_FAILED:
                    if (mOnLineActivityWrf.get() != null) {
                        mOnLineActivityWrf.get().onGetHistoryFailed();
                    }
                    break;
                case MESSAGE_GET_HISTORY_SUCCEED:
                    if (mOnLineActivityWrf.get() != null) {
                        object = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
                        mOnLineActivityWrf.get().onGetHistorySucceed(object);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
