package com.quanoto.modules.customer.utils;

/**
 * Which customer service the user's chats run on: the chat SDK's sessions (its session list with
 * the shops), or the app's own customer-service boxes from the server. The app runs on the chat
 * SDK; nothing in it switches.
 */
public enum QiyuEnvEnum {
    QIYU,
    QUANOTO_KEFU;

    private static final QiyuEnvEnum CURRENT = QIYU;

    public static boolean isQuanotoKefu() {
        return CURRENT == QUANOTO_KEFU;
    }
}
