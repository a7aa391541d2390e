// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.event.entry;

import com.qiyukf.unicorn.api.ProductDetail;

import java.io.Serializable;

/** A request for a person to take the chat, shown to the app's handler before it goes out. */
public class RequestStaffEntry implements Serializable {
    private String exchange;
    private boolean humanOnly;
    private boolean robotFirst;
    private String shopId;
    private long staffId;
    private long groupId;
    private int entranceType;
    private ProductDetail productDetail;

    public String getExchange() { return exchange; }
    public void setExchange(String exchange) { this.exchange = exchange; }
    public boolean isHumanOnly() { return humanOnly; }
    public void setHumanOnly(boolean humanOnly) { this.humanOnly = humanOnly; }
    public boolean isRobotFirst() { return robotFirst; }
    public void setRobotFirst(boolean robotFirst) { this.robotFirst = robotFirst; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public long getStaffId() { return staffId; }
    public void setStaffId(long staffId) { this.staffId = staffId; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public int getEntranceType() { return entranceType; }
    public void setEntranceType(int entranceType) { this.entranceType = entranceType; }
    public ProductDetail getProductDetail() { return productDetail; }
    public void setProductDetail(ProductDetail productDetail) { this.productDetail = productDetail; }
}
