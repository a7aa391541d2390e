/*
 * Receives one fetched comment page for EvaluateFragment. Page 1 clears the shared CommentPage, is
 * parsed in and rebuilds the list. Later pages are parsed in, re-enable paging and refresh the
 * adapter.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import app.util.ToastUtils;
import com.quanoto.meta.comment.CommentPage;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

class EvaluatePageCallback implements BaseApi.ResultCallback<JSONObject> {
    final EvaluateFragment fragment;
    final int pageNo;

    EvaluatePageCallback(EvaluateFragment evaluateFragment, int pageNo) {
        this.fragment = evaluateFragment;
        this.pageNo = pageNo;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Only codes from -1 down to -89999 show the message as a toast, so -1 toasts and -90000
        // does not. Every failure shows the no-network view.
        if (errorCode < 0 && errorCode > -90000) {
            ToastUtils.showToastApp(errorMsg);
        }
        this.fragment.loadingView.showNoNetwork();
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (1 == this.pageNo && this.fragment.evaluate != null && this.fragment.evaluate.getCommentList() != null) {
            this.fragment.evaluate.clearComments();
        }
        CommentPage.parse(json, this.fragment.evaluate);
        if (1 == this.pageNo) {
            this.fragment.showEvaluates();
            return;
        }
        this.fragment.canLoadMore = true;
        this.fragment.adapter.notifyDataSetChanged();
    }
}
