// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the robot's answer. The tree
// gives neither its command number nor its keys (its parser only registers the class), so it
// carries none; the chat stand-in has no robot that answers.
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;

public class RobotAnswerAttachment extends YsfAttachmentBase {
}
