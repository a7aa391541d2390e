/*
 * Model for a horizontal coupon strip. It is a SpringHorizontalBase whose constructor sets
 * springType 11, the value of SpringSubModule.MODULE_TYPE_HORIZONTAL_COUPON, and it carries the
 * coupon modules to show. That list stays null until setItemList is called.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.spring.model.spring.SpringHorizontalBase;

import com.quanoto.modules.activity.model.ActivityCouponModule;

import java.io.Serializable;
import java.util.List;

public class SpringHorizontalCoupon extends SpringHorizontalBase implements Serializable {
    private static final long serialVersionUID = 5381397374708007356L;
    private List<ActivityCouponModule> itemList;

    public SpringHorizontalCoupon() {
        springType = 11;
    }

    public List<ActivityCouponModule> getItemList() {
        return itemList;
    }

    public void setItemList(List<ActivityCouponModule> itemList) {
        this.itemList = itemList;
    }
}
