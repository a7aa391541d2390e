/*
 * Shares a goods comment together with commission information. onEvent parses "shareProfitInfo",
 * "goods" and "comment" into model objects, stores them in fields with an image file name built
 * from "timestamp", and calls shareComment. When the commission flow completes,
 * ShareDialogCallback opens the default share panel. A channel click there is intercepted by
 * ShareResultCallback, which calls commentDetailShare to share a cached card image, or to render
 * and save one first. Because all this state lives in fields, a new onEvent on the same instance
 * replaces the data a pending share will read later.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.share.ShareImgCardData;
import com.quanoto.modules.share.commission.CommentProvider;
import com.quanoto.modules.share.commission.CommissionShareDelegate;
import com.quanoto.modules.share.commission.CommissionShareHandler;
import com.quanoto.modules.share.model.ShareProfit;

import app.share.ShareFiles;
import app.share.image.CommentGoodsExtraView;
import app.share.image.ShareImageCardBuilder;
import app.log2.ErrorReporter;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;

import share.advertise.ShareHelper;

import java.util.List;

import net.melsatia.ContextJsonCallback;

public class JsObserverShareCommission implements JsObserver {
    /**
     * These fields are filled by onEvent and read later by shareComment and commentDetailShare.
     */
    private GoodsComment mGoodsComment;
    private CommissionShareDelegate mShareCommission = new CommissionShareHandler();
    private ShareProfit mShareProfit;
    private String mShareImageName;
    private String mGoodId;
    private CommentGoods mCommentGoods;

    /**
     * Passed to the commission flow as its CommentProvider. avatarUrl is stored, but only the
     * content and nickname are exposed through the interface methods.
     */
    public static class CommentShareInfo implements CommentProvider {
        public String avatarUrl;
        public String nickName;
        public String commentContent;

        public CommentShareInfo(String avatarUrl, String nickName, String commentContent) {
            this.avatarUrl = avatarUrl;
            this.nickName = nickName;
            this.commentContent = commentContent;
        }

        @Override // com.quanoto.modules.share.commission.CommentProvider
        public String getCommentContent() {
            return this.commentContent;
        }

        @Override // com.quanoto.modules.share.commission.CommentProvider
        public String getNickNameQuanoto() {
            return this.nickName;
        }
    }

    /**
     * requestId is the share channel chosen in the panel. This relies on onEvent having filled
     * mGoodsComment, mCommentGoods and mShareImageName.
     */
    final void commentDetailShare(final int requestId, final Context context) {
        final String imagePath = ShareHelper.getAdCachePath(this.mShareImageName);
        boolean isImagePathExists = StringHelper.isNotEmpty(ShareFiles.findExistingSharePath(imagePath));
        // If a file already exists for this image name in the ad cache path, it is shared directly
        // and no new card is rendered.
        if (isImagePathExists) {
            ShareHelper.shareImage(context, requestId, imagePath);
            return;
        }
        List<String> commentImgList = ListUtils.copyOrNull(this.mGoodsComment.getImgUrls());
        // The image count is adjusted before rendering. One or three images get the goods image
        // appended (1→2, 3→4), five drop the last one (5→4), and other counts are left as they
        // are.
        if (commentImgList != null) {
            int count = commentImgList.size();
            if (count == 1 || count == 3) {
                commentImgList.add(this.mCommentGoods.getImageUrl());
            } else if (count == 5) {
                commentImgList.remove(count - 1);
            }
        }
        ShareImageCardBuilder imageBuilder = new ShareImageCardBuilder(context);
        imageBuilder.addExtraViews(new CommentGoodsExtraView(context, this.mGoodsComment, this.mCommentGoods));
        // For goods id 42 the card links to the www host + "/product/42.html". The 135 and 120
        // sizes are scaled by screen density, and the card is saved under mShareImageName.
        ShareImgCardData card = new ShareImgCardData(ApiHosts.getWwwHost() + "/product/" + this.mCommentGoods.getGoodsId() + ".html", R.drawable.web_share_commission_header, commentImgList, DensityUtils.scaleInt(135), DensityUtils.scaleInt(120), this.mShareImageName);
        imageBuilder.bind(context, card, new ShareImageCardBuilder.ShareSaveCallback() {
            @Override
            public void onSaved(String filePath) {
                // Once the card is saved, the image at imagePath is shared with the same channel
                // id. If saving fails, a toast is shown instead.
                ShareHelper.shareImage(context, requestId, imagePath);
            }

            @Override
            public void onSaveFailed() {
                ToastUtils.showTextToast(context.getString(R.string.share_web_helper_text_1));
            }
        });
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(final Context context, final int callbackKey, JSONObject js, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            JSON shareProfitInfo = js.getJSONObject("shareProfitInfo");
            JSON goods = js.getJSONObject("goods");
            JSON comment = js.getJSONObject("comment");
            String timestamp = js.getString("timestamp");
            // getJSONObject returns null for a missing key, so the following toJavaObject throws
            // and the catch below answers with the error payload.
            this.mShareProfit = shareProfitInfo.toJavaObject(ShareProfit.class);
            this.mCommentGoods = goods.toJavaObject(CommentGoods.class);
            this.mGoodsComment = comment.toJavaObject(GoodsComment.class);
            this.mShareImageName = ShareFiles.buildJpgFileName(timestamp);
            this.mGoodId = String.valueOf(this.mCommentGoods.getGoodsId());
            // The share flow starts before the success callback, so exceptions raised while
            // starting it still reach the error payload.
            shareComment(context);
            callback.onCallback(context, callbackKey, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
            // The error payload carries errCode "-1", the exception message, and the exception
            // object itself.
            JSONObject errJSON = new JSONObject();
            errJSON.put("errCode", "-1");
            errJSON.put("errMsg", e.getMessage());
            errJSON.put("errDetail", e);
            callback.onCallback(context, callbackKey, errJSON);
        }
    }

    /**
     * Both models and an Activity context are required. Otherwise a toast is shown and the flow is
     * never started.
     */
    public void shareComment(Context context) {
        if (this.mGoodsComment == null || this.mCommentGoods == null || !(context instanceof Activity)) {
            ToastUtils.showTextToast(context.getString(R.string.share_web_helper_text_1));
            return;
        }
        CommentShareInfo shareInfo = new CommentShareInfo(this.mGoodsComment.getAvatarQuanoto(), this.mGoodsComment.getNicknameQuanoto(), this.mGoodsComment.getCommentContent());
        View parent = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // The window's content view is the parent for the share UI. The callback holds this
        // observer so the later channel click can reach commentDetailShare.
        this.mShareCommission.startCommissionShare(context, this.mShareProfit, shareInfo, this.mGoodId, true, parent, null, new ShareDialogCallback(this, context, parent));
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "ShareCommission";
    }
}
