/*
 * Mutable holder for a message-withdrawal notification: a result code, message text, a timestamp,
 * the client message id, the withdrawal text and the session id. Each field is tagged with its key
 * and has a getter and a setter that store the value without checks.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(28)
public class NotifyMsgWithdrawalAttachment extends YsfAttachmentBase {

    @AttachTag("result")
    private int result;

    @AttachTag("message")
    private String message;

    /**
     * An int holds at most 2,147,483,647, so the timestamp must fit that range; a count of epoch
     * milliseconds is larger and would not fit.
     */
    @AttachTag("timestamp")
    private int timestamp;

    @AttachTag("msgidClient")
    private String msgidClient;

    @AttachTag("withdrawalmsg")
    private String withdrawalMsg;

    /**
     * Kept as a String here, while QueueStatusAttachment and EvaluationCallbackAttachment keep
     * their session id as a long.
     */
    @AttachTag("sessionid")
    private String sessionid;

    static {
        ReportUtil.addClassCallTime(-1140586840);
    }

    public String getMessage() {
        return message;
    }

    public String getMsgidClient() {
        return msgidClient;
    }

    public int getResult() {
        return result;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getWithdrawalMsg() {
        return withdrawalMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgidClient(String msgidClient) {
        this.msgidClient = msgidClient;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setWithdrawalMsg(String withdrawalMsg) {
        this.withdrawalMsg = withdrawalMsg;
    }
}
