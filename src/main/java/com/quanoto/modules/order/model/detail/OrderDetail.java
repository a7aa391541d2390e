/*
 * Serializable top-level order detail grouping the Gorder, two Recommend blocks, the order form
 * address, the invoice section, share red-gift info and the virtual-order extension. Every field
 * is private behind a plain getter and setter with no initializer, so any part is null until set
 * and readers must check it. Inside the invoice section, only getInvoiceDTOList guards against
 * null. The ORDER_VIRTUAL constant gives the value 1 that AppVirtualOrderExtView's int virtual
 * flag is meant to match.
 */
package com.quanoto.modules.order.model.detail;

import com.quanoto.order.model.recommend.Recommend;
import com.quanoto.spring.model.order.detail.OrderFormAddress;
import com.quanoto.modules.order.model.Gorder;
import com.quanoto.modules.order.model.ShareRedGiftInfo;

import java.io.Serializable;

public class OrderDetail implements Serializable {

    private static final long serialVersionUID = -2737150901468095559L;
   // 虚拟单
   public static final int ORDER_VIRTUAL = 1;


    private Gorder gorder;

    /**
     * This and otherGoodsRecommend share one type but are separate blocks; each has its own
     * accessors, so swapping them moves content between sections.
     */
    private Recommend favGoodsRecommend;

    private Recommend otherGoodsRecommend;

    private OrderFormAddress orderFormAddress;

    /**
     * Can be null itself even though its electronic-invoice getter never returns null.
     */
    private GorderInvoiceInfo gorderInvoiceInfo;

    private ShareRedGiftInfo shareRedGiftInfo;

    /**
     * Holds the isVirtualOrder flag to compare against ORDER_VIRTUAL, plus the recharge data for
     * virtual orders.
     */
    private AppVirtualOrderExtView virtualOrderExtView;

    public Recommend getFavGoodsRecommend() {
        return favGoodsRecommend;
    }

    public Gorder getGorder() {
        return gorder;
    }

    public GorderInvoiceInfo getGorderInvoiceInfo() {
        return gorderInvoiceInfo;
    }

    public OrderFormAddress getOrderFormAddress() {
        return orderFormAddress;
    }

    public Recommend getOtherGoodsRecommend() {
        return otherGoodsRecommend;
    }

    public ShareRedGiftInfo getShareRedGiftInfo() {
        return shareRedGiftInfo;
    }

    public AppVirtualOrderExtView getVirtualOrderExtView() {
        return virtualOrderExtView;
    }

    public void setFavGoodsRecommend(Recommend favGoodsRecommend) {
        this.favGoodsRecommend = favGoodsRecommend;
    }

    public void setGorder(Gorder gorder) {
        this.gorder = gorder;
    }

    public void setGorderInvoiceInfo(GorderInvoiceInfo gorderInvoiceInfo) {
        this.gorderInvoiceInfo = gorderInvoiceInfo;
    }

    public void setOrderFormAddress(OrderFormAddress orderFormAddress) {
        this.orderFormAddress = orderFormAddress;
    }

    public void setOtherGoodsRecommend(Recommend otherGoodsRecommend) {
        this.otherGoodsRecommend = otherGoodsRecommend;
    }

    public void setShareRedGiftInfo(ShareRedGiftInfo shareRedGiftInfo) {
        this.shareRedGiftInfo = shareRedGiftInfo;
    }

    public void setVirtualOrderExtView(AppVirtualOrderExtView virtualOrderExtView) {
        this.virtualOrderExtView = virtualOrderExtView;
    }
}
