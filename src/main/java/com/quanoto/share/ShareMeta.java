package com.quanoto.share;

import java.io.Serializable;
import java.util.List;

/**
 * Data for one share, held in public fields with no checks. shareKind starts as "普通", the same
 * fallback WeiboResultActivity uses for "share_kind". The other fields start as null, 0 or false.
 * serialVersionUID is fixed, so renaming or retyping fields affects serialized copies.
 */
public class ShareMeta implements Serializable {

    /** 商品 . */
    public static final int SHARE_GOODS = 1;

    /** 网页 . */
    public static final int SHARE_WEB = 0;

    /** 分享APP. */
    public static final int SHARE_APP = 2;

    /** 品牌. */
    public static final int SHARE_BRAND = 3;

    /** 专辑. */
    public static final int SHARE_ALBUM = 4;

    /** 品牌标签. */
    public static final int SHARE_LABEL = 5;

    /** 新发现. */
    public static final int SHARE_NEW_DISCOVERY = 6;

    /** 版本号. */
    private static final long serialVersionUID = 5285677102458813578L;

    /** 微信朋友圈 描述. */
    public String circleDesc;

    /** 佣金规则 分享使用. */
    public String cpsRuleUrl;

    /** 微信好友 描述. */
    public String friendDesc;

    /** 商品的佣金. */
    public String goodsBrokerage;

    /** 商品ID. */
    public String goodsId;

    /** 是否享有分享权益. */
    public boolean hasBenefit;

    /** the image only url. */
    public String imageOnlyUrl;

    /** the image url. */
    public String imageUrl;

    /** the Share URL. */
    public String linkUrl;

    /** Share for benefit. */
    public int returnBenefitNum;

    /** the share channels. */
    public List<ShareChannel> shareChannels;

    /** 分享的资源Id. */
    public int shareId;

    /** 是否显示商品佣金描述. */
    public int showGoodsBrokerage;

    /** 是否显示底部url. */
    public int showShareUrl;

    /** the share introduce. */
    public String shareIntroduce;

    /** the share kind. */
    public String shareKind = "普通";

    /** the share type. */
    public int shareType;

    /** the title. */
    public String title;

    /** the type. */
    public int type;

    /** 微博 描述. */
    public String weiboDesc;

    /** 微信 链接. */
    public String weixinLink;
}
