/*
 * Serializable payload for the pending-comment prompt: reward text, group-buy image and link,
 * button label, paging flag, reward settings and the goods to review as OrderCommentModel entries.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentImmediateModel implements Serializable {
    private static final long serialVersionUID = 3571841846423501246L;

    public String rewardPrompt; // 写点评，返考拉豆描述
    public String tgImageShowUrl; // 拼团的图片显示
    public String tgImageLinkUrl; // 拼团的图片链接
    public String btnText; // 按钮文案
    public boolean hasMore; // 是否有更多
    public boolean isGiveQuanotoBean; // 是否赠送考拉豆
    public int waitCommentTotalQuanotoBean; // 待点评可返的考拉豆总数
    public ArrayList<OrderCommentModel> goodsList; // 需要点评的商品列表
}
