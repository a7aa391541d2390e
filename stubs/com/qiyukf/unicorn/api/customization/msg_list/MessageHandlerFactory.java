// Stand-in for the Qiyu (NetEase) customer-service SDK's factory of message handlers
// (com.qiyukf.unicorn.api.customization.msg_list): the app gives the handler for a message.
package com.qiyukf.unicorn.api.customization.msg_list;

import com.qiyukf.unicorn.api.msg.UnicornMessage;

public interface MessageHandlerFactory {
    UnicornMessageHandler handlerOf(UnicornMessage message);
}
