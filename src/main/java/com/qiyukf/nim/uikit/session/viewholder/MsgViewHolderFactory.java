/*
 * Picks the view-holder class used to draw a chat message, and looks up an optional custom handler
 * for it. Text and tips messages go by message type, and a per-type override wins over the
 * built-in holder. All other messages go by attachment class. The custom map is tried before the
 * built-in map, and the search climbs the attachment's class hierarchy until a match is found,
 * falling back to the unknown holder. All registries are static and shared across the process, so
 * registrations only affect lookups made after them.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.VideoAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.customization.msg_list.MessageHandlerFactory;
import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.api.msg.attachment.ImageAttachment;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * type与viewholder的工厂类
 */
public class MsgViewHolderFactory {

    public static final int NOTIFICATION_MESSAGE = 0;
    public static final int PRODUCT_MESSAGE = 1;
    public static final int EVALUATION_MESSAGE = 2;
    public static final int TEXT_MESSAGE = 3;

    /**
     * Built-in attachment-to-holder map, filled by the static block when the class loads.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>>
            viewHolders = new HashMap<>();

    /**
     * Custom attachment-to-holder map, checked before the built-in map at each level of the
     * hierarchy walk, so an entry here overrides one for the same class.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>>
            customViewholder = new HashMap<>();

    private static MessageHandlerFactory messageHandlerFactory;

    /**
     * Per-message-type overrides; getViewHolderByType reads only the text and tips keys.
     */
    private static HashMap<MsgTypeEnum, Class<? extends MsgViewHolderBase>>
            customeTypeViewHolders = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1067307201);
        // 注册viewholder
        register(ImageAttachment.class, MsgViewHolderPicture.class, false);
        register(AudioAttachment.class, MsgViewHolderAudio.class, false);
        register(NotificationAttachment.class, MsgViewHolderNotification.class, false);
        register(FileAttachment.class, MsgViewHolderFile.class, false);
        register(VideoAttachment.class, MsgViewHolderVideo.class, false);
    }

    /**
     * fromCustom selects the target map; put replaces any earlier holder for the same attachment
     * class.
     */
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder, boolean fromCustom) {
        if (fromCustom) {
            customViewholder.put(attach, viewHolder);
        } else {
            viewHolders.put(attach, viewHolder);
        }
    }

    public static void register(MsgTypeEnum type, Class<? extends MsgViewHolderBase> viewHolder) {
        customeTypeViewHolders.put(type, viewHolder);
    }

    @Deprecated
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        register(attach, viewHolder, false);
    }

    public static void setMessageHandlerFactory(MessageHandlerFactory factory) {
        messageHandlerFactory = factory;
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        Class<? extends MsgViewHolderBase> vh = null;
        // Text and tips messages never consult the attachment maps, even if they carry an
        // attachment.
        if (message.getMsgType() == MsgTypeEnum.text) {
            if (customeTypeViewHolders.get(MsgTypeEnum.text) == null) {
                vh = MsgViewHolderText.class;
            } else {
                vh = customeTypeViewHolders.get(MsgTypeEnum.text);
            }
        } else if (message.getMsgType() == MsgTypeEnum.tips) {
            if (customeTypeViewHolders.get(MsgTypeEnum.tips) == null) {
                vh = MsgViewHolderTips.class;
            } else {
                vh = customeTypeViewHolders.get(MsgTypeEnum.tips);
            }
        } else {
            if (message.getAttachment() != null) {
                Class<? extends MsgAttachment> attach = message.getAttachment().getClass();
                // Example: for an unregistered subclass of ImageAttachment, the first pass misses
                // both maps, getSuperClass yields ImageAttachment, and the second pass finds
                // MsgViewHolderPicture; the loop ends when getSuperClass returns null.
                while (vh == null && attach != null) {
                    vh = customViewholder.get(attach);
                    if (vh == null) {
                        vh = viewHolders.get(attach);
                    }
                    if (vh == null) {
                        attach = getSuperClass(attach);
                    }
                }
            }
            // Reached with a null attachment or when no class up the hierarchy is registered.
            if (vh == null) {
                vh = MsgViewHolderUnknown.class;
            }
        }
        return vh;
    }

    public static UnicornMessageHandler getMsgHandlerByType(IMMessage message) {
        // Returns null without a set factory or an attachment; otherwise the result is whatever
        // handlerOf returns.
        if (message.getAttachment() == null || messageHandlerFactory == null) {
            return null;
        }
        UnicornMessageHandler messageHandler = messageHandlerFactory.handlerOf(message);
        return messageHandler;
    }

    public static int getViewTypeCount() {
        // Counts only the built-in map plus three; with just the five static registrations this
        // returns 8.
        return viewHolders.size() + 3;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends MsgAttachment> getSuperClass(Class<? extends MsgAttachment> clazz) {
        Class<?> superClazz = clazz.getSuperclass();
        if (superClazz != null && MsgAttachment.class.isAssignableFrom(superClazz)) {
            return (Class<? extends MsgAttachment>) superClazz;
        }
        Class<?>[] interfaces = clazz.getInterfaces();
        for (Class<?> c : interfaces) {
            if (MsgAttachment.class.isAssignableFrom(c)) {
                return (Class<? extends MsgAttachment>) c;
            }
        }
        return null;
    }
}
