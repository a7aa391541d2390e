/*
 * Lists the payment methods offered for an order: payWayList holds every PayWayMapEntity,
 * defaultPayWay holds a separate reference to one entry, and the class adds a boolean flag and a
 * seconds count. Nothing here links defaultPayWay to the list, so keeping the two consistent is up
 * to the producer.
 */
package com.quanoto.spring.model.pay;

import java.io.Serializable;
import java.util.List;

/**
 * 支付方式集合
 */
public class PayWayInfo implements Serializable {

    private static final long serialVersionUID = 1432545654868876174L;

    private boolean abroadOrDomestic;

    private int remainSecond;

    private PayWayMapEntity defaultPayWay;

    private List<PayWayMapEntity> payWayList;

    public PayWayMapEntity getDefaultPayWay() {
        return defaultPayWay;
    }

    public List<PayWayMapEntity> getPayWayList() {
        return payWayList;
    }

    public int getRemainSecond() {
        return remainSecond;
    }

    /**
     * Bean-style tools derive the property name from these accessors as isAbroadOrDomestic, not
     * from the field name.
     */
    public boolean isIsAbroadOrDomestic() {
        return abroadOrDomestic;
    }

    public void setDefaultPayWay(PayWayMapEntity defaultPayWay) {
        this.defaultPayWay = defaultPayWay;
    }

    public void setIsAbroadOrDomestic(boolean abroadOrDomestic) {
        this.abroadOrDomestic = abroadOrDomestic;
    }

    public void setPayWayList(List<PayWayMapEntity> payWayList) {
        this.payWayList = payWayList;
    }

    public void setRemainSecond(int remainSecond) {
        this.remainSecond = remainSecond;
    }
}
