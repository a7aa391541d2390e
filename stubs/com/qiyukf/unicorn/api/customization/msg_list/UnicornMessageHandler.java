// Stand-in for the Qiyu (NetEase) customer-service SDK's handler of an app-defined message
// (com.qiyukf.unicorn.api.customization.msg_list): what the app's factory returns for a message.
package com.qiyukf.unicorn.api.customization.msg_list;

public interface UnicornMessageHandler {
}
