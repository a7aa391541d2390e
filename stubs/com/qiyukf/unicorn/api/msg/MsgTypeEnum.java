// Stand-in for a constant of the Qiyu (NetEase) customer-service SDK (com.qiyukf).
package com.qiyukf.unicorn.api.msg;

public enum MsgTypeEnum {
    undef(-1, "Unknown"),
    text(0, ""),
    image(1, "[picture]"),
    audio(2, "[audio]"),
    video(3, "[video]"),
    location(4, "[location]"),
    file(6, "[file]"),
    tips(10, ""),
    notification(5, ""),
    custom(100, "custom");

    private final int value;
    private final String sendMessageTip;

    MsgTypeEnum(int value, String sendMessageTip) {
        this.value = value;
        this.sendMessageTip = sendMessageTip;
    }

    public int getValue() {
        return value;
    }

    public String getSendMessageTip() {
        return sendMessageTip;
    }
}
