/*
 * Holds the customer-aid texts as a Serializable bean filled through its setters. There is one
 * string per channel: issue response, complaint and suggestion, robot, online agent and hotline,
 * plus the matching time texts and the service phone number. Its only logic, isOnlyIssueRep, works
 * out from those strings whether the issue response is the sole channel on offer.
 */
package com.quanoto.modules.customer.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CustAidDescView implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6094895349618261710L;

    private String descIssueResp;// 问题描述

    private String descComplainSuggest;// 投诉建议

    private String descRobotServ;// 机器人服务描述

    private String descHotline;// 热线描述

    private String descOnlineServ;// 人工服务描述

    private String descRobotServTime;// 机器人服务时间描述

    private String descOnlineServTime;// 人工服务时间描述

    private String descHotlineTime;// 热线时间描述

    private String custServPhoneNum;// 客户服务中心电话

    private boolean isOnlyIssueRep;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(2018867423);
    }

    /**
     * Derived from the strings on every call, so it always reflects the current setter values.
     */
    public boolean isOnlyIssueRep() {
        // True only when the robot, online-agent and hotline descriptions and the phone number are
        // all null or empty while the issue response is non-empty; TextUtils.isEmpty treats null
        // and "" alike. Example: with only descIssueResp = "x" set the result is true, adding any
        // phone number makes it false, and with all five empty it is false.
        if (TextUtils.isEmpty(getDescRobotServ()) && TextUtils.isEmpty(getDescOnlineServ()) && TextUtils.isEmpty(getDescHotline())
                && TextUtils.isEmpty(getCustServPhoneNum()) && !TextUtils.isEmpty(getDescIssueResp())) {
            return true;
        }
        return false;
    }

    public String getDescIssueResp() {
        return descIssueResp;
    }

    public void setDescIssueResp(String descIssueResp) {
        this.descIssueResp = descIssueResp;
    }

    public String getDescComplainSuggest() {
        return descComplainSuggest;
    }

    public void setDescComplainSuggest(String descComplainSuggest) {
        this.descComplainSuggest = descComplainSuggest;
    }

    public String getDescRobotServ() {
        return descRobotServ;
    }

    public void setDescRobotServ(String descRobotServ) {
        this.descRobotServ = descRobotServ;
    }

    public String getDescHotline() {
        return descHotline;
    }

    public void setDescHotline(String descHotline) {
        this.descHotline = descHotline;
    }

    public String getDescOnlineServ() {
        return descOnlineServ;
    }

    public void setDescOnlineServ(String descOnlineServ) {
        this.descOnlineServ = descOnlineServ;
    }

    public String getDescRobotServTime() {
        return descRobotServTime;
    }

    public void setDescRobotServTime(String descRobotServTime) {
        this.descRobotServTime = descRobotServTime;
    }

    public String getDescOnlineServTime() {
        return descOnlineServTime;
    }

    public void setDescOnlineServTime(String descOnlineServTime) {
        this.descOnlineServTime = descOnlineServTime;
    }

    public String getDescHotlineTime() {
        return descHotlineTime;
    }

    public void setDescHotlineTime(String descHotlineTime) {
        this.descHotlineTime = descHotlineTime;
    }

    public String getCustServPhoneNum() {
        return custServPhoneNum;
    }

    public void setCustServPhoneNum(String custServPhoneNum) {
        this.custServPhoneNum = custServPhoneNum;
    }
}
