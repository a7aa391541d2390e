/*
 * Holds the two texts returned after urging an order: a popup message and a hint.
 */
package com.quanoto.modules.order.model;

import com.quanoto.annotation.NotProguard;

public class UrgeOrderModel implements NotProguard {

    /*
     * 弹出信息
     * */
    public String popoutInfo;

    /*
     * 提示语，友好提示
     * */
    public String responseInfo;
}
