// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a bot answer's attachment that
// carries the bot's request data (flow, request ids), which a rating of the answer names.
package com.qiyukf.unicorn.api2.msg.attachment.bot;

import com.qiyukf.unicorn.protocol.attach.model.ExtendInfo;

public interface ExtendInfoInterface {
    ExtendInfo getExtendInfo();
}
