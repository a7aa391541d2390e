/*
 * Carries what is needed to share an order and show a red-packet result: the share link, titles
 * and logo, the packet image, message and count, and nested order-image info for the share card.
 * It is a plain serializable holder; every field is private and reached through a getter and
 * setter with no checks or conversion.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class ShareRedGiftInfo implements Serializable {
    private static final long serialVersionUID = 4342346943859065843L;

    /**
     * 分享链接地址
     */
    private String shareUrl;
    /**
     * 分享副标题
     */
    private String shareSubTitle;
    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 红包image
     */
    private String redGiftImg;
    /**
     * 红包提示语
     */
    private String redGiftMsg;
    /**
     * 抢到红包个数
     */
    private int redPackageNum;
    /**
     * 分享image
     */
    private String shareLogo;
    /**
     * 分享订单图片信息
     */
    private ShareOrderImageInfo shareOrderImageInfoView;

    public String getRedGiftImg(){
        return redGiftImg;
    }

    public String getRedGiftMsg(){
        return redGiftMsg;
    }

    /**
     * Zero until set, since the field has no initial value.
     */
    public int getRedPackageNum(){
        return redPackageNum;
    }

    public String getShareLogo(){
        return shareLogo;
    }

    /**
     * Returns the nested object itself, not a copy, so changes to it are seen here.
     */
    public ShareOrderImageInfo getShareOrderImageInfoView(){
        return shareOrderImageInfoView;
    }

    public String getShareSubTitle(){
        return shareSubTitle;
    }

    public String getShareTitle(){
        return shareTitle;
    }

    /**
     * Null until set; no link is built or checked here.
     */
    public String getShareUrl(){
        return shareUrl;
    }

    public void setRedGiftImg(String redGiftImg){
        this.redGiftImg = redGiftImg;
    }

    public void setRedGiftMsg(String redGiftMsg){
        this.redGiftMsg = redGiftMsg;
    }

    public void setRedPackageNum(int redPackageNum){
        this.redPackageNum = redPackageNum;
    }

    public void setShareLogo(String shareLogo){
        this.shareLogo = shareLogo;
    }

    public void setShareOrderImageInfoView(ShareOrderImageInfo shareOrderImageInfoView){
        this.shareOrderImageInfoView = shareOrderImageInfoView;
    }

    public void setShareSubTitle(String shareSubTitle){
        this.shareSubTitle = shareSubTitle;
    }

    public void setShareTitle(String shareTitle){
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl){
        this.shareUrl = shareUrl;
    }

}
