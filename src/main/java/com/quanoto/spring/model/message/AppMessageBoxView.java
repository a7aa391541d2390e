/*
 * Summarizes one message box for display in a list: its name and type, the latest message text and
 * time, a link, and two unread counters split into strong and weak hints. MessageBoxList carries a
 * list of these objects.
 */
package com.quanoto.spring.model.message;

import java.io.Serializable;

/**
 * 消息归档View
 *
 */
public class AppMessageBoxView implements Serializable {

	/**
	 * Codes 1 to 6 have the same values as the same-named constants in MessageModel, and -1 marks
	 * other messages. Nothing ties boxType to these codes, so any int is accepted, and an unset
	 * type reads 0, which matches none of them.
	 */
	public static final int MSG_ACTIVITY_ACTIVITY_SELECTION = 1;
    public static final int MSG_ACTIVITY_CUSTOMER_SERVICE = 2;
    public static final int MSG_ACTIVITY_MY_ASSETS = 3;
    public static final int MSG_ACTIVITY_INTERACTIVE_MESSAGE = 4;
    public static final int MSG_ACTIVITY_NOTICE_MESSAGE = 5;
    public static final int MSG_ACTIVITY_LOGISTICS_ASSISTANCE = 6;
    // 其他消息
    public static final int MSG_ACTIVITY_OTHER_MSG = -1;
    
    private String boxName;

    private int boxType;

    /**
     * currentTime and lastestTime are boxed Long values, so they are null when unset. Unboxing
     * either into a long in that state throws NullPointerException.
     */
    private Long currentTime;

    private String lastestContent;

    private Long lastestTime;

    private String linkUrl;

    /**
     * strongHintNum and weakHintNum are kept apart and no total is stored. A combined badge must
     * add them, for example 2 strong plus 3 weak gives 5.
     */
    private int strongHintNum;

    private int weakHintNum;

    public String getBoxName() {
        return this.boxName;
    }

    public int getBoxType() {
        return this.boxType;
    }

    public Long getCurrentTime() {
        return this.currentTime;
    }

    public String getLastestContent() {
        return this.lastestContent;
    }

    public Long getLastestTime() {
        return this.lastestTime;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public int getStrongHintNum() {
        return this.strongHintNum;
    }

    public int getWeakHintNum() {
        return this.weakHintNum;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public void setLastestContent(String lastestContent) {
        this.lastestContent = lastestContent;
    }

    public void setLastestTime(Long lastestTime) {
        this.lastestTime = lastestTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setStrongHintNum(int strongHintNum) {
        this.strongHintNum = strongHintNum;
    }

    public void setWeakHintNum(int weakHintNum) {
        this.weakHintNum = weakHintNum;
    }
}
