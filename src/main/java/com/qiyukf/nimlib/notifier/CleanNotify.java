/*
 * Clears message notifications by tag: the array form ignores a null array and passes each tag to
 * the single-tag form, and clearAll passes ALL.
 */
package com.qiyukf.nimlib.notifier;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 用于清除消息通知，可以清除全部的或者是自定义的类型
 */
public class CleanNotify {
    static {
        ReportUtil.addClassCallTime(-1181168109);
    }

    /**
     * 清除各种tag的通知
     *
     * @param notificationTags 通知标签数组
     */
    public static final void clear(NotificationTag[] notificationTags) {
        if (notificationTags == null) {
            return;
        }

        for (NotificationTag tag : notificationTags) {
            clear(tag);
        }
    }

    /**
     * 清除所有通知
     */
    public static final void clearAll() {
        clear(NotificationTag.ALL);
    }

    /**
     * 清除某种类型的通知
     *
     * @param notificationTag 某种类型的类型标签{@link NotificationTag}
     */
    public static final void clear(NotificationTag notificationTag) {
        // Only a tag whose category is 1 clears anything, through MessageNotifier.clearMsgNotify;
        // any other tag does nothing.
        if (notificationTag.category() == 1) {
            MessageNotifier.clearMsgNotify();
        }
    }
}
