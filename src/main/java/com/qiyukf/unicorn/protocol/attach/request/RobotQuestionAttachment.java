/*
 * Request with command id 63 that carries a robot question's text, its numeric id and a client
 * message id under the keys question, questionid and questionMsgidClient. It also implements
 * CopyableAttachment, and the copy text it gives back is the question text.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import android.content.Context;

import com.qiyukf.unicorn.protocol.attach.CopyableAttachment;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(63)
public class RobotQuestionAttachment extends YsfAttachmentBase implements CopyableAttachment {

    @AttachTag("question")
    private String question;

    @AttachTag("questionid")
    private long questionId;

    @AttachTag("questionMsgidClient")
    private String questionMsgidClient;

    static {
        ReportUtil.addClassCallTime(1069704695);
        ReportUtil.addClassCallTime(1804773006);
    }

    public String getQuestionMsgidClient() {
        return questionMsgidClient;
    }

    public void setQuestionMsgidClient(String questionMsgidClient) {
        this.questionMsgidClient = questionMsgidClient;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public long getQuestionId() {
        return questionId;
    }

    @Override
    public String getCopyText(Context context) {
        return question;
    }

}
