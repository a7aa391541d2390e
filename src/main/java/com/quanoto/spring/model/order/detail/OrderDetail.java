/*
 * Gathers everything the order detail page needs into one bean: the order, its address, invoice
 * info, two recommendation blocks, share data and a cancel switch. It also has a customer-service
 * flag and that service's url. Each field is set and read unchanged through its own accessors, and
 * nothing here checks that the parts belong to the same order. Serialization succeeds only if
 * every referenced object, such as Gorder and Recommend, is serializable too.
 */
package com.quanoto.spring.model.order.detail;

import com.quanoto.spring.model.order.Gorder;
import com.quanoto.spring.model.order.ShareOrderBanner;
import com.quanoto.spring.model.order.ShareOrderInfo;
import com.quanoto.spring.model.recommend.Recommend;

import java.io.Serializable;

public class OrderDetail implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances loadable after compatible field changes.
	 * Changing this number makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = -2737150901468095559L;

    /**
     * 取消订单开关
     * 0-不显示 1-显示
     */
    private int cancelOrderSwitch;

	/**
	 * favGoodsRecommend and otherGoodsRecommend are separate blocks of the same type. Either may
	 * be null while the other is set.
	 */
	private Recommend favGoodsRecommend;
	
	private Gorder gorder;
	private GorderInvoiceInfo gorderInvoiceInfo;
	
	/**
	 * Two getters read this one field: isAddCustomerService and isIsAddCustomerService. JavaBeans
	 * introspection therefore sees a read-only addCustomerService property and a read-write
	 * isAddCustomerService property, and both report the same value.
	 */
	private boolean isAddCustomerService;

    /**
     * 客服专员的url
     */
    private String customerServiceUrl;
	private OrderFormAddress orderFormAddress;
	private Recommend otherGoodsRecommend;

	private ShareOrderBanner shareOrderBanner;
	private ShareOrderInfo shareOrderInfoView;

	public int getCancelOrderSwitch() {
        return cancelOrderSwitch;
    }

    public void setCancelOrderSwitch(int cancelOrderSwitch) {
        this.cancelOrderSwitch = cancelOrderSwitch;
    }

	public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

	public Recommend getFavGoodsRecommend() {
		return this.favGoodsRecommend;
	}

	public Gorder getGorder() {
		return this.gorder;
	}
	
	public boolean isAddCustomerService() {
		return this.isAddCustomerService;
	}

	public OrderFormAddress getOrderFormAddress() {
		return this.orderFormAddress;
	}

	public Recommend getOtherGoodsRecommend() {
		return this.otherGoodsRecommend;
	}

	public ShareOrderBanner getShareOrderBanner() {
		return this.shareOrderBanner;
	}

	public ShareOrderInfo getShareOrderInfoView() {
		return this.shareOrderInfoView;
	}

	/**
	 * This returns the same field as isAddCustomerService. Together with setIsAddCustomerService,
	 * it forms the read-write bean property isAddCustomerService.
	 */
	public boolean isIsAddCustomerService() {
		return this.isAddCustomerService;
	}

	public void setFavGoodsRecommend(Recommend favGoodsRecommend) {
		this.favGoodsRecommend = favGoodsRecommend;
	}

	public void setGorder(Gorder gorder) {
		this.gorder = gorder;
	}

	/**
	 * The parameter name differs from the field, but it still assigns isAddCustomerService.
	 */
	public void setIsAddCustomerService(boolean isAppendCustomer) {
		this.isAddCustomerService = isAppendCustomer;
	}

	public void setOrderFormAddress(OrderFormAddress orderFormAddress) {
		this.orderFormAddress = orderFormAddress;
	}

	public void setOtherGoodsRecommend(Recommend otherGoodsRecommend) {
		this.otherGoodsRecommend = otherGoodsRecommend;
	}

	public void setShareOrderBanner(ShareOrderBanner shareOrderBanner) {
		this.shareOrderBanner = shareOrderBanner;
	}

	public void setShareOrderInfoView(ShareOrderInfo shareOrderInfoView) {
		this.shareOrderInfoView = shareOrderInfoView;
	}

	public GorderInvoiceInfo getGorderInvoiceInfo() {
		return gorderInvoiceInfo;
	}

	public void setGorderInvoiceInfo(GorderInvoiceInfo gorderInvoiceInfo) {
		this.gorderInvoiceInfo = gorderInvoiceInfo;
	}

	/**
	 * The output leaves out cancelOrderSwitch, favGoodsRecommend and otherGoodsRecommend. Nested
	 * objects print through their own toString, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "OrderDetail{" +
				"gorder=" + gorder +
				", orderFormAddress=" + orderFormAddress +
				", shareOrderInfoView=" + shareOrderInfoView +
				", isAddCustomerService=" + isAddCustomerService +
				", customerServiceUrl='" + customerServiceUrl + '\'' +
				", shareOrderBanner=" + shareOrderBanner +
				", gorderInvoiceInfo=" + gorderInvoiceInfo +
				'}';
	}
}
