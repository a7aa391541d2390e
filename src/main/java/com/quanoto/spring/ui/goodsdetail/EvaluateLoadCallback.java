/*
 * Handles a fetched page of comments for the goods detail activity. On success it parses the JSON
 * into the activity's shared commentPage, updates the footer and refreshes the comment adapter.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.common.utils.Logger;
import com.quanoto.meta.comment.CommentPage;
import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

class EvaluateLoadCallback implements HttpRequests.ErrorCallback {
    final ViewGoodsDetailActivity activity;
    final int pageNo;

    EvaluateLoadCallback(ViewGoodsDetailActivity viewGoodsDetailActivity, int pageNo) {
        this.activity = viewGoodsDetailActivity;
        this.pageNo = pageNo;
    }

    @Override
    public void onError(int errorCode, String msg) {
    }

    @Override
    public void onSuccess(JSONObject json) {
        Logger.debug("pageNo:" + this.pageNo);
        // Page 1 starts a fresh list, so existing comments are cleared before parsing. Later pages
        // are parsed on top and so add to the list.
        if (1 == this.pageNo && this.activity.commentPage != null && this.activity.commentPage.getCommentList() != null) {
            this.activity.commentPage.clearComments();
        }
        CommentPage.parse(json, this.activity.commentPage);
        Logger.debug("mEvaluate:" + this.activity.commentPage.getCommentList().size());
        if (this.activity.commentPage.getLoadStatus() == 1) {
            this.activity.footerView.showLoaded();
        }
        this.activity.commentAdapter.setEvaluate(this.activity.commentPage);
        if (1 == this.pageNo) {
            this.activity.updateFooter();
        }
        // firstLoad is set after every successful page, not only the first.
        this.activity.firstLoad = true;
        this.activity.commentAdapter.notifyDataSetChanged();
    }
}
