/*
 * Holds the int type and tip text for the preview's top notice. The type defaults to 0 and the tip
 * to null.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppPreviewTopNoticeView implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so an unset type and an explicit 0 look the same.
     */
    private int noticeType;
    private String noticeTip;

    public String getNoticeTip() {
        return noticeTip;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeTip(String noticeTip) {
        this.noticeTip = noticeTip;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }
}
