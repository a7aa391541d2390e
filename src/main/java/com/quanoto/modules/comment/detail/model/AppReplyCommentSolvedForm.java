/*
 * Serializable holder of an integer solved value and two string IDs, one for a goods comment and
 * one for a reply.
 */
package com.quanoto.modules.comment.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AppReplyCommentSolvedForm implements Serializable {
    public int solved;
    public String goodsCommentId;
    public String goodsCommentReplyId;

    static {
        ReportUtil.addClassCallTime(-1669195838);
    }
}
