/*
 * Shows a robot-question message as a plain text bubble. It reuses the text view holder but takes
 * its text from the question stored in the message's attachment.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.unicorn.protocol.attach.request.RobotQuestionAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgViewHolderRobotQuestion extends MsgViewHolderText {
    static {
        ReportUtil.addClassCallTime(1382336298);
    }

    @Override
    public void setText(TextView textView) {
        // The message must carry a RobotQuestionAttachment, or this cast throws.
        RobotQuestionAttachment attachment = (RobotQuestionAttachment) message.getAttachment();
        textView.setText(attachment.getQuestion());
    }
}
