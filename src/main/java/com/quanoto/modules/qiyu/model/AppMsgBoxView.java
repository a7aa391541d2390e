/*
 * Serializable message-box entry that also implements the KLSession interface, so one object
 * carries the server fields and answers session queries. Most members are plain accessors, while
 * the session-facing ones derive their values: getSessionStatus maps the int status to
 * SessionStatusEnum, and getTime and getUnreadCount fall back to a second field when the first one
 * is zero or negative. sessionName is public with no setter, and unreadCount is public and also
 * has a setter.
 */
package com.quanoto.modules.qiyu.model;

import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.pop.KLSession;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 七鱼消息盒子item类
 */
public class AppMsgBoxView implements Serializable, KLSession {

    private String boxName;

    private int boxType;
    private int dialogStatus;
    private String customerContent;
    private String headIcon;
    private String msgTitle;
    private String linkUrl;
    private String jumpUrl;
    private String content;

    /**
     * With no setter, the only way to give it a value is direct field assignment; getSessionName
     * returns it as is.
     */
    public String sessionName;
    private int strongHintNum;
    private int weakHintNum;
    private String lastestContent;
    private long lastestTime;
    private long currentTime;

    private int sessionStatus; //0:NONE, 1:IN_QUEUE, 2:IN_SESSION
    private String contactId;

    /**
     * getTime treats zero or a negative value here as unset.
     */
    private long time;
    /**
     * This starts at 0, so getUnreadCount reports strongHintNum until a positive value is set.
     */
    public int unreadCount = 0;

    static {
        ReportUtil.addClassCallTime(336927782);
        ReportUtil.addClassCallTime(-9492711);
    }

    public String getBoxName() {
        return boxName;
    }

    public int getBoxType() {
        return boxType;
    }

    public int getDialogStatus() {
        return dialogStatus;
    }

    public String getCustomerContent() {
        return customerContent;
    }

    @Override
    public String getHeadIcon() {
        return headIcon;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public String getContent() {
        return content;
    }

    public String getLastestContent() {
        return lastestContent;
    }

    public long getLastestTime() {
        return lastestTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setDialogStatus(int dialogStatus) {
        this.dialogStatus = dialogStatus;
    }

    public void setCustomerContent(String customerContent) {
        this.customerContent = customerContent;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLastestContent(String lastestContent) {
        this.lastestContent = lastestContent;
    }

    public void setLastestTime(long lastestTime) {
        this.lastestTime = lastestTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getWeakHintNum() {
        return weakHintNum;
    }

    public void setWeakHintNum(int weakHintNum) {
        this.weakHintNum = weakHintNum;
    }

    @Override
    public String getSessionName() {
        return sessionName;
    }

    @Override
    public SessionStatusEnum getSessionStatus() {
        // Any value other than 1 or 2, including negatives, maps to NONE, so an unknown status is
        // never rejected. Example: 2 gives IN_SESSION and 7 gives NONE.
        switch (sessionStatus) {
            case 1:
                return SessionStatusEnum.IN_QUEUE;
            case 2:
                return SessionStatusEnum.IN_SESSION;
            case 0:
            default:
                return SessionStatusEnum.NONE;
        }
    }

    @Override
    public long getTime() {
        // An explicit time wins only when it is positive; 0 (the default) or a negative value
        // falls back to lastestTime. Example: time 0 and lastestTime 1500 give 1500.
        return time <=0 ?lastestTime : time;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return null;
    }

    @Override
    public int getUnreadCount() {
        // This has the same fallback shape as getTime. Example: unreadCount 0 and strongHintNum 3
        // give 3, while unreadCount 2 gives 2 whatever strongHintNum is. weakHintNum never
        // contributes.
        return unreadCount <=0 ? strongHintNum : unreadCount;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public int getStrongHintNum() {
        return strongHintNum;
    }

    public void setStrongHintNum(int strongHintNum) {
        this.strongHintNum = strongHintNum;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
