/*
 * Counts of orders in five states, kept twice: in private int fields with getters, and in the
 * public itemList map keyed 0 to 4. Each setter writes both, so values set through setters stay in
 * step, while a direct write to itemList bypasses the fields and the getters won't see it. prompt
 * and hasPrompt are public fields set independently of each other.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PersonalCenterOrderItemModel implements ListItem, Serializable {
    private int unpaidNum;//待付款订单数
    private int sendNum;//待发货订单数
    private int paidNum;//待收货
    private int refundNum;//售后
    private int waitCommentNum;//待评价
    /**
     * Starts as an empty string rather than null.
     */
    private String commentTip = "";


    /**
     * Seeded with keys 0 to 4 all mapped to 0 so every slot has a value before any setter runs.
     * The keys don't follow field order: 0 unpaid, 1 paid, 2 send, 3 waitComment, 4 refund, so
     * setPaidNum writes key 1 and setSendNum key 2.
     */
    public Map<Integer, Integer> itemList = new HashMap<Integer, Integer>() {
        {
            put(0, 0);
            put(1, 0);
            put(2, 0);
            put(3, 0);
            put(4, 0);
        }
    };

    public Prompt prompt;
    public boolean hasPrompt = false;

    static {
        ReportUtil.addClassCallTime(533924454);
        ReportUtil.addClassCallTime(466277509);
    }

    public String getCommentTip() {
        return commentTip;
    }

    public void setCommentTip(String commentTip) {
        this.commentTip = commentTip;
    }

    public int getUnpaidNum() {
        return unpaidNum;
    }

    public int getSendNum() {
        return sendNum;
    }

    public int getPaidNum() {
        return paidNum;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public int getWaitCommentNum() {
        return waitCommentNum;
    }

    /**
     * For example setUnpaidNum(3) stores 3 in unpaidNum and maps key 0 to 3; the other keys are
     * untouched.
     */
    public void setUnpaidNum(int num) {
        this.unpaidNum = num;
        itemList.put(0, num);
    }

    public void setSendNum(int num) {
        this.sendNum = num;
        itemList.put(2, num);
    }

    public void setPaidNum(int num) {
        this.paidNum = num;
        itemList.put(1, num);
    }

    public void setRefundNum(int num) {
        this.refundNum = num;
        itemList.put(4, num);
    }

    public void setWaitCommentNum(int num) {
        this.waitCommentNum = num;
        itemList.put(3, num);
    }

    public static class Prompt implements Serializable {
        public String promptMessage;
        public String promptUrl;

        static {
            ReportUtil.addClassCallTime(732180866);
        }
    }
}
