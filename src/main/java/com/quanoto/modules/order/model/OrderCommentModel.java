/*
 * Adds no fields or methods. It only gives the inherited comment-goods type its own serial
 * version, so it can travel in CommentImmediateModel.goodsList.
 */
package com.quanoto.modules.order.model;

import com.quanoto.order.model.comment.CommentGoodsView;

import java.io.Serializable;

/**
 * 晒单需要的CommentGoodsView对象
 */
public class OrderCommentModel extends CommentGoodsView implements Serializable {
    private static final long serialVersionUID = -7183433804186692444L;
}
