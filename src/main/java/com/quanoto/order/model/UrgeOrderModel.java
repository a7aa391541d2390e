package com.quanoto.order.model;

import java.io.Serializable;

/**
 * Reply to "remind the seller to ship": popoutInfo is the text of the pop-up, responseInfo the
 * friendly tip shown otherwise.
 */
public class UrgeOrderModel implements Serializable {
    private static final long serialVersionUID = 2875127436541958210L;
    /*
     * 弹出信息
     * */
    public String popoutInfo;

    /*
     * 提示语，友好提示
     * */
    public String responseInfo;
}
