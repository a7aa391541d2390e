/*
 * BaseEvent subtype that describes a navigation target: a tab type with optional guidance, or a
 * page id and url, plus preview timestamp and nonce strings, all held in public fields.
 */
package com.quanoto.modules.event;

public class JumpTargetTabEvent extends BaseEvent {
    private static final long serialVersionUID = -3998851323710693337L;

    /**
     *跳转到指定tab
     * */
    public int mTabType;

    /**
     *跳转到指定tab时的特殊指向(比如 "Comment":个人评论列表/"Feed":个人发帖列表/"Favorited":个人收藏列表)
     */
    public String mTabGuidance;

    /**
     * 跳转到指定Url、PageId
     */
    public String mPageId;

    /**
     * 跳转Url
     */
    public String mUrl;

    /**
     * 预览时间戳
     */
    public String mPreviewTimeStamp;

    /**
     * 预览ResNonce
     */
    public String mResNonce;
}
