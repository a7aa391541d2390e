/*
 * Notice data: a list of carousel items, a detail link URL and a flag for showing the detail link.
 * CustomerAssistantNoticeView shows the item titles and opens linkUrl on tap only when the flag is
 * set and the URL is non-empty.
 */
package com.quanoto.modules.customer.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class NoticeView implements Serializable {

    private static final long serialVersionUID = 7492986255350662118L;

    private boolean detailLinkShow;

    private String linkUrl;

    /**
     * When null or empty, CustomerAssistantNoticeView.setData returns early and leaves its text
     * unchanged.
     */
    private List<NoticeCarousel> noticeCarousels;

    static {
        ReportUtil.addClassCallTime(1067671197);
    }

    public boolean isDetailLinkShow() {
        return detailLinkShow;
    }

    public void setDetailLinkShow(boolean detailLinkShow) {
        this.detailLinkShow = detailLinkShow;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<NoticeCarousel> getNoticeCarousels() {
        return noticeCarousels;
    }

    public void setNoticeCarousels(List<NoticeCarousel> noticeCarousels) {
        this.noticeCarousels = noticeCarousels;
    }
}
