/*
 * Shows one message box's interactive messages in a paged pull-to-refresh list, lets the user
 * reply to a message's comment, and opens a comment in the idea writer. onCreate reads the
 * MessageBoxModel from the intent. initView binds views, then initData resets paging and shows
 * either a no-network state, a login prompt, or the first page via getMessageList. initListener
 * wires the adapter callbacks, scrolling and the reply box. Paging uses the last message id as a
 * cursor and a page size tied to the box's unread count. Returning from login goes through
 * onActivityResult, which reruns initData.
 */
package com.quanoto.modules.message.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import app.util.KeyboardUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.ShowKeyboardTask;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.comment.order.model.GoodsAndComment;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.event.MsgEvent;
import com.quanoto.modules.message.api.CommentCallback;
import com.quanoto.modules.message.api.CommentParser;
import com.quanoto.modules.message.api.MessageApi;
import com.quanoto.modules.message.api.ReplyCallback;
import com.quanoto.modules.message.adapter.MessageAdapter;
import com.quanoto.modules.message.model.CommonMessageList;
import com.quanoto.modules.message.model.MessageBoxModel;
import com.quanoto.modules.message.model.MessageCount;
import com.quanoto.modules.message.model.extra.NewDiscoveryExtraData;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.bradelor.title.TitleLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class InteractiveMessageActivity extends BaseActivity implements View.OnClickListener {
    private static final String INTENT_IN_OBJ_MESSAGE_BOX = "message_box";
    private static final int DEFAULT_LIMIT_SIZE = 10;
    private static final int LOGIN_REQUEST_CODE = 10012;
    /**
     * One daemon Timer, shared by every instance, runs the delayed keyboard-show tasks, so it
     * never keeps the process alive.
     */
    private static final Timer KEYBOARD_TIMER = new Timer(true);
    private MessageBoxModel mAppMessageBoxView;
    private MessageAdapter mInteractiveMessageAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private LoadFootView mLoadFootView;
    /**
     * mIsLoading blocks overlapping end-of-list loads, mIsFinish mirrors the server's hasMore flag
     * of the last page, and mIsShowAll is set by closeRefView once no more data exists; initData
     * resets none of these three.
     */
    private boolean mIsLoading;
    private boolean mIsFinish;
    private boolean mIsShowAll;
    /**
     * Cursor taken from the previous page's response; null makes the server return the newest
     * page.
     */
    private Long mLastMessageId;
    private EditText mEtReplyBox;
    private TextView mTvSendBtn;
    private ViewStub mLoginViewStub;
    private LoadingView mLoadingView;
    private int mLimitSize = DEFAULT_LIMIT_SIZE;
    /**
     * Unread total is the box's strong plus weak hint counts at launch, while the loaded counter
     * grows by every message returned, read or not.
     */
    private int mTotalUnreadMsgCount;
    private int mCurrentLoadUnReadMessage;
    /**
     * Remembers the tapped load-more row until the response arrives, so a failure can give that
     * row its tap handler back.
     */
    private View mTimeLineView;
    private View mLlReplyContainer;
    /**
     * Reply target chosen through the adapter's reply button; while null, neither send path posts
     * anything.
     */
    private NewDiscoveryExtraData mInteractiveMessageModel;
    private boolean mSendingToServer;
    private ProgressDialog mProgressDialog;
    private View mLoginView;
    private MessageCount mMessageCount;
    /**
     * Guards updateMsgCount so the global counts are reduced only on the first successful page.
     */
    private boolean mMsgCountUpdated;
    private PullToRefreshBase.OnEndOfListListener mOnEndOfListListener = new PullToRefreshBase.OnEndOfListListener() {
        @Override
        public void onEnd() {
            // Ignores the end-of-list event while a page is loading or after the last page was
            // reached.
            if (mIsShowAll || mIsFinish || mIsLoading) {
                return;
            }
            mIsLoading = true;
            mLoadFootView.loadMore();
            // Shrinks the page to exactly the remaining unread messages: with 23 unread and 20
            // loaded, 23 - 20 = 3 < 10, so 3 are requested. Once everything unread is loaded, the
            // previous size is kept.
            if (mTotalUnreadMsgCount > mCurrentLoadUnReadMessage && mTotalUnreadMsgCount - mCurrentLoadUnReadMessage < DEFAULT_LIMIT_SIZE) {
                mLimitSize = mTotalUnreadMsgCount - mCurrentLoadUnReadMessage;
            }
            getMessageList();
        }
    };

    @Override
    public boolean buildCommDotMap() {
        return super.buildCommDotMap();
    }

    @Override
    public String getStatisticPageType() {
        return "messageBoxInteractionPage";
    }

    /**
     * The model travels as a Serializable extra; onCreate finishes at once if it is missing.
     */
    public static void launchActivity(Activity activity, MessageBoxModel messageBoxModel, int requestCode) {

        Intent intentAppMessageList = new Intent(activity, InteractiveMessageActivity.class);
        intentAppMessageList.putExtra(INTENT_IN_OBJ_MESSAGE_BOX, messageBoxModel);
        activity.startActivityForResult(intentAppMessageList, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt);
        // Without a box model nothing can be paged, so the activity finishes before any view is
        // bound.
        mAppMessageBoxView = (MessageBoxModel) getIntent().getSerializableExtra(INTENT_IN_OBJ_MESSAGE_BOX);
        mMessageCount = MessageCount.getInstance();
        if (mAppMessageBoxView == null) {
            LogUtils.error("AppMessageBoxView can not be null!");
            finish();
        } else {
            // initListener must run after initData because it sets its listeners on the adapter
            // that initData has just created.
            initView();
            initData();
            initListener();
        }
    }

    public void initData() {
        mLastMessageId = null;
        mCurrentLoadUnReadMessage = 0;
        // The first page matches the unread count when it is small: 4 unread gives a page of 4,
        // while 0 or 15 unread gives the default 10.
        mTotalUnreadMsgCount = mAppMessageBoxView.getStrongHintNum() + mAppMessageBoxView.getWeakHintNum();
        if (mTotalUnreadMsgCount > DEFAULT_LIMIT_SIZE || mTotalUnreadMsgCount == 0) {
            mLimitSize = DEFAULT_LIMIT_SIZE;
        } else {
            mLimitSize = mTotalUnreadMsgCount;
        }
        // A rerun of initData, after a retry or a login, builds a fresh adapter; the click
        // listeners are copied from the old one because initListener runs only once.
        MessageAdapter oldAdapter = mInteractiveMessageAdapter;
        mInteractiveMessageAdapter = new MessageAdapter(this, mTotalUnreadMsgCount);
        if (oldAdapter != null) {
            mInteractiveMessageAdapter.onReplyClickListener = oldAdapter.onReplyClickListener;
            mInteractiveMessageAdapter.onTimeLineClickListener = oldAdapter.onTimeLineClickListener;
            mInteractiveMessageAdapter.onCommentClickListener = oldAdapter.onCommentClickListener;
            mInteractiveMessageAdapter.onItemClickListener = oldAdapter.onItemClickListener;
        }
        mListView.setAdapter(mInteractiveMessageAdapter);
        // The list stays hidden until a page loads successfully.
        mListView.setVisibility(View.GONE);
        mLoadingView.loadingShow();
        if (!NetworkUtils.isNetworkAvailable()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            ToastUtils.show(getString(R.string.ab_));
        } else if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            mLoadingView.setVisibility(View.GONE);

            // A ViewStub can only be inflated once, so the inflated login view is kept and reused
            // when initData runs again.
            if (null == mLoginView) {
                mLoginView = mLoginViewStub.inflate();
            }

            mLoginView.setVisibility(View.VISIBLE);
            mLoginView.findViewById(R.id.cl_).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login result comes back through onActivityResult with
                    // LOGIN_REQUEST_CODE, which reloads the list.
                    ServiceRegistry.getService(AccountService.class).login(InteractiveMessageActivity.this, LOGIN_REQUEST_CODE);
                }
            });
        } else {
            getMessageList();
        }
    }

    private void getMessageList() {
        MessageApi.getMessageList(mAppMessageBoxView.getBoxType(), mLastMessageId, mLimitSize, new RequestCallbacks.RequestCallback2<CommonMessageList>() {
            @Override
            public void onFailure(int code, String msg) {
                // With netError true, closeRefView shows the no-network state only if the list is
                // still empty.
                closeRefView(false, true);
                ToastUtils.show(msg);
                // The row is restored only when all unread messages were already loaded and the
                // failed request came from a load-more tap.
                if (mCurrentLoadUnReadMessage >= mTotalUnreadMsgCount && mTimeLineView != null) {
                    MessageAdapter adapter = mInteractiveMessageAdapter;
                    View timeLineView = mTimeLineView;
                    MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) timeLineView.getTag();
                    if (holder != null) {
                        // let the time line entry be tapped again to retry
                        holder.loadingView.setVisibility(View.GONE);
                        holder.hintView.setVisibility(View.VISIBLE);
                        holder.iconView.setVisibility(View.VISIBLE);
                        timeLineView.setOnClickListener(new MessageAdapter.TimeLineClickListener(timeLineView, holder,
                                adapter.onTimeLineClickListener));
                    }
                    mTimeLineView = null;
                }
            }

            @Override
            public void onSuccess(CommonMessageList commonMessageList) {
                // On success the tapped row needs no restoring, so the reference is dropped.
                mTimeLineView = null;
                mListView.setVisibility(View.VISIBLE);
                if (mLoginView != null && mLoginView.isShown()) {
                    mLoginView.setVisibility(View.GONE);
                }
                if (!mMsgCountUpdated) {
                    mMsgCountUpdated = true;
                    updateMsgCount();
                }
                // A hasMore of 0 marks the last page; the returned message id becomes the cursor
                // for the next request.
                mIsFinish = commonMessageList.getHasMore() == 0;
                mLastMessageId = commonMessageList.getMessageId();
                // An empty page shows the empty state if nothing is listed yet. Otherwise it hides
                // the adapter's load-more entry once all unread messages are loaded and the server
                // has no more, then returns early, skipping the footer handling below.
                if (CollectionUtils.isEmpty(commonMessageList.getMessageList())) {
                    if (mInteractiveMessageAdapter.getCount() == 0) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.emptyShow();
                    } else {
                        if (mCurrentLoadUnReadMessage >= mTotalUnreadMsgCount && mIsFinish) {
                            mInteractiveMessageAdapter.showLoadMore = false;
                            mInteractiveMessageAdapter.notifyDataSetChanged();
                        }
                        closeRefView(mIsFinish, false);
                        return;
                    }
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentLoadUnReadMessage += commonMessageList.getMessageList().size();
                    mInteractiveMessageAdapter.addData(commonMessageList.getMessageList());
                }
                // With 4 unread and a first page of 4 that has more, the counts match. The adapter
                // then shows its load-more entry, and automatic paging stops: the footer is
                // removed and the end listener is cleared. When a later page pushes the count past
                // the total, say 14 > 4, the footer is removed and re-added so it is never
                // attached twice, and end-of-list paging resumes.
                if (mTotalUnreadMsgCount == mCurrentLoadUnReadMessage && mTotalUnreadMsgCount != 0 && !mIsFinish) {
                    mInteractiveMessageAdapter.showLoadMore = true;
                    mPullToRefreshListView.setOnEndOfListListener(null);
                    mListView.removeFooterView(mLoadFootView);
                } else if (mCurrentLoadUnReadMessage > mTotalUnreadMsgCount) {
                    mInteractiveMessageAdapter.showLoadMore = false;
                    mListView.removeFooterView(mLoadFootView);
                    mListView.addFooterView(mLoadFootView);
                    mPullToRefreshListView.setOnEndOfListListener(mOnEndOfListListener);
                }

                closeRefView(mIsFinish, false);
            }
        });
    }

    /**
     * Always clears the loading flag. If no more data exists, it marks the list complete and
     * finishes the footer. An empty list gets the no-network or empty state. A non-empty list with
     * more to load is left as it is.
     */
    private void closeRefView(boolean actualNotMoreData, boolean netError) {
        mIsLoading = false;
        if (actualNotMoreData) {
            mIsShowAll = true;
            mLoadFootView.finish();
        } else if (mInteractiveMessageAdapter.getCount() == 0) {
            if (netError) {
                mLoadingView.noNetworkShow();
            } else {
                mLoadingView.emptyShow();
                mLoadFootView.finish();
            }
        }
    }


    private void initListener() {
        mInteractiveMessageAdapter.onReplyClickListener = new MessageAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(NewDiscoveryExtraData extraData) {
                // Stores the target, puts the author's nickname into the input hint, records the
                // click and opens the reply box.
                mInteractiveMessageModel = extraData;
                mEtReplyBox.setHint(getString(R.string.a26, extraData.getNickName()));

                baseDotBuilder.attributeMap.put("ID", "互动消息");
                baseDotBuilder.attributeMap.put("zone", "回复");
                baseDotBuilder.attributeMap.put("actionType", "点击");
                baseDotBuilder.clickDot("messageBoxPage");
                showReplyBox(true);
            }
        };
        mInteractiveMessageAdapter.onTimeLineClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A load-more tap always asks for a full default page and keeps the row so
                // onFailure can restore it.
                mLimitSize = DEFAULT_LIMIT_SIZE;
                mTimeLineView = v;
                getMessageList();
            }
        };
        mInteractiveMessageAdapter.onCommentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                // The comment id travels as a String in the view's tag; getComment handles an
                // empty id without a request.
                String commentId = (String) v.getTag();
                getComment(commentId);
            }
        };
        mInteractiveMessageAdapter.onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row or starting to scroll closes an open reply box, which also clears
                // its text.
                if (mLlReplyContainer.isShown()) {
                    showReplyBox(false);
                }
            }
        };

        mPullToRefreshListView.setOnEndOfListListener(mOnEndOfListListener);
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mLlReplyContainer.isShown()) {
                    showReplyBox(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        mTvSendBtn.setOnClickListener(this);
        mLlReplyContainer.setOnClickListener(this);
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onReloading() {
                initData();
            }
        });
        mEtReplyBox.addTextChangedListener(new TextWatcher() {
            private String lastValidText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String editText = s.toString();
                int length = editText.trim().length();
                // Send is enabled only when the trimmed text is non-empty, so whitespace alone
                // cannot be sent from the button.
                mTvSendBtn.setEnabled(length > 0);

                // 限制最大长度
                if (s.length() == 200) {
                    lastValidText = s.toString();
                } else if (s.length() > 200) {
                    ToastUtils.show(getString(R.string.a28));
                    mEtReplyBox.setText(TextUtils.isEmpty(lastValidText) ? mEtReplyBox.getText().subSequence(0, 200) : lastValidText);
                    mEtReplyBox.setSelection(200);
                }
            }
        });

        mEtReplyBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // IME_NULL covers the Enter key and falls through to the send case, which
                    // posts only with a target, no send in flight and non-empty trimmed text.
                    // Returning true consumes every editor action.
                    case EditorInfo.IME_NULL:
                    case EditorInfo.IME_ACTION_SEND:
                        if (mInteractiveMessageModel != null && !mSendingToServer && !TextUtils.isEmpty(mEtReplyBox.getText().toString().trim())) {
                            mProgressDialog = DialogUtils.showProgressDialog(InteractiveMessageActivity.this, getString(R.string.a77));
                            sendToServer(mInteractiveMessageModel.getActivityId(), mInteractiveMessageModel.getCommentId(), mEtReplyBox.getText().toString().trim());
                        }
                }
                return true;
            }
        });
    }

    private void sendToServer(long activityId, long commentId, String content) {
        // The flag is set before posting, so repeated taps are ignored until a callback clears it.
        mSendingToServer = true;
        RequestCallbacks.RequestCallback2<Object> replyCallback =
                new RequestCallbacks.RequestCallback2<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the text and target are kept, so the user can retry as they
                        // are.
                        mSendingToServer = false;
                        DialogUtils.dismiss((DialogInterface) mProgressDialog);
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        mSendingToServer = false;
                        // On success the box closes, clearing its text, and the target is dropped,
                        // so the next reply needs a new reply tap.
                        showReplyBox(false);
                        DialogUtils.dismiss((DialogInterface) mProgressDialog);
                        ToastUtils.show(getString(R.string.a29));
                        baseDotBuilder.attributeMap.put("ID", "互动消息");
                        baseDotBuilder.attributeMap.put("zone", "回复");
                        baseDotBuilder.attributeMap.put("actionType", "发送");
                        baseDotBuilder.clickDot("messageBoxPage");
                        mInteractiveMessageModel = null;
                    }
                };
        RequestBuilder replyRequest = new RequestBuilder();
        // Posts activityId, targetCommentId and content as the body; the plain callback is wrapped
        // in ReplyCallback.
        replyRequest.setPath("/api/user/message/comment/reply");
        Map<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("targetCommentId", String.valueOf(commentId));
        params.put("content", content);
        replyRequest.setBody(params);
        replyRequest.setCallback(new ReplyCallback(replyCallback));
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        netClient.post(replyRequest);
    }

    private void getComment(String commentId) {
        mLoadingView.loadingShow();
        // The callback is built before the id check. Both outcomes hide the loading view that was
        // shown on entry.
        RequestCallbacks.CallbackRequest<GoodsAndComment> callbackRequest = new RequestCallbacks.CallbackRequest<>(new RequestCallbacks.RequestCallback2<GoodsAndComment>() {
            @Override
            public void onFailure(int code, String message) {
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(GoodsAndComment o) {
                mLoadingView.setVisibility(View.GONE);
                if (o == null) {
                    return;
                }
                // Packs the comment text and image URLs, with empty title and stickers, into a
                // JSON string and routes to WriteIdea with it.
                Map<String, Object> map = new HashMap<>();
                map.put("title", "");
                map.put("stickersMap", "");
                map.put("desc", o.getGoodsComment().getCommentContent());
                map.put("imgList", o.getGoodsComment().getImgUrls());
                String share = JsonUtils.toJSONString(map);
                Router.with(InteractiveMessageActivity.this).url("WriteIdea")
                        .putExtra("from", "msgCentert")
                        .putExtra("commentIdea", share).start();
            }
        }, this);
        // An empty id only hides the loading view again, without any request.
        if (TextUtils.isEmpty(commentId)) {
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        RequestBuilder<GoodsAndComment> builder = new RequestBuilder<>();
        // Requests the comment by id from the host returned by ApiHosts.getSpHost(), parsing the
        // response with CommentParser.
        builder.setHost(ApiHosts.getSpHost()).setPath("/api/comment/view").setParams(params).setHeaders(null).setParser(new CommentParser())
                .setUrl("GET").setCallback(new CommentCallback(callbackRequest));
        netClient.get(builder);
    }

    public void initView() {
        mTitleLayout = (TitleLayout) this.findViewById(R.id.sj);
        mTitleLayout.setTitleText(mAppMessageBoxView.getMsgTitle());
        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.sm);
        // Pull-to-refresh is limited to manual refresh; paging comes from the end-of-list
        // listener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        mListView = mPullToRefreshListView.getRefreshableView();
        mLoadFootView = new LoadFootView(this);
        mLoadFootView.setColor(R.color.k5);
        // The footer is attached once here; getMessageList later removes or re-adds it depending
        // on the unread count.
        mListView.addFooterView(mLoadFootView);
        mLoginViewStub = (ViewStub) findViewById(R.id.sl);
        mLoadingView = (LoadingView) findViewById(R.id.sk);
        mLlReplyContainer = findViewById(R.id.sn);
        mEtReplyBox = (EditText) findViewById(R.id.so);
        mTvSendBtn = (TextView) findViewById(R.id.sp);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setEmptyImage(R.drawable.b5k);
        emptyView.setNoUsedEmptyText(getString(R.string.ab4));
        mLoadingView.setEmptyView(emptyView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a completed login reloads the list.
        if (-1 == resultCode) {
            switch (requestCode) {
                case LOGIN_REQUEST_CODE:
                    initData();
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void showReplyBox(boolean isShow) {
        if (isShow) {
            mLlReplyContainer.setVisibility(View.VISIBLE);
            EditText editText = mEtReplyBox;
            if (!ObjectUtils.isNull(editText)) {
                // Focuses the input with the caret at the end, then shows the keyboard 300 ms
                // later on the shared timer.
                ViewUtils3.focusEditTextAtEnd(editText);
                KEYBOARD_TIMER.schedule(new ShowKeyboardTask(editText), 300);
            }
        } else {
            // Clearing the text triggers the TextWatcher, which disables the send button.
            KeyboardUtils.hideKeyboard(this);
            mEtReplyBox.setText("");
            mLlReplyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sp:
                // Only the target and in-flight checks are made here; empty text is blocked
                // because the TextWatcher keeps this button disabled.
                if (mInteractiveMessageModel == null || mSendingToServer) {
                    return;
                }
                mProgressDialog = DialogUtils.showProgressDialog(this, getString(R.string.a77));
                sendToServer(mInteractiveMessageModel.getActivityId(), mInteractiveMessageModel.getCommentId(), mEtReplyBox.getText().toString().trim());
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Subtracts this box's strong and weak counts from the shared MessageCount totals, stamps the
     * time and posts the event. It runs at most once per activity, behind mMsgCountUpdated.
     */
    private void updateMsgCount() {
        if (mMessageCount != null && mAppMessageBoxView != null) {
            mMessageCount.setTotalStrongMessageNum(mMessageCount.getTotalStrongMessageNum() - mAppMessageBoxView.getStrongHintNum());
            mMessageCount.setTotalWeakHintMessageNum(mMessageCount.getTotalWeakHintMessageNum() - mAppMessageBoxView.getWeakHintNum());
            mMessageCount.setTimeStamp(System.currentTimeMillis());
            MsgEvent.postMessageNum(mMessageCount);
        }
    }
}
