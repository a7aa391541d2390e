/*
 * Carries one page of parsed chat history messages and an int hasMore flag. Callers compare the
 * flag against CHAT_HISTORY_MESSAGE_HAS_MORE, which is 1.
 */
package com.quanoto.modules.seeding.live.chat.nim.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 拉取的 [历史] ChatMessage 列表
 */
public class ChatMessageList implements Serializable {
    private static final long serialVersionUID = -3696582931988426245L;
    public static final int CHAT_HISTORY_MESSAGE_HAS_MORE = 1;
    /**
     * Stays null until setMsgList is called; there is no empty-list default.
     */
    private List<ChatMessage> msgList;
    private int hasMore;

    static {
        ReportUtil.addClassCallTime(-199744063);
    }

    public List<ChatMessage> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<ChatMessage> msgList) {
        this.msgList = msgList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
