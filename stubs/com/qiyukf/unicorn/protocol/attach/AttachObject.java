// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the marker of message
// attachment models. Its implementers are plain serializable data classes (the bot templates
// have their own interface with fromJson in protocol.attach.bot).
package com.qiyukf.unicorn.protocol.attach;

import java.io.Serializable;

public interface AttachObject extends Serializable {
}
