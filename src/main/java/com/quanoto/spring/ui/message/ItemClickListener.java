/*
 * Opens the link of a tapped message and records a click event carrying that link.
 */
package com.quanoto.spring.ui.message;

import android.view.View;
import android.widget.AdapterView;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.response.MessageView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final MessageActivity activity;

    ItemClickListener(MessageActivity msgActivity) {
        activity = msgActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no messages loaded the tap is ignored. Otherwise the item is read from the adapter
        // at position, and a null item is skipped.
        if (!activity.messages.isEmpty()) {
            MessageView msg = (MessageView) parent.getAdapter().getItem(position);
            if (msg != null) {
                String url = msg.getUrl();
                LinkUtil.openLink(activity, url);
                SessionState.trackEventWithParams("商城消息", "内容点击", url, null);
            }
        }
    }
}
