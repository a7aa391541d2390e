// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the request for a staff member.
// The tree gives neither its command number nor its keys (its parser only registers the class),
// so it carries none; the chat stand-in asks no server for staff.
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;

public class RequestStaffAttachment extends YsfAttachmentBase {
}
