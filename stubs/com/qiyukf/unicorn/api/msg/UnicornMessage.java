// Stand-in for the Qiyu (NetEase) customer-service SDK's message type that the app's message
// handlers are handed (com.qiyukf.unicorn.api.msg): the handlers' factory is given one.
package com.qiyukf.unicorn.api.msg;

public interface UnicornMessage {
}
