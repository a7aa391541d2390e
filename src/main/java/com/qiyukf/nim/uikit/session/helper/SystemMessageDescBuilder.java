/*
 * Picks a message's display text: its type's send tip in brackets when non-empty, otherwise its
 * content, where null content becomes "null".
 */
package com.qiyukf.nim.uikit.session.helper;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class SystemMessageDescBuilder {
    public static String getMsgShowText(IMMessage message) {

        String sendMessageTip = message.getMsgType().getSendMessageTip();
        if (sendMessageTip.length() > 0) {
            return "[" + sendMessageTip + "]";
        }

        return "" + message.getContent();
    }

}
