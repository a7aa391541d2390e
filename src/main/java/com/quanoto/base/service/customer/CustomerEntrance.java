/*
 * Serializable customer-service entry configuration with public fields: title, icon, a service
 * type, a VIP flag held as an int, a VIP merchant id and a domain string.
 */
package com.quanoto.base.service.customer;

import java.io.Serializable;

/**
 * 入口配置
 *
 */
public class CustomerEntrance implements Serializable {
    private static final long serialVersionUID = -250019649365472126L;

    // 入口图标和文字
    public String customerServiceTitle;
    public String customerServiceIcon;
    // 客服类型
    public int selectType;
    // 是否是VIP客服
    public int isVipCustomerService;
    // VIP客服的企业id
    public int merchantId;
    //七鱼客服的域名
    public String qiyuDomain;
}
