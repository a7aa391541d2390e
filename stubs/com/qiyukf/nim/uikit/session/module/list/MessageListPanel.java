// Stand-in for the Qiyu (NetEase) customer-service SDK's message-list panel (com.qiyukf.nim.uikit):
// the chat's messages in a list, each row drawn by the SDK's row holder for its kind (text, product
// card, staff assignment, notifications, the staff-group menu; anything else the "unknown" row).
// The SDK's holder factory (and the rows it registers), list view and paging are not in the build.
package com.qiyukf.nim.uikit.session.module.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qiyukf.nim.uikit.session.module.Container;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderNotification;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderUnknown;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.AssignStaffAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.RichTextNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.StaffGroupAttachment;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderAssignStaff;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderProduct;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderStaffGroup;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanel {

    private final Container container;
    private final ListView listView;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter msgAdapter;
    private final BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MsgViewHolderBase holder = holderOf(items.get(position));
            View row = holder.getView(msgAdapter, parent.getContext(), parent);
            holder.refresh(items.get(position));
            return row;
        }
    };

    public MessageListPanel(final Container container, ListView listView) {
        this.container = container;
        this.listView = listView;
        this.msgAdapter = new MsgAdapter(items, new MsgAdapter.ViewHolderEventListener() {
            @Override
            public void sendMessage(IMMessage message) {
                container.proxy.sendMessage(message, false);
            }

            @Override
            public boolean isAllowSendMessage() {
                return container.proxy.isAllowSendMessage(false);
            }

            @Override
            public void shouldCollapseInputPanel() {
                container.proxy.shouldCollapseInputPanel();
            }

            @Override
            public void scrollToBottomIfNeed() {
                scrollToBottom();
            }
        });
        listView.setAdapter(listAdapter);
    }

    private static MsgViewHolderBase holderOf(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return new MsgViewHolderText();
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof ProductAttachment) {
            return new MsgViewHolderProduct();
        }
        if (attachment instanceof AssignStaffAttachment) {
            return new MsgViewHolderAssignStaff();
        }
        if (attachment instanceof RichTextNotificationAttachment) {
            return new MsgViewHolderNotification();
        }
        if (attachment instanceof StaffGroupAttachment) {
            return new MsgViewHolderStaffGroup();
        }
        return new MsgViewHolderUnknown();
    }

    /** The session's stored messages, oldest first. */
    public void load(List<IMMessage> messages) {
        items.clear();
        if (messages != null) {
            items.addAll(messages);
        }
        refresh();
    }

    /** A message the user sent (or the app added locally) goes to the end of the list. */
    public void onMsgSend(IMMessage message) {
        if (message == null) {
            return;
        }
        items.add(message);
        refresh();
    }

    /** Messages that arrived for this chat's session. */
    public void onIncomingMessage(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (container.account != null && container.account.equals(message.getSessionId()) && !contains(message)) {
                items.add(message);
            }
        }
        refresh();
    }

    public void deleteMsgItem(IMMessage message) {
        if (message == null) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) == message || message.getUuid() != null && message.getUuid().equals(items.get(i).getUuid())) {
                items.remove(i);
            }
        }
        refresh();
    }

    public List<IMMessage> getItems() {
        return items;
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            listView.setSelection(items.size() - 1);
        }
    }

    private boolean contains(IMMessage message) {
        for (IMMessage item : items) {
            if (item == message || message.getUuid() != null && message.getUuid().equals(item.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        listAdapter.notifyDataSetChanged();
        scrollToBottom();
    }
}
