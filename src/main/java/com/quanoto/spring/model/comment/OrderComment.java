/*
 * Serializable model for sharing reviews of one order. It holds the order ID, a list of
 * GoodsComment entries for the goods, a flag for whether the shopping-experience section is shown,
 * and the label and tip for points earned by posting photos. It also holds a top banner image with
 * its link. Every accessor hands back the stored value unchanged, so an unset list reads as null.
 */
package com.quanoto.spring.model.comment;

import com.quanoto.meta.usercomment.GoodsComment;

import java.io.Serializable;
import java.util.List;

/**
 * 订单晒单信息
 */
public class OrderComment implements Serializable {
	private static final long serialVersionUID = -7027362988478715020L;

	/**
	 * 订单ID
	 */
	private String orderId;
	
	/**
	 * 商品晒单列表
	 */
	private List<GoodsComment> goodsCommentList;
	
	/**
	 * 是否显示购物体验
	 */
	private boolean showShoppingComment;
	
	/**
	 * 晒图后加积分标签
	 */
	private String commentPointLabel;
	
	/**
	 * 晒图后加积分描述
	 */
	private String commentPointTip;
	
	/**
	 * top图片地址
	 */
	private String topPicUrl;
	
	/**
	 * top图片链接
	 */
	private String topPicLink;

	public String getCommentPointLabel() {
		return commentPointLabel;
	}

	public String getCommentPointTip() {
		return commentPointTip;
	}
	
	/**
	 * Returns the same list object that was set, so adding to it also changes this instance.
	 */
	public List<GoodsComment> getGoodsCommentList() {
		return goodsCommentList;
	}

	public String getOrderId() {
		return orderId;
	}
	
	public String getTopPicLink() {
		return topPicLink;
	}

	public String getTopPicUrl() {
		return topPicUrl;
	}

	public boolean isShowShoppingComment() {
		return showShoppingComment;
	}
	
	public void setCommentPointLabel(String commentPointLabel) {
		this.commentPointLabel = commentPointLabel;
	}
	
	public void setCommentPointTip(String commentPointTip) {
		this.commentPointTip = commentPointTip;
	}
	public void setGoodsCommentList(List<GoodsComment> goodsCommentList) {
		this.goodsCommentList = goodsCommentList;
	}

	/**
	 * This setter has an Is prefix that the getter isShowShoppingComment lacks. Code that binds by
	 * name must call setIsShowShoppingComment.
	 */
	public void setIsShowShoppingComment(boolean showShoppingComment) {
		this.showShoppingComment = showShoppingComment;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setTopPicLink(String topPicLink) {
		this.topPicLink = topPicLink;
	}

	public void setTopPicUrl(String topPicUrl) {
		this.topPicUrl = topPicUrl;
	}
}
