// Stand-in for a constant of the Qiyu (NetEase) customer-service SDK (com.qiyukf).
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SystemMessageStatus {
    init(0), passed(1), declined(2), ignored(3), expired(4);

    private final int value;

    SystemMessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SystemMessageStatus statusOfValue(int value) {
        for (SystemMessageStatus e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return init;
    }
}
