/*
 * Serializable share settings reached through GroupBuyModel.groupBuyShare: picture, title,
 * subtitle, entry link, and whether to share as a mini program.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class GroupBuyShare implements Serializable{
    private static final long serialVersionUID = -3080710277078547243L;
    public String sharePicture; //分享图片
    public String shareTitle; //分享标题
    public String shareSubTitle; //分享副标题
    public String shareLink; // 分享入口
    public boolean isShareMinApp; // 是否分享小程序
}
