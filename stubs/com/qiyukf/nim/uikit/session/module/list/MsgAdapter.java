// Stand-in for the Qiyu (NetEase) customer-service SDK's message-list adapter (com.qiyukf.nim.uikit):
// the messages of the list and the listener through which a row's holder acts on the chat (send a
// message, collapse the input panel, scroll). The SDK's list view and its recycling are not in the tree.
package com.qiyukf.nim.uikit.session.module.list;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgAdapter {

    /** What a row's holder asks of the chat that shows the list. */
    public interface ViewHolderEventListener {
        void sendMessage(IMMessage message);

        boolean isAllowSendMessage();

        void shouldCollapseInputPanel();

        void scrollToBottomIfNeed();
    }

    private final List<IMMessage> items;
    private final ViewHolderEventListener eventListener;

    public MsgAdapter(List<IMMessage> items, ViewHolderEventListener eventListener) {
        this.items = items;
        this.eventListener = eventListener;
    }

    public List<IMMessage> getItems() {
        return items;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }
}
