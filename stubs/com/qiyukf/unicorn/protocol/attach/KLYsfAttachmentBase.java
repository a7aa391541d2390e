// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the base of the command
// attachments that the SDK's build for this app adds; they are read and written like the others.
package com.qiyukf.unicorn.protocol.attach;

public abstract class KLYsfAttachmentBase extends YsfAttachmentBase {
}
