/*
 * Serializable bean for one message: its text content, title, icon image, link, numeric id and a
 * long creation time, each stored and returned unchanged by its accessors.
 */
package com.quanoto.spring.model.response;

import java.io.Serializable;

public class MessageView implements Serializable
{
  private static final long serialVersionUID = -2719501515199408940L;
  private String content;
  /**
   * Kept exactly as set, with no unit conversion in this class, and 0 by default.
   */
  private long createTime;
  private String iconImg;
  /**
   * Stays 0 until setId is called.
   */
  private long id;
  private String title;
  private String url;

  public String getContent()
  {
    return this.content;
  }

  public long getCreateTime() {
    return this.createTime;
  }

  public String getIconImg() {
    return this.iconImg;
  }

  public long getId() {
    return this.id;
  }

  public String getTitle() {
    return this.title;
  }

  public String getUrl() {
    return this.url;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setIconImg(String iconImg) {
    this.iconImg = iconImg;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
