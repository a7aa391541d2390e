/*
 * Handles the result of sending one ChatMessage on behalf of a ChatRoomFragment. On success it
 * hides the loading view, appends the message to the fragment's adapter, scrolls down and reports
 * success with a null value to the optional RequestCallback2. On an exception, or on a failure
 * code other than 13004, it shows a toast and reports an error.
 */
package com.quanoto.modules.netlive.fragment;

import android.view.View;

import com.quanoto.R;
import com.quanoto.base.util.LogUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.netlive.model.chat.ChatMessage;
import com.netease.nimlib.sdk.RequestCallback;

public final class ChatRoomSendCallback implements RequestCallback {
    final ChatRoomFragment fragment;
    final ChatMessage message;
    final RequestCallbacks.RequestCallback2 callback;

    public ChatRoomSendCallback(ChatRoomFragment fragment, ChatMessage message, RequestCallbacks.RequestCallback2 callback) {
        this.fragment = fragment;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onException(Throwable exception) {
        ToastUtils.show(fragment.getString(R.string.l0));
        if (callback != null) {
            // Exceptions reach the callback as code -1 with a null message.
            callback.onError(-1, null);
        }
    }

    @Override
    public void onFailed(int code) {
        // Code 13004 is treated exactly like success: the message is still appended locally and
        // the callback gets onSuccess.
        if (code == 13004) {
            fragment.mLoadingView.setVisibility(View.GONE);
            fragment.chatAdapter.addMessage(message, false, true);
            fragment.scrollToBottom();
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            ToastUtils.show(fragment.getString(R.string.l0));
            LogUtils.w("消息发送失败：code:" + code);
            if(callback != null) {
                callback.onError(code, null);
            }
        }
    }

    @Override
    public void onSuccess(Object param) {
        fragment.mLoadingView.setVisibility(View.GONE);
        // The message is appended by this callback itself, so it shows in the list only after the
        // send result returns.
        fragment.chatAdapter.addMessage(message, false, true);
        fragment.scrollToBottom();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
