/*
 * Holds one page of chat-history ChatMessage items with an int flag, hasMore; the constant
 * CHAT_HISTORY_MESSAGE_HAS_MORE names the value 1 of that flag.
 */
package com.quanoto.modules.netlive.model.chat;

import java.io.Serializable;
import java.util.List;

public class ChatMessageList implements Serializable {

    private static final long serialVersionUID = -3696582931988426245L;

    public static final int CHAT_HISTORY_MESSAGE_HAS_MORE = 1;

    private int hasMore;
    /**
     * Has no default, so it is null until setMsgList is called.
     */
    private List<ChatMessage> msgList;

    public int getHasMore() {
        return hasMore;
    }

    public List<ChatMessage> getMsgList() {
        return msgList;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setMsgList(List<ChatMessage> msgList) {
        this.msgList = msgList;
    }

}
