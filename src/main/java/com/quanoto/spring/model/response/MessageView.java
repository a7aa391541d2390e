package com.quanoto.spring.model.response;

import java.io.Serializable;

public class MessageView implements Serializable
{
  /**
   * Fixed version id. Changing it makes previously serialized MessageView data fail to
   * deserialize.
   */
  private static final long serialVersionUID = -2719501515199408940L;
  private String content;
  /**
   * createTime and id read 0, and strings read null, if never set. The unit of createTime is not
   * fixed here.
   */
  private long createTime;
  private String iconImg;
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

  public void setContent(String paramString) {
    this.content = paramString;
  }

  public void setCreateTime(long paramLong) {
    this.createTime = paramLong;
  }

  public void setIconImg(String paramString) {
    this.iconImg = paramString;
  }

  public void setId(long paramLong) {
    this.id = paramLong;
  }

  public void setTitle(String paramString) {
    this.title = paramString;
  }

  public void setUrl(String paramString) {
    this.url = paramString;
  }
}
