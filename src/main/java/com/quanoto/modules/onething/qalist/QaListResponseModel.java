/*
 * Response model for the question-and-answer list: the list items, the unread message count and
 * the paging context, each exposed through plain final accessors with no checks.
 */
package com.quanoto.modules.onething.qalist;

import java.io.Serializable;
import java.util.List;

/**
 * 问答列表接口返回数据
 *
 */

public final class QaListResponseModel implements Serializable{

    //问答列表
    private List<MessageDetailWithOneThingInfoVo> messageDetailWithOneThingInfoVos;
    //未读消息数
    private Integer unreadCount;
    //分页数据
    private PaginationContext context;

    /**
     * Returns the stored list reference itself, so changes made through it change this model.
     */
    public final List<MessageDetailWithOneThingInfoVo> getMessageDetailWithOneThingInfoVos() {
        return messageDetailWithOneThingInfoVos;
    }

    public final void setMessageDetailWithOneThingInfoVos(List<MessageDetailWithOneThingInfoVo> messageDetailWithOneThingInfoVos) {
        this.messageDetailWithOneThingInfoVos = messageDetailWithOneThingInfoVos;
    }

    /**
     * An Integer rather than an int, so it is null when never set. Unboxing it without a check
     * throws NullPointerException.
     */
    public final Integer getUnreadCount() {
        return unreadCount;
    }

    public final void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Returns null when the response had no paging data.
     */
    public final PaginationContext getContext() {
        return context;
    }

    public final void setContext(PaginationContext context) {
        this.context = context;
    }
}
