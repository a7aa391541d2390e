package shared.app.modules.message.presenter;

import app.message.UnreadMessageUpdater;

/** Tells the app that the message centre was seen: the boxes' unread counts are fetched again. */
public final class MsgReporter {

    private MsgReporter() {
    }

    public static void report(int from) {
        UnreadMessageUpdater.fetchUnreadCount(from);
    }
}
