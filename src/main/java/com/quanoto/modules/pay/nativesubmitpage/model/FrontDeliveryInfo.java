/*
 * Groups the delivery choices sent to the front end: a list of delivery modes, separate store
 * pickup and intra-city delivery details, and a style flag. The style flag starts as true and
 * every other field is null until set, so readers must handle a missing list or missing pickup and
 * intra-city parts.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class FrontDeliveryInfo implements Serializable {

    /**
     * 是否使用新的配送样式
     */
    private Boolean newDeliveryStyle = true;

    /**
     * 配送方式列表
     */
    private List<DeliveryMode> deliveryModeList;

    /**
     * 门店自提信息
     */
    private StorePickup storePickup;

    /**
     * 同城配信息
     */
    private IntraCityDelivery intraCityDelivery;

    public List<DeliveryMode> getDeliveryModeList() {
        return deliveryModeList;
    }

    public IntraCityDelivery getIntraCityDelivery() {
        return intraCityDelivery;
    }

    public Boolean getNewDeliveryStyle() {
        return newDeliveryStyle;
    }

    public StorePickup getStorePickup() {
        return storePickup;
    }

    public void setDeliveryModeList(List<DeliveryMode> deliveryModeList) {
        this.deliveryModeList = deliveryModeList;
    }

    public void setIntraCityDelivery(IntraCityDelivery intraCityDelivery) {
        this.intraCityDelivery = intraCityDelivery;
    }

    public void setNewDeliveryStyle(Boolean newDeliveryStyle) {
        this.newDeliveryStyle = newDeliveryStyle;
    }

    public void setStorePickup(StorePickup storePickup) {
        this.storePickup = storePickup;
    }

}
