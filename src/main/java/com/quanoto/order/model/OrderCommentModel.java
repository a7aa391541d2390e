/*
 * Reuses CommentGoodsView unchanged as the goods entry type in CommentImmediateModel.goodsList.
 */
package com.quanoto.order.model;

import com.quanoto.order.model.comment.CommentGoodsView;

public class OrderCommentModel extends CommentGoodsView {

    private static final long serialVersionUID = -7183433804186692444L;


}
