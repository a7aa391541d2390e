/*
 * Groups the delivery choices sent with a submitted order: a delivery mode, a location and a store
 * pickup, each a separate object that stays null until set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.param;

import java.io.Serializable;

/**
 * 提交订单页面-配送方式信息参数
 */
public class DeliveryParam implements Serializable {
    /**
     * The setters accept any mix of the three, including all of them or none, so callers decide
     * which ones apply.
     */
    private DeliveryModeParam deliveryMode;
    private LocationParam location;
    private StorePickupParam storePickup;

    public DeliveryModeParam getDeliveryMode() {
        return deliveryMode;
    }

    public LocationParam getLocation() {
        return location;
    }

    public StorePickupParam getStorePickup() {
        return storePickup;
    }

    public void setDeliveryMode(DeliveryModeParam deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setLocation(LocationParam location) {
        this.location = location;
    }

    public void setStorePickup(StorePickupParam storePickup) {
        this.storePickup = storePickup;
    }
}
