// Stand-in for the Qiyu (NetEase) customer-service SDK's bot text answer (com.qiyukf.unicorn): the
// text of a bot notification of type "01", which the parsers set as the label.
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;

public class TextNotifyTemplate extends BotNotifyTemplateBase {

    @AttachTag("label")
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
