package com.quanoto.modules.comment.detail.model;

import com.quanoto.goodsdetail.model.CommentTag;

import java.io.Serializable;
import java.util.List;

/**
 * What the comment list of one goods gets from the server: the goods, its grade and tags, one
 * page of comments and the blocks put between them.
 */
public class ShowGoodsComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goodsId;
    public CommentGoods goods;
    /** Share of good comments, 0..1; 0 hides it. */
    private float productgrade;
    private List<CommentTag> cmtTagList;
    public CommentPage commentPage;
    /** Index in the page after which a "show more" row goes; -1 for none. */
    private int autoCommentPos = -1;
    private String autoCommentPosText;
    private boolean showSortByTime;
    public CommentBannerView commentBanner;
    /** Shows the empty-list banner even when the page has comments. */
    public boolean commentEmptyBannerShow;
    private String commentEmptyTipPic;
    private String commentEmptyPicLink;
    private MeiXueView meiXueView;
    private CommentTryActivityReportView tryActivityReportView;
    private CommentCommunityModel community;

    public String getGoodsId() {
        return goodsId;
    }

    public CommentGoods getGoods() {
        return goods;
    }

    public float getProductgrade() {
        return productgrade;
    }

    public List<CommentTag> getCmtTagList() {
        return cmtTagList;
    }

    public CommentPage getCommentPage() {
        return commentPage;
    }

    public int getAutoCommentPos() {
        return autoCommentPos;
    }

    public String getAutoCommentPosText() {
        return autoCommentPosText;
    }

    public boolean isShowSortByTime() {
        return showSortByTime;
    }

    public String getCommentEmptyTipPic() {
        return commentEmptyTipPic;
    }

    public String getCommentEmptyPicLink() {
        return commentEmptyPicLink;
    }

    public MeiXueView getMeiXueView() {
        return meiXueView;
    }

    public CommentTryActivityReportView getTryActivityReportView() {
        return tryActivityReportView;
    }

    public CommentCommunityModel getCommunity() {
        return community;
    }

    /**
     * A banner put into the comment list after the comment at locationNum.
     */
    public static class CommentBannerView implements CommentListItem, Serializable {
        private static final long serialVersionUID = 1L;

        public int locationNum;

        @Override
        public int getCommentType() {
            return TYPE_BANNER;
        }
    }
}
