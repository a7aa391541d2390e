package com.quanoto.spring.model.order.manager;

import com.quanoto.spring.model.comment.CommentTemplateInfo;
import com.quanoto.spring.model.notice.NoticeItem;
import com.quanoto.spring.model.order.Gorder;
import com.quanoto.spring.model.response.StatusStatic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the order list answer: the order groups, paging, the tab counts, the notice line and
 * the comment tab's banner.
 */
public class OrderManagerModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int pageNo;
    private int totalPage;
    private int cancelOrderSwitch;
    private StatusStatic statusStatic;
    private List<Gorder> gorderList = new ArrayList<Gorder>();
    private transient NoticeItem onlineNotice;
    private CommentTemplateInfo commentTemplateInfo;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCancelOrderSwitch() {
        return cancelOrderSwitch;
    }

    public StatusStatic getStatusStatic() {
        return statusStatic;
    }

    /** Never null: a missing list reads as empty. */
    public List<Gorder> getGorderList() {
        return gorderList != null ? gorderList : new ArrayList<Gorder>();
    }

    public NoticeItem getOnlineNotice() {
        return onlineNotice;
    }

    public void setOnlineNotice(NoticeItem onlineNotice) {
        this.onlineNotice = onlineNotice;
    }

    public CommentTemplateInfo getCommentTemplateInfo() {
        return commentTemplateInfo;
    }
}
