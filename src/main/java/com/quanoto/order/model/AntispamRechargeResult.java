/*
 * Result of a recharge interception: a link to the recharge page, a highlight tip, a needCheck
 * flag as an int, the intercepted recharge entries and the dialog text held in a DialogModel.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.ArrayList;

//拦截话费返回结果中，判断是否需要弹窗提示用户
public class AntispamRechargeResult implements Serializable {
    private static final long serialVersionUID = -6367011443324810301L;
    public String url;//去充值页面
    public String antispamTip;//防作弊亮显文字
    public int needCheck;//是否需要防作弊亮显
    public ArrayList<RechargeInfo> rechargeInfos;//拦截用户话费列表
    public DialogModel antispamRechargeConfig;//包含防作弊弹窗内容
}
