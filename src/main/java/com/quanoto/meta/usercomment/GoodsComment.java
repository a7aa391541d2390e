package com.quanoto.meta.usercomment;

import com.quanoto.meta.Goods;

import java.io.Serializable;
import java.util.List;

public class GoodsComment implements Serializable {
    private String goodsCommentId;
    private String goodsId;
    private String skuId;
    private String skuPropertyValue;
    private String commentPoint;
    private String commentContent;
    private String createTime;
    private String canAppend;
    private boolean hasReply = false;
    private List<String> imgUrls;

    private String commentFeatures;
    private List<String> allFeatures;

    private Goods goods;

    public String getCommentFeatures() {
        return commentFeatures;
    }

    public List<String> getmAllFeatures() {
        return allFeatures;
    }

    public String getmCanAppend() {
        return canAppend;
    }

    public String getmCommentContent() {
        return commentContent;
    }

    public String getmCommentPoint() {
        return commentPoint;
    }

    public String getmCreateTime() {
        String[] parts = createTime.split(" ");
        return parts[0];
    }

    public Goods getmGoods() {
        return goods;
    }

    public String getmGoodsCommentId() {
        return goodsCommentId;
    }

    public String getmGoodsId() {
        return goodsId;
    }

    public List<String> getmImgUrls() {
        return imgUrls;
    }

    public String getmSkuId() {
        return skuId;
    }

    public String getmSkuPropertyValue() {
        return skuPropertyValue;
    }

    public boolean ismHasReply() {
        return hasReply;
    }

    public void setCommentFeatures(String commentFeatures) {
        this.commentFeatures = commentFeatures;
    }

    public void setmAllFeatures(List<String> mAllFeatures) {
        this.allFeatures = mAllFeatures;
    }

    public void setmCanAppend(String mCanAppend) {
        this.canAppend = mCanAppend;
    }

    public void setmCommentContent(String mCommentContent) {
        this.commentContent = mCommentContent;
    }

    public void setmCommentPoint(String mCommentPoint) {
        this.commentPoint = mCommentPoint;
    }

    public void setmCreateTime(String mCreateTime) {
        this.createTime = mCreateTime;
    }

    public void setmGoods(Goods mGoods) {
        this.goods = mGoods;
    }

    public void setmGoodsCommentId(String mGoodsCommentId) {
        this.goodsCommentId = mGoodsCommentId;
    }

    public void setmGoodsId(String mGoodsId) {
        this.goodsId = mGoodsId;
    }

    public void setmHasReply(boolean mHasReply) {
        this.hasReply = mHasReply;
    }

    public void setmImgUrls(List<String> mImgUrls) {
        this.imgUrls = mImgUrls;
    }

    public void setmSkuId(String mSkuId) {
        this.skuId = mSkuId;
    }

    public void setmSkuPropertyValue(String mSkuPropertyValue) {
        this.skuPropertyValue = mSkuPropertyValue;
    }
}
