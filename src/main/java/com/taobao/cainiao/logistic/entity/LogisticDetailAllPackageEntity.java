/*
 * Plain mutable holder for the all-packages entry: a display label, a jump link, a sub-order count
 * and a utLdArgs string.
 */
package com.taobao.cainiao.logistic.entity;

/**
 * 物流详情“查看全部行李”物流信息
 */
public class LogisticDetailAllPackageEntity {
    public String allPackageDesc;//"共50个行李 >"
    public String allPackageLinkUrl;//跳转的链接地址
    public int allPackageNum;//子单数量
    public String utLdArgs;
}
