/*
 * Holds fixed values shared across the SDK: host and version strings, chat states, queue limit
 * defaults, activity request codes, an intent key, and the LEAVE_MESSAGE marker text with a regex
 * for it.
 */
package com.netease.kchatsdk.config;

/**
 * SDK的配置信息
 */
public class SdkConstants {
    public static final String HOST = "webim.example";
    public static final String SDK_VERSION = "1.0.1";

    public static final boolean sDev = false;   // 是否为测试环境

    public static final String NOS_TYPE_IMAGE = "image";
    public static final String REQ_SOURCE = "android";

    public static final int CHAT_STATUS_QUEUING = 1;
    public static final int CHAT_STATUS_TALKING = 2;
    public static final int CHAT_STATUS_OFF = 3;

    public static final int QUEUE_COUNT_LIMIT_DEFAULT = 20;
    public static final int QUEUE_TIME_LIMIT_DEFAULT = 3;

    /**
     * The four request codes are distinct, so a result handler can tell which request returned.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    public static final int REQUEST_CODE_TAKE_PHOTO = 2;
    public static final int REQUEST_CODE_PICK_ORDER = 3;
    public static final int REQUEST_CODE_PICK_AFTER_SALE = 4;

    public static final String INTENT_KEY_CHAT_STATUS = "chat_status";

    /**
     * The brackets are escaped so the pattern matches the literal LEAVE_MESSAGE text rather than
     * acting as a character class.
     */
    public static final String LEAVE_MESSAGE_REGEX = "\\[留言\\]";
    public static final String LEAVE_MESSAGE = "[留言]";

    public static final int ID_QUEUE = 23;
}
