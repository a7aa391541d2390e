/*
 * Holds one batch of archived messages: the message list, an id, and a hasMore flag that says
 * whether more remain after this batch.
 */
package com.quanoto.spring.model.message;

import java.io.Serializable;
import java.util.List;

/**
 * 消息归档后的消息列表实体
 *
 */
public class CommonMessageList implements Serializable{

  /**
   * The two constants name the hasMore values 0 and 1. setHasMore accepts any int, and an unset
   * field reads 0, which equals MESSAGE_HAS_FINISHED.
   */
  public static final int MESSAGE_HAS_FINISHED = 0;
  public static final int MESSAGE_HAS_MORE = 1;
  
  /**
   * A single id for the whole batch, separate from the ids inside messageList; it reads 0 when
   * unset.
   */
  private long messageId;
  private List<MessageViewV300> messageList;
  private int hasMore;

  public int getHasMore() {
    return hasMore;
  }

  public long getMessageId() {
    return messageId;
  }

  public List<MessageViewV300> getMessageList() {
    return messageList;
  }

  public void setHasMore(int hasMore) {
    this.hasMore = hasMore;
  }

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  public void setMessageList(List<MessageViewV300> messageList) {
    this.messageList = messageList;
  }
}
