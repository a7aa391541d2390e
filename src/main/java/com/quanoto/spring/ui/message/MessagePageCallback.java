/*
 * Receives a message page for MessageActivity: success appends the page, advances pageIndex and
 * records whether it was the last, while failure only updates the load state.
 */
package com.quanoto.spring.ui.message;

import android.view.View;

import com.quanoto.spring.model.response.MessagePage;
import com.quanoto.spring.service.BaseApi;

class MessagePageCallback implements BaseApi.ResultCallback<MessagePage> {

    final MessageActivity activity;

    MessagePageCallback(MessageActivity a) {
        activity = a;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        activity.updateLoadState(false, 0, true);
    }

    @Override
    public void onSuccess(MessagePage result) {
        activity.loadingView.setVisibility(View.GONE);
        activity.pageIndex++;
        // A flag of 1 marks the last page, and any other value lets EndOfListListener ask for
        // more.
        activity.isFinished = result.getIsFinished() == 1;
        activity.messages.addAll(result.getMessageList());
        activity.adapter.notifyDataSetChanged();
        activity.updateLoadState(activity.isFinished, result.getMessageList().size(), false);
    }
}
