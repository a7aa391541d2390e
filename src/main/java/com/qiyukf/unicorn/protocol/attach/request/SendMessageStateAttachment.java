/*
 * Message send state notification with command id 500 that carries one session id under the key
 * sessionid, read and written through a plain getter and setter.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 发送消息状态通知
 */
@CmdId(500)
public class SendMessageStateAttachment extends YsfAttachmentBase {
  @AttachTag("sessionid")
  private String sessionid;

  static {
    ReportUtil.addClassCallTime(-247131023);
  }

  public String getSessionid() {
    return sessionid;
  }

  public void setSessionid(String sessionid) {
    this.sessionid = sessionid;
  }
}
