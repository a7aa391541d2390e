/*
 * Serializable bean that pairs a list of message views with an integer finished marker; the
 * accessors store and return values unchecked.
 */
package com.quanoto.spring.model.response;

import java.io.Serializable;
import java.util.List;

public class MessagePage implements Serializable
{
  private static final long serialVersionUID = -3606093415203507884L;
  private int isFinished;
  /**
   * Stays null until setMessageList is called, so callers must check before iterating.
   */
  private List<MessageView> messageList;

  public int getIsFinished()
  {
    return this.isFinished;
  }

  public List<MessageView> getMessageList() {
    return this.messageList;
  }

  public void setIsFinished(int isFinished) {
    this.isFinished = isFinished;
  }

  public void setMessageList(List<MessageView> messageList) {
    this.messageList = messageList;
  }
}
