/*
 * Message-box model filled from push data and exposed through MessageBoxModel. Several accessors
 * share fields: getContent, getLastestContent and getMsgContent all return lastestContent, and
 * setMsgContent writes it. setContent and setTime write content and time, which no getter here
 * returns; getTime and getLatestTime read lastestTime instead. getUnreadCount reports
 * strongHintNum, and instances order by box type.
 */
package com.quanoto.modules.push.model;

import com.quanoto.modules.message.model.MessageBoxModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 消息箱model
 */
public class AppMessageBox4Push implements Serializable, MessageBoxModel {

    private static final long serialVersionUID = 8231268171369263418L;
    /**
     * 消息盒子类型
     */
    public int boxType;
    /**
     * 消息盒子的最新一条消息
     */
    public String content;
    /**
     * 消息内容
     */
    public String lastestContent;
    /**
     * 最迟时间的字符串形式
     */
    public String lastestTimeStr;
    /**
     * 最迟时间
     */
    public long lastestTime;
    public int dialogStatus;
    /**
     * 强提醒
     */
    public int strongHintNum;
    /**
     * 弱提醒
     */
    public int weakHintNum;

    public String msgTitle;

    public long time;

    public String customerContent;

    static {
        ReportUtil.addClassCallTime(-869415667);
        ReportUtil.addClassCallTime(1316934112);
    }

    @Override
    public String getJumpUrl() {
        // No jump URL is stored; always returns a fixed empty string.
        return "";
    }

    @Override
    public int getBoxType() {
        return boxType;
    }

    public String getContent() {
        return lastestContent;
    }

    @Override
    public String getCustomerContent() {
        return customerContent;
    }

    /**
     * No contact id is stored, so this always returns null.
     */
    public String getContactId() {
        return null;
    }

    public int getDialogStatus() {
        return dialogStatus;
    }

    public String getLastestContent() {
        return lastestContent;
    }

    @Override
    public String getMsgContent() {
        return lastestContent;
    }

    @Override
    public String getMsgTitle() {
        return msgTitle;
    }

    @Override
    public String getScmString() {
        return null;
    }

    @Override
    public int getStrongHintNum() {
        return strongHintNum;
    }

    public long getTime() {
        return lastestTime;
    }

    @Override
    public int getWeakHintNum() {
        return weakHintNum;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomerContent(String customerContent) {
        this.customerContent = customerContent;
    }

    public void setDialogStatus(int dialogStatus) {
        this.dialogStatus = dialogStatus;
    }

    public void setLastestContent(String lastestContent) {
        this.lastestContent = lastestContent;
    }

    @Override
    public void setMsgContent(String msgContent) {
        this.lastestContent = msgContent;
    }

    @Override
    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    @Override
    public void setStrongHintNum(int strongHintNum) {
        this.strongHintNum = strongHintNum;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWeakHintNum(int weakHintNum) {
        this.weakHintNum = weakHintNum;
    }

    /**
     * The unread count is the strong-hint count; weak hints are not added.
     */
    public int getUnreadCount() {
        return strongHintNum;
    }

    @Override
    public int compareTo(MessageBoxModel boxModel) {
        if (boxModel == null) {
            return 1;
        }
        return getBoxType() - boxModel.getBoxType();
    }

    @Override
    public long getLatestTime() {
        return lastestTime;
    }

    @Override
    public long getCurrentTime() {
        return 0;
    }
}
