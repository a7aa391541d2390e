/*
 * Represents one archived message as shown in a list: a destination type code, title, content,
 * extra info, icon, id, push time and the link opened on click. CommonMessageList holds a list of
 * these for one batch. The DES_TYPE constants name the destination types 1 to 13.
 */
package com.quanoto.spring.model.message;

import java.io.Serializable;

/**
 * 消息归档实体类
 *
 */
public class MessageViewV300 implements Serializable {

	/**
	 * desType is not checked against these codes, so values outside 1 to 13 are kept as given. An
	 * unset type reads 0, which matches none of them.
	 */
	public static final int DES_TYPE_LOGISTICS = 1;
	public static final int DES_TYPE_GOODS_COMMENT = 2;
	public static final int DES_TYPE_GOODS_STOCKOUT_ARRIVAL = 3;
	public static final int DES_TYPE_PAY = 4;
	public static final int DES_TYPE_ASSETS = 5;
	public static final int DES_TYPE_ACTIVITIES = 6;
	public static final int DES_TYPE_COMMENT_ZAN = 7;
	public static final int DES_TYPE_PERSONAL_CPS = 8;
	public static final int DES_TYPE_NEW_DISCOVERY = 9;
	public static final int DES_TYPE_SELF_DEFINE = 10;
	public static final int DES_TYPE_CUSTOMER_MESSAGE_WEAK = 11;
	public static final int DES_TYPE_CUSTOMER_MESSAGE_STRONG = 12;
	public static final int DES_TYPE_FROM_CEO = 13;
	private String content;
  private int desType;
  /**
   * A single string. Any structure inside it is parsed by the caller, and it is null when unset.
   */
  private String extraInfo;
	/**
	 * 消息来源图片
	 */
	private String iconImage;
	/**
	 * messageId and pushTime are primitive longs, so a message built without them reads 0 for both
	 * rather than null.
	 */
	private long messageId;
	private long pushTime;
  private String title;
	/**
	 * 点击消息跳转的url
	 */
	private String url;

  public String getContent() {
    return content;
  }

  public int getDesType() {
    return desType;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  public String getIconImage() {
    return iconImage;
  }

  public long getMessageId() {
    return messageId;
  }

  public long getPushTime() {
    return pushTime;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDesType(int desType) {
    this.desType = desType;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public void setIconImage(String iconImage) {
    this.iconImage = iconImage;
  }

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  public void setPushTime(long pushTime) {
    this.pushTime = pushTime;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }


}
