// Stand-in for the Qiyu (NetEase) customer-service SDK's registry of message-list customisations
// (com.qiyukf.unicorn.api.customization.msg_list): keeps the app's message-handler factory (the last
// one registered).
package com.qiyukf.unicorn.api.customization.msg_list;

public final class MsgCustomizationRegistry {

    private static MessageHandlerFactory messageHandlerFactory;

    private MsgCustomizationRegistry() {
    }

    public static void registerMessageHandlerFactory(MessageHandlerFactory factory) {
        messageHandlerFactory = factory;
    }

    public static MessageHandlerFactory getMessageHandlerFactory() {
        return messageHandlerFactory;
    }
}
