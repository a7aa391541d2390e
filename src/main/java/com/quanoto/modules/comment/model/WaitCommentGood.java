/*
 * One goods item waiting for a comment, read by CommentWaitHolder for each row and for the
 * single-goods comment parameter.
 */
package com.quanoto.modules.comment.model;

import java.io.Serializable;

public class WaitCommentGood implements Serializable {
    private static final long serialVersionUID = 521989204647270717L;
    public int goodsId;
    public String pic;//图片地址
    public String rewardContent;
    public String skuId;
    public String title;//标题
}
