/*
 * Holds the content that SharePopWindow hands to each share platform, plus goodsId, which is used
 * only for tracking.
 */
package com.quanoto.share;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;

/**
 * "分享"按钮对应的数据
 */
public class ShareData implements Serializable {
    /*
     分享图片地址
     */
    public String imageUrl;

    /*
    标题
     */
    public String title;

    /*
    分享图片描述
     */
    public String description;

    /**
     * When false, a Weixin timeline share appends the title to the description.
     */
    public boolean fromWeb;

    /*
    微博分享多出类容
     */
    public String weiboDescription;

    /*
    分享链接地址
     */
    public String url;

    public String goodsId;

    /**
     * Returns true only when url, imageUrl, title and description are all non-blank; fromWeb,
     * weiboDescription and goodsId are not checked. SharePopWindow binds its share buttons only
     * when this passes.
     */
    public boolean checkData() {
        if(StringUtils.isBlank(url)
                ||StringUtils.isBlank(imageUrl)
                ||StringUtils.isBlank(title)
                ||StringUtils.isBlank(description)
                )
            return false;
        return true;
    }

}
