package com.quanoto.modules.message.model;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * Boxes are Serializable so they can be put into intent extras, as the box holder does. Comparable
 * lets a list of boxes be sorted, and implementers define the order.
 */
public interface MessageBoxModel extends Serializable, Comparable<MessageBoxModel>,ListItem{

    /**
     * 获取消息box类型
     * @return
     */
    int getBoxType();

    /**
     * 获取强提示个数
     * @return
     */
    int getStrongHintNum();

    /**
     * Lets callers change the strong hint count after loading, for example to clear it.
     */
    void setStrongHintNum(int strongHintNum);

    /**
     * 获取弱提示个数
     * @return
     */
    int getWeakHintNum();

    /**
     * 获取最后消息的时间戳
     * @return
     */
    long getLatestTime();

    /**
     * 获取当前的服务时间戳
     * @return
     */
    long getCurrentTime();

    /**
     * 获取最新的消息内容
     * @return
     */
    String getMsgContent();

    /**
     * 设置最新的消息内容
     * @param msgContent
     */
    void setMsgContent(String msgContent);

    void setMsgTitle(String msgTitle);

    /**
     * 获取最新的消息扩展内容
     */
    String getCustomerContent();

    /**
     * 获取跳转连接
     */
    String getJumpUrl();

    /**
     * 获取消息title
     */
    String getMsgTitle();

    /**
     * 获取scm
     * @return
     */
    String getScmString();
}
