/*
 * Serializable member-price model for a goods detail. Most fields are private and are read and
 * written through plain getters and setters. Four fields are public with no accessors. It holds
 * the original and member prices as floats, a list of tag and content benefit items, and several
 * URLs and texts for joining membership or opening related pages. Only illustrateIndex has a
 * non-default starting value.
 */
package com.quanoto.modules.goodsdetail.model;

import com.quanoto.sku.model.JoinCardWelfare;

import java.io.Serializable;
import java.util.List;

public class MemberGood implements Serializable {


    private static final long serialVersionUID = -5257639812981035566L;

    /**
     * Prices are stored as float, so values such as 0.1 are not exact. Any rounding is left to the
     * code that formats them.
     */
    private float originPrice;          //原价
    private float currentPrice;         //黑卡价格
    private List<BlackCardDescriptionItem> descriptionItemList;    //黑卡权益解释
    private String illustrateUrl;      //图解连接
    private String joinMemberDesc;//加入黑卡/任意门会员描述
    private String joinMemberJumpUrl;//加入任意门会员跳转链接
    /**
     * Starts at -1 rather than 0, so "no position set" can be told apart from the first position.
     */
    private int illustrateIndex = -1; //图解所在的位置


    //付款方式后面显示的文案
    public String priceSuffix;
    //加入任意门会员/续费会员文案
    public JoinCardWelfare joinCardWelfare;
    //超级省钱按钮
    public JoinCardWelfare superSaveButton;
    //享受商品折扣
    public String discountDetail;
    //商城价商品链接
    private String originGoodsUrl;
    //会员专享页链接
    private String memberOnlyUrl;
    //会员价标签
    private String priceTag;

    public float getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(float originPrice) {
        this.originPrice = originPrice;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public List<BlackCardDescriptionItem> getDescriptionItemList() {
        return descriptionItemList;
    }

    public void setDescriptionItemList(List<BlackCardDescriptionItem> descriptionItemList) {
        this.descriptionItemList = descriptionItemList;
    }

    public String getIllustrateUrl() {
        return illustrateUrl;
    }

    public void setIllustrateUrl(String illustrateUrl) {
        this.illustrateUrl = illustrateUrl;
    }

    public String getJoinMemberDesc() {
        return joinMemberDesc;
    }

    public void setJoinMemberDesc(String joinMemberDesc) {
        this.joinMemberDesc = joinMemberDesc;
    }

    public String getJoinMemberJumpUrl() {
        return joinMemberJumpUrl;
    }

    public void setJoinMemberJumpUrl(String joinMemberJumpUrl) {
        this.joinMemberJumpUrl = joinMemberJumpUrl;
    }

    public int getIllustrateIndex() {
        return illustrateIndex;
    }

    public void setIllustrateIndex(int illustrateIndex) {
        this.illustrateIndex = illustrateIndex;
    }

    /**
     * One benefit explanation entry, a tag paired with its content. Both are null until set.
     */
    public static class BlackCardDescriptionItem implements Serializable {
        private static final long serialVersionUID = 866300935727716196L;
        private String tag;
        private String content;


        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public String getOriginGoodsUrl() {
        return originGoodsUrl;
    }

    public void setOriginGoodsUrl(String originGoodsUrl) {
        this.originGoodsUrl = originGoodsUrl;
    }

    public String getMemberOnlyUrl() {
        return memberOnlyUrl;
    }

    public void setMemberOnlyUrl(String memberOnlyUrl) {
        this.memberOnlyUrl = memberOnlyUrl;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }
}
