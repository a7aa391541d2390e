/*
 * Shows a chat room's message list and drives entry into the room through the NIM SDK.
 * fetchYunXinAccount requests account info, then loginYunXin logs in through AuthService and, on
 * success, enters the room through ChatRoomService. A successful entry sets mInitialized, installs
 * HistoryLoader for paging history over HTTP, and registers online-status, text-message and room
 * observers through LiveManager. releaseRoom removes those registrations; it runs from onStop once
 * entered, and before a re-login when a room is already joined. mLiveManager and chatRoomInfo are
 * never assigned here, so a caller must set both before fetchYunXinAccount. The host activity is
 * told of entry, failure and exit through OnRoomEventListener.
 */
package com.quanoto.modules.netlive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.quanoto.R;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import task.DelayedTask;
import task.TaskExecutor;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.netlive.adapter.ChatAdapter;
import com.quanoto.modules.netlive.manager.LiveManager;
import com.quanoto.modules.seeding.live.chat.nim.LifefulObserver;
import com.quanoto.modules.netlive.event.LifefulRequestCallback;
import com.quanoto.modules.netlive.event.RoomStateListener;
import com.quanoto.modules.netlive.model.chat.ChatMessage;
import com.quanoto.modules.netlive.model.chat.ChatMessageList;
import com.quanoto.modules.seeding.live.chat.nim.model.NimInfo;
import com.quanoto.modules.netlive.model.live.ChatRoomInfoBean;
import com.quanoto.modules.netlive.widget.ChatListView;
import com.quanoto.modules.netlive.widget.EmptyMessageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomFragment extends BaseFragment implements View.OnClickListener, RoomStateListener {
    /**
     * Dereferenced by loginYunXin, releaseRoom and HistoryLoader, so it must be non-null before
     * any of them runs.
     */
    public LiveManager mLiveManager;
    /**
     * Read from the arguments or from a new intent; this class only passes it to
     * LiveManager.clearRoomState.
     */
    public long mRoomId;
    ChatListView chatListView;
    ChatAdapter chatAdapter;
    View newMessageHint;
    LoadingView mLoadingView;
    private View mRootView;
    /**
     * 是否已成功进入聊天室
     */
    public boolean mInitialized;
    /**
     * Non-null exactly while this observer is registered with LiveManager; releaseRoom unregisters
     * it and sets it back to null.
     */
    Observer<ChatRoomStatusChangeData> onlineStatusObserver;
    /**
     * Created once and then reused, so re-entering the room never adds a second scroll listener to
     * the list.
     */
    private AbsListView.OnScrollListener hintScrollListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        baseDotBuilder.track = false;

        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getLong returns 0 when the key is missing, so a missing argument leaves
            // mRoomId at 0.
            mRoomId = args.getLong("roomId");
        }

        // The null check stops a second refresh view from being added when the fragment is
        // re-attached with its cached root view. This relies on onCreateView having already set
        // chatListView, which the fragment lifecycle calls first.
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(getContext());
            chatListView.addRefreshView(getContext());
            chatListView.setAdapter(chatAdapter);
        }
    }

    /**
     * Does nothing once the activity is gone. Otherwise it switches the loading view to its
     * no-network state, whose reload listener restarts the whole flow through fetchYunXinAccount,
     * and tells the host about the failure.
     */
    final void showEnterRoomFailure() {
        if (!activityIsAlive()) {
            return;
        }
        mLoadingView.noNetworkShow();
        if (getContext() instanceof OnRoomEventListener) {
            ((OnRoomEventListener) getContext()).onEnterRoomFail();
        }
    }

    /**
     * 释放聊天室资源，观察者、消息队列、SDK资源等等，但不包括 ROOM ID
     */
    private void releaseRoom() {
        // 取消消息观察，待机时不再关注聊天室的消息
        if (onlineStatusObserver != null) {
            // Unregistered through a static LiveManager call, unlike the message and room
            // observers, which go through the instance.
            LiveManager.observeOnlineStatus(onlineStatusObserver, false);
            onlineStatusObserver = null;
        }
        // messageObserver also marks that the room observer was registered, because both are added
        // in the same branch; they are removed together. This needs chatRoomInfo to be non-null.
        if (messageObserver != null) {
            mLiveManager.observeMessage(MsgTypeEnum.text, messageObserver, false);
            mLiveManager.observeRoom(chatAdapter.roomObserver, chatRoomInfo.getChatRoomId(), false);
            messageObserver = null;
        }
        // 清除消息队列
        mLiveManager.pendingMessages.clear();
        // The host receives onExitRoom on every call, including repeated ones.
        if (getContext() instanceof OnRoomEventListener) {
            ((OnRoomEventListener) getContext()).onExitRoom();
        }
    }

    // 接收聊天室消息的Observer
    Observer messageObserver;
    NimInfo nimInfo;

    /**
     * Two steps, each with its own callback wrapped to this fragment's lifecycle: log in to the
     * account, then, inside the login success callback, enter the chat room. Both failure paths
     * show the failure view and report the step name ("loginYunxin" or "loginChatRoom") with the
     * code or the exception message.
     */
    final void loginYunXin(final NimInfo nimInfo) {
        //每次尝试进入聊天室前，先登陆云信账号和聊天室账号
        LiveManager liveManager = mLiveManager;
        String accid = nimInfo.getAccid();
        String token = nimInfo.getToken();
        LifefulRequestCallback<Void> loginCallback = new LifefulRequestCallback<>(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                LogUtils.i("Successfully login YunXin server");
                // 云信登录成功,聊天室登录
                LiveManager enterManager = mLiveManager;
                // The room id comes from chatRoomInfo, not from mRoomId, and is sent as a string;
                // for example, id 12345 is sent as "12345".
                String roomId = String.valueOf(chatRoomInfo.getChatRoomId());
                String nickName = nimInfo.getNickNameQuanoto();
                String avatar = nimInfo.getAvatarQuanoto();
                LifefulRequestCallback<EnterChatRoomResultData> enterCallback = new LifefulRequestCallback<>(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        // A null result returns at once, which leaves the loading view shown,
                        // mInitialized false and the host not notified.
                        if (ObjectUtils.isNull(result)) {
                            return;
                        }
                        LogUtils.i("Successfully enter YunXin chat room");
                        mLoadingView.setVisibility(View.GONE);
                        ChatRoomInfo roomInfo = result.getRoomInfo();

                        ChatRoomMember chatRoomMember = result.getMember();
                        // The member's room id is overwritten with the id from the returned room
                        // info before the member is stored in the field.
                        chatRoomMember.setRoomId(roomInfo.getRoomId());
                        ChatRoomFragment.this.chatRoomMember = chatRoomMember;
                        mInitialized = true;
                        // A new HistoryLoader is installed on each successful entry; its
                        // constructor loads the first history page immediately.
                        chatListView.setOnRefreshListener(new HistoryLoader());
                        if (hintScrollListener == null) {
                            hintScrollListener = new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                    if (chatListView.isLastMessageVisible()) {
                                        newMessageHint.setVisibility(View.GONE);
                                    }
                                }
                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                }
                            };
                            chatListView.addOnScrollListener(hintScrollListener);
                        }

                        // The observers below are registered only when mLiveManager is set; host
                        // notification still happens either way.
                        if (mLiveManager != null) {
                            // 监听在线状态
                            if (onlineStatusObserver == null) {
                                onlineStatusObserver = new LifefulObserver<>(new Observer<ChatRoomStatusChangeData>() {
                                    private static final long serialVersionUID = -7023291001875955962L;

                                    @Override
                                    public void onEvent(ChatRoomStatusChangeData statusChangeData) {
                                        if (ObjectUtils.isNull(statusChangeData)) {
                                            return;
                                        }
                                        // statusChangeData.roomId is a String, so the numeric id
                                        // is converted before comparing. Status changes for other
                                        // rooms are ignored entirely.
                                        if (String.valueOf(chatRoomInfo.getChatRoomId()).equals(statusChangeData.roomId)) {
                                            if (statusChangeData.status == StatusCode.UNLOGIN) {
                                                int errorCode = LiveManager.getErrorCode(chatRoomInfo.getChatRoomId());
                                                // Every UNLOGIN error code is logged as an error
                                                // except 415.
                                                if (errorCode != 415) {
                                                    LogUtils.e("未登录,code=" + errorCode);
                                                }
                                            } else {
                                                // On KICKOUT the list and manager state are wiped
                                                // and the failure view is shown. The kick-out is
                                                // reported only if the nimInfo field is set; the
                                                // field is assigned in fetchYunXinAccount.
                                                if (statusChangeData.status == StatusCode.KICKOUT) {
                                                    chatAdapter.clear();
                                                    mLiveManager.reset();
                                                    showEnterRoomFailure();
                                                    if (ChatRoomFragment.this.nimInfo != null) {
                                                        LiveManager.reportLoginError(getActivity(),
                                                                ChatRoomFragment.this.nimInfo.getAccid(),
                                                                "kickOut",
                                                                statusChangeData.status.name(),
                                                                0);
                                                    }
                                                }
                                            }
                                            // Logged for every status of this room, including
                                            // UNLOGIN and KICKOUT.
                                            LogUtils.d("chat room online status changed to " + statusChangeData.status.name());
                                        }
                                    }
                                }, ChatRoomFragment.this);
                                LiveManager.observeOnlineStatus(onlineStatusObserver, true);
                            }
                            // 关注消息，聊天室收到消息后调用 onEvent
                            if (messageObserver == null) {
                                // Raw Observer: an event that is not a List is ignored, and
                                // elements are passed to the adapter unchecked.
                                messageObserver = new LifefulObserver<>(new Observer() {
                                    private static final long serialVersionUID = -6448439118585246394L;

                                    @Override
                                    public void onEvent(Object event) {
                                        if (!(event instanceof List)) {
                                            return;
                                        }
                                        List messages = (List) event;
                                        // Read before the new messages are added, so it tells
                                        // whether the user was at the bottom before this batch
                                        // arrived.
                                        boolean scrollToBottom = chatListView.isLastMessageVisible();
                                        if (!CollectionUtils.isEmpty(messages)) {
                                            mLoadingView.setVisibility(View.GONE);
                                            // When the user has scrolled up, the messages are
                                            // appended without scrolling. The hint slides in only
                                            // if it is not already shown and the fragment still
                                            // has a context to load the animation from.
                                            if (!scrollToBottom) {
                                                chatAdapter.addMessages(messages, false);
                                                if (!newMessageHint.isShown()) {
                                                    if (getContext() != null) {
                                                        newMessageHint.setVisibility(View.VISIBLE);
                                                        newMessageHint.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
                                                    }
                                                }
                                            } else {
                                                // When the user was at the bottom, the list follows
                                                // the new messages and the hint is hidden.
                                                chatAdapter.addMessages(messages, false);
                                                newMessageHint.setVisibility(View.GONE);
                                                scrollToBottom();
                                            }
                                        }
                                    }
                                }, ChatRoomFragment.this);
                                mLiveManager.observeMessage(MsgTypeEnum.text, messageObserver, true);
                                // The adapter's room observer is registered for this room id here
                                // and removed in the same releaseRoom branch.
                                mLiveManager.observeRoom(chatAdapter.roomObserver, chatRoomInfo.getChatRoomId(), true);
                            }
                        }

                        if (getContext() instanceof OnRoomEventListener) {
                            ((OnRoomEventListener) getContext()).onEnterRoomSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // 失败
                        showEnterRoomFailure();
                        // nimInfo here is the method parameter, not the field the kick-out path
                        // reads.
                        LiveManager.reportLoginError(getActivity(), nimInfo.getAccid(), "loginChatRoom", null, code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // 进聊天室错误
                        showEnterRoomFailure();
                        String cause = exception != null ? exception.getMessage() : null;
                        LiveManager.reportLoginError(getActivity(), nimInfo.getAccid(), "loginChatRoom", cause, 0);
                    }
                }, ChatRoomFragment.this);
                EnterChatRoomData enterData = new EnterChatRoomData(roomId);
                enterData.setNick(nickName);
                enterData.setAvatar(avatar);
                // 主播进入时带上 isHost 扩展字段
                if (enterManager.isHost) {
                    Map<String, Object> extension = new HashMap<>();
                    extension.put("isHost", 1);
                    enterData.setExtension(extension);
                }
                NIMClient.getService(ChatRoomService.class).enterChatRoom(enterData).setCallback(enterCallback);
            }

            @Override
            public void onFailed(int code) {
                // 登录失败
                showEnterRoomFailure();
                LiveManager.reportLoginError(getActivity(), nimInfo.getAccid(), "loginYunxin", null, code);
            }

            @Override
            public void onException(Throwable exception) {
                // 登录错误
                showEnterRoomFailure();
                String cause = exception != null ? exception.getMessage() : null;
                LiveManager.reportLoginError(getActivity(), nimInfo.getAccid(), "loginYunxin", cause, 0);
            }
        }, this);
        // When a login is already in progress, this call does nothing at all. No callback is
        // attached, so neither entry nor failure is signalled from here.
        if (!LiveManager.isLoggingIn) {
            // The wrapper returned by liveManager.loginCallback is held only by the WeakReference
            // and read back at once as the login callback.
            WeakReference reference = new WeakReference<>(liveManager.loginCallback(loginCallback));
            NIMClient.getService(AuthService.class).login(new LoginInfo(accid, token))
                    .setCallback((RequestCallback) reference.get());
        }
    }

    public ChatRoomInfoBean chatRoomInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and cached across view recreation. On reuse it is
        // detached from its old parent first, because Android throws if a View that already has a
        // parent is added to another ViewGroup.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_chat_room_fragment, container, false);
            chatListView = (ChatListView) mRootView.findViewById(R.id.bhc);
            newMessageHint = mRootView.findViewById(R.id.bhe);
            mLoadingView = (LoadingView) mRootView.findViewById(R.id.bhd);
            mLoadingView.setStyle(getString(R.string.abb));

            // Reloading from the no-network state restarts from fetching the account, not just
            // from entering the room.
            mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                @Override
                public void onReloading() {
                    mLoadingView.loadingShow();
                    fetchYunXinAccount();
                }
            });
            chatListView.requestDisallowInterceptTouchEvent(true);
            chatListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            EmptyMessageView emptyView = new EmptyMessageView(getContext());
            emptyView.setListView(chatListView);
            mLoadingView.setEmptyView(emptyView);

            newMessageHint.setOnClickListener(this);
        } else {
            ViewParent viewParent = mRootView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onNewIntent(Intent data) {
        super.onNewIntent(data);
        if (data != null) {
            mRoomId = data.getLongExtra("roomId", mRoomId);
        }
    }

    @Override
    public void onStop() {
        // mInitialized is not reset after releasing, so a later onStop calls releaseRoom again.
        // That call finds both observers null, but it still clears pending messages and notifies
        // the host.
        if (mInitialized) {
            // 上一个聊天室的监听取消掉
            releaseRoom();
        }
        super.onStop();
    }

    /**
     * Loads history pages of 20 over HTTP, both on construction and on each pull-to-refresh.
     * firstLoad makes only the first non-empty page scroll the list to the bottom.
     */
    private final class HistoryLoader implements ChatListView.OnRefreshListener {
        boolean firstLoad;

        HistoryLoader() {
            firstLoad = true;
            loadHistory();
        }

        @Override
        public void onRefresh() {
            loadHistory();
        }

        private void loadHistory() {
            chatListView.onRefreshStart();
            LiveManager liveManager = mLiveManager;
            long chatRoomId = chatRoomInfo.getChatRoomId();
            RequestCallbacks.LifefulRequestCallback1<ChatMessageList> callback = new RequestCallbacks.LifefulRequestCallback1<>(
                    new RequestCallbacks.RequestCallback2<ChatMessageList>() {
                        @Override
                        public void onError(int errorCode, String errMsg) {
                            ToastUtils.show(errMsg);
                            // On error the refresh is closed as having loaded 0 of a page size of
                            // 20, and the server message is shown as a toast.
                            chatListView.onRefreshComplete(0, 20, false);
                        }

                        @Override
                        public void onSuccess(ChatMessageList chatMessageList) {
                            mLoadingView.setVisibility(View.GONE);
                            List<ChatMessage> resultList = chatMessageList.getMsgList();
                            // A null or empty page skips adding and leaves firstLoad true, so the
                            // next non-empty page still scrolls to the bottom.
                            if (!CollectionUtils.isEmpty(resultList)) {
                                int messageSize = resultList.size();
                                if (!CollectionUtils.isEmpty(resultList)) {
                                    getFragment().chatAdapter.addMessages(resultList, true);
                                    getFragment().chatListView.onRefreshComplete(messageSize, 20, true);
                                } else {
                                    getFragment().chatListView.onRefreshComplete(messageSize, 20, false);
                                }
                                if (firstLoad) {
                                    // 第一次加载，将列表滚到底部
                                    getFragment().scrollToBottom();
                                }
                                firstLoad = false;
                            }
                            // Any value other than 1 ends paging through refreshComplete; for
                            // example, 0 or 2 both stop further loads.
                            if (chatMessageList.getHasMore() != 1) {
                                chatListView.refreshComplete();
                            }
                            // The empty view is decided by the adapter's total count, so an empty
                            // page after earlier pages does not show it.
                            if (chatAdapter.getCount() == 0) {
                                mLoadingView.emptyShow();
                            } else {
                                mLoadingView.setVisibility(View.GONE);
                            }
                        }
                    }, ChatRoomFragment.this);
            HttpRequest netClient = new HttpRequest();
            QuanotoResponseParser<ChatMessageList> parser = ResponseParsers.objectParser(ChatMessageList.class);
            Map<String, String> params = new HashMap<>();
            params.put("roomId", String.valueOf(chatRoomId));
            // The paging cursor (timeStamp and msgId) is read from LiveManager; this class never
            // writes it, and a zero timestamp is left out of the query.
            if (liveManager.historyTimeStamp != 0L) {
                params.put("timeStamp", String.valueOf(liveManager.historyTimeStamp));
            }
            params.put("pageSize", "20");
            params.put("msgId", liveManager.historyMsgId);
            // The response goes through the wrapper from liveManager.historyCallback before
            // reaching the lifecycle-bound callback above.
            netClient.get("/api/chatRoom/getHistoryMessage", params, parser, liveManager.historyCallback(callback));
        }

        final ChatRoomFragment getFragment() {
            return ChatRoomFragment.this;
        }
    }

    /***************************************
     *****************Chatting**************
     ******************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bhe:
                // The adapter is refreshed before the jump, so messages appended while the user
                // was scrolled up are laid out first.
                chatAdapter.notifyDataSetChanged();
                newMessageHint.setVisibility(View.GONE);
                scrollToBottom();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStateChanged(int state) {

    }

    @Override
    public final void onDataChanged() {
        // 刷新数据
        chatAdapter.notifyDataSetChanged();
        // scrollToBottom does nothing until the room has been entered, so data changes before then
        // only refresh the adapter.
        scrollToBottom();
    }


    /**
     * No-op before a successful entry. The jump is posted 100 ms later and re-reads the count
     * inside run, so items added during the delay are included.
     */
    public final void scrollToBottom() {
        if (chatAdapter == null || !mInitialized) {
            return;
        }

        if (chatListView.getCount() > 0) {
            chatListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatListView.setSelection(chatListView.getCount() - 1);
                }
            }, 100);
        }
    }


    /**
     * Set from the enter-room result; its room id is replaced with the room info's id.
     */
    public ChatRoomMember chatRoomMember;

    /**
     * 由宿主实现，接收进入、进入失败和退出聊天室的通知
     */
    public interface OnRoomEventListener {
        void onEnterRoomSuccess();

        void onEnterRoomFail();

        void onExitRoom();
    }

    /**
     * Entry point for joining the room, also used by the reload button. The account is fetched
     * first; null info or a request error shows the failure view.
     */
    public final void fetchYunXinAccount() {
        if (mLoadingView != null) {
            mLoadingView.loadingShow();
        }
        LiveManager.requestYunXinAccount(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<NimInfo>() {
            @Override
            public void onError(int errorCode, String errMsg) {
                // 获取云信账号等信息失败
                showEnterRoomFailure();
            }

            @Override
            public void onSuccess(final NimInfo info) {
                LogUtils.i("Successfully get YunXin accid and token");
                // The field is assigned before the null check, so a null result also clears any
                // earlier nimInfo.
                nimInfo = info;
                if (ObjectUtils.isNull(info)) {
                    showEnterRoomFailure();
                    return;
                }
                // 获取云信账号等信息成功
                if (LiveManager.isInChatRoom()) {
                    mLiveManager.reset();
                    releaseRoom();
                    LiveManager.clearRoomState(mRoomId);
                    LiveManager.clearLoginState();
                    if (chatAdapter != null) {
                        chatAdapter.clear();
                    }
                    TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            loginYunXin(info);
                        }
                    }, ChatRoomFragment.this), 500L);
                } else {
                    loginYunXin(info);
                }
            }
        }, ChatRoomFragment.this));
    }
}
