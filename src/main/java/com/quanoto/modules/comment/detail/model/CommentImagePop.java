/*
 * Serializable models for an image pop-up: the outer class holds a list of image URL strings, and
 * the static nested PopCommentData holds a comment's text, its like count and whether the current
 * state is liked. Each class's static initializer registers it with ReportUtil once, when the
 * class is loaded.
 */
package com.quanoto.modules.comment.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 评价图片列表弹窗——多图模型
 */

public class CommentImagePop implements Serializable{
    private static final long serialVersionUID = 1514948928689092560L;

    //图片
    private List<String> imgUrls;

    static {
        ReportUtil.addClassCallTime(677600792);
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getImgUrls.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    //点赞与评论
    public static class PopCommentData implements Serializable {
        /**
         * A static nested class: serializing it writes no enclosing CommentImagePop.
         */
        private static final long serialVersionUID = -8522261415335707118L;

        //评论内容
        private String commentContent;

        //赞数
        private int zanCount;

        //是否点赞
        private boolean zanStatus;

        static {
            ReportUtil.addClassCallTime(1003978692);
        }

        public String getCommentContent() {
            return commentContent;
        }

        public int getZanCount() {
            return zanCount;
        }

        public boolean isZanStatus() {
            return zanStatus;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        /**
         * Any int is stored with no range check, so a negative count is kept as given.
         */
        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }

        public void setZanStatus(boolean zanStatus) {
            this.zanStatus = zanStatus;
        }
    }
}
