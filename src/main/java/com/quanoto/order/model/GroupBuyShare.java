/*
 * Share data for a group buy: title, short title, picture, page link and a mini-app share flag.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public class GroupBuyShare implements Serializable {

    private static final long serialVersionUID = -3080710277078547243L;

    /**
     * 分享标题
     */
    public String shareTitle;
    //短标题
    public String shareSubTitle;
    /**
     * 分享图片
     */
    public String sharePicture;

    /**
     * 分享页面的地址
     */
    public String shareLink;
    /**
     * 是否分享小程序
     */
    public boolean isShareMinApp;
}
