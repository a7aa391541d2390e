/*
 * Serializable transfer object for one page of a generic message list. It carries the
 * MessageViewV300 entries, an int flag for whether another page should be fetched, and an optional
 * footer text with its link. It holds plain values only, and the list is stored and returned as
 * given.
 */
package com.quanoto.modules.message.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 通用消息列表通信实体
 */

public class CommonMessageList implements Serializable {

    private static final long serialVersionUID = 7806210311482834632L;

    private long messageId;

    private int hasMore;//是否拉取下一页

    private String bottomCopywrite;//底部文案

    private String bottomUrl;//底部链接

    private List<MessageViewV300> messageList;//消息列表

    static {
        ReportUtil.addClassCallTime(-59855819);
    }

    public String getBottomCopywrite() {
        return bottomCopywrite;
    }

    public void setBottomCopywrite(String bottomCopywrite) {
        this.bottomCopywrite = bottomCopywrite;
    }

    public String getBottomUrl() {
        return bottomUrl;
    }

    public void setBottomUrl(String bottomUrl) {
        this.bottomUrl = bottomUrl;
    }

    /**
     * hasMore stays an int, so callers decide which values mean another page; nothing here turns
     * it into a boolean.
     */
    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public List<MessageViewV300> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageViewV300> messageList) {
        this.messageList = messageList;
    }
}
