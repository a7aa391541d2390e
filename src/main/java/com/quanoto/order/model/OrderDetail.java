/*
 * Top-level order detail: the combined order, invoice info, address, two recommendation sections,
 * share red gift info, virtual order extras and a header banner. Every part except the banner sits
 * in a private field behind a getter and setter with no checks, so any part is null when the
 * source omits it. The getters return the stored references.
 */
package com.quanoto.order.model;

import com.quanoto.modules.order.model.ShareRedGiftInfo;
import com.quanoto.order.model.recommend.Recommend;
import com.quanoto.spring.model.order.detail.OrderFormAddress;

import java.io.Serializable;

/**
 * 订单详情实体
 *
 */
public class OrderDetail implements Serializable {

	private static final long serialVersionUID = -2737150901468095559L;

	// 订单相关信息
	private Gorder gorder;

	// 订单发票信息
	private GorderInvoiceInfo gorderInvoiceInfo;

	// 订单地址信息
	private OrderFormAddress orderFormAddress;

	// 其他人也买了
	private Recommend otherGoodsRecommend;

	// 更多收藏
	private Recommend favGoodsRecommend;

	// 分享红包信息
	private ShareRedGiftInfo shareRedGiftInfo;

	// 虚拟订单额外信息
	private AppVirtualOrderExtView virtualOrderExtView;

	/**
	 * 订单详情头部
	 */
	public OrderBannerModel orderDetailBanner;

	/**
	 * The returned Gorder supplies the id helpers used for payment and tracking.
	 */
	public Gorder getGorder() {
		return gorder;
	}

	public void setGorder(Gorder gorder) {
		this.gorder = gorder;
	}

	public GorderInvoiceInfo getGorderInvoiceInfo() {
		return gorderInvoiceInfo;
	}

	public void setGorderInvoiceInfo(GorderInvoiceInfo gorderInvoiceInfo) {
		this.gorderInvoiceInfo = gorderInvoiceInfo;
	}

	public OrderFormAddress getOrderFormAddress() {
		return orderFormAddress;
	}

	public void setOrderFormAddress(OrderFormAddress orderFormAddress) {
		this.orderFormAddress = orderFormAddress;
	}

	public Recommend getOtherGoodsRecommend() {
		return otherGoodsRecommend;
	}

	public void setOtherGoodsRecommend(Recommend otherGoodsRecommend) {
		this.otherGoodsRecommend = otherGoodsRecommend;
	}

	public Recommend getFavGoodsRecommend() {
		return favGoodsRecommend;
	}

	public void setFavGoodsRecommend(Recommend favGoodsRecommend) {
		this.favGoodsRecommend = favGoodsRecommend;
	}

	public ShareRedGiftInfo getShareRedGiftInfo() {
		return shareRedGiftInfo;
	}

	public void setShareRedGiftInfo(ShareRedGiftInfo shareRedGiftInfo) {
		this.shareRedGiftInfo = shareRedGiftInfo;
	}

	/**
	 * Virtual order extras such as recharge links and recharge entries.
	 */
	public AppVirtualOrderExtView getVirtualOrderExtView() {
		return virtualOrderExtView;
	}

	public void setVirtualOrderExtView(AppVirtualOrderExtView virtualOrderExtView) {
		this.virtualOrderExtView = virtualOrderExtView;
	}

}
