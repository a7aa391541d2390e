/*
 * Builds a vertical list header from two child views created in code: a CommentRateView on top
 * and, below it, a GoodsDetailExperienceView that starts hidden. Every public method forwards to
 * one of the two children, so callers set tags, labels, images and experience data through this
 * header without touching the children directly.
 */
package com.quanoto.modules.comment.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.quanoto.modules.comment.detail.model.ShowGoodsComment;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailExperienceView;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 评论详情HEADER部分
 */
public class CommentHeaderView extends LinearLayout {

    private CommentRateView mCommentRateView;

    private GoodsDetailExperienceView mGoodsDetailExperienceView;

    static {
        ReportUtil.addClassCallTime(-562676707);
    }

    public CommentHeaderView(Context context) {
        this(context, null);
    }

    public CommentHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CommentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // AbsListView layout params let this view sit in a list as a header that matches the
        // list's width and wraps its content height.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCommentRateView = new CommentRateView(getContext());
        addView(mCommentRateView);
        mGoodsDetailExperienceView = new GoodsDetailExperienceView(getContext());
        addView(mGoodsDetailExperienceView);
        // Hidden when created; after that, within this class only hideExperienceView changes its
        // visibility.
        mGoodsDetailExperienceView.setVisibility(GONE);
    }

    public void setCommentRateViewListener(CommentRateView.LabelClickListener labelClickListener) {
        mCommentRateView.setCommentRateViewListener(labelClickListener);
    }

    public void initCommentTagData(ShowGoodsComment commentData, boolean hasCommentCommunity) {
        mCommentRateView.initCommentTagData(commentData, hasCommentCommunity);
    }

    public void setTagTypeAndName(int tagType, String tagName){
        // Type and name are passed to the rate view as two separate calls, type first.
        mCommentRateView.setTagType(tagType);
        mCommentRateView.setTagName(tagName);
    }

    public void showCommentHeaderBeanImg(ShowGoodsComment commentData){
        mCommentRateView.showCommentHeaderBeanImg(commentData);
    }

    public void setExperienceData(String leftStar,String rightStar, GoodsDetailExperience experience, int type, String skuParam) {
        mGoodsDetailExperienceView.setData(leftStar,rightStar,experience,type,skuParam);
    }

    public void hideExperienceView() {
        mGoodsDetailExperienceView.setVisibility(GONE);
    }

    public void clearViewCache() {
        mCommentRateView.clearViewCache();
    }
}
