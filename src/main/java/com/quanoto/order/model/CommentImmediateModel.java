/*
 * Data for an immediate review prompt: the goods to review, button text, whether more orders
 * exist, a reward prompt, and an image address and link for the TG code.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentImmediateModel implements Serializable{

    private static final long serialVersionUID = 3571841846423501246L;

    // 要评价的商品列表
    public ArrayList<OrderCommentModel> goodsList;

    // 立即评价按钮上的文字
    public String btnText;

    // 是否需要打开订单列表
    public boolean hasMore;

    // 二维码图片上的文字
    public String rewardPrompt;

    // TG二维码对应展示图地址
    public String tgImageShowUrl;

    // TG二维码跳转地址
    public String tgImageLinkUrl;
    
}
