/*
 * Serializable DxModel carrying a count of commented items and two unread flags, one for excellent
 * comments and one for appended ones. Its boolean getters keep "Has" in their names, as in
 * isHasAppendNotRead.
 */
package com.quanoto.modules.comment.order.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.business.base.model.dx.DxModel;

import java.io.Serializable;

public class CommentCountView implements DxModel, Serializable {
    private static final long serialVersionUID = -4450815254063196861L;

    /**
     * A primitive, so it reads 0 until set.
     */
    private int commentedCount;
    private boolean hasExcellentCommentNotRead;
    private boolean hasAppendNotRead;

    static {
        // Both calls run once, when the class is first initialized.
        ReportUtil.addClassCallTime(145647811);
        ReportUtil.addClassCallTime(466277509);
    }

    public int getCommentedCount() {
        return commentedCount;
    }

    public boolean isHasAppendNotRead() {
        return hasAppendNotRead;
    }

    public boolean isHasExcellentCommentNotRead() {
        return hasExcellentCommentNotRead;
    }

    public void setCommentedCount(int commentedCount) {
        this.commentedCount = commentedCount;
    }

    public void setHasAppendNotRead(boolean hasAppendNotRead) {
        this.hasAppendNotRead = hasAppendNotRead;
    }

    public void setHasExcellentCommentNotRead(boolean hasExcellentCommentNotRead) {
        this.hasExcellentCommentNotRead = hasExcellentCommentNotRead;
    }
}
