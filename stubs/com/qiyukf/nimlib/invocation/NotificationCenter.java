// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
// Events go to the observers registered through MsgServiceObserve, on the main thread.
package com.qiyukf.nimlib.invocation;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.RecentContactImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NotificationCenter {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static final List<Observer<CustomNotification>> CUSTOM = new CopyOnWriteArrayList<>();
    static final List<Observer<List<IMMessage>>> RECEIVE = new CopyOnWriteArrayList<>();
    static final List<Observer<IMMessage>> STATUS = new CopyOnWriteArrayList<>();
    static final List<Observer<RecentContactImpl>> RECENT = new CopyOnWriteArrayList<>();
    static final List<Observer<Integer>> SYSTEM_UNREAD = new CopyOnWriteArrayList<>();

    private NotificationCenter() {
    }

    static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private static <T> void post(final List<Observer<T>> list, final T event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> o : list) {
                    o.onEvent(event);
                }
            }
        });
    }

    public static void notifyCustomNotification(CustomNotification notification) {
        post(CUSTOM, notification);
    }

    public static void notifyReceiveMessage(List<? extends IMMessage> messages) {
        post(RECEIVE, (List<IMMessage>) new ArrayList<IMMessage>(messages));
    }

    public static void notifyMsgStatus(IMMessage message) {
        post(STATUS, message);
    }

    public static void notifyRecentContact(RecentContactImpl recent) {
        post(RECENT, recent);
    }

    public static void notifySystemMsgUnreadCount(int count) {
        post(SYSTEM_UNREAD, count);
    }

    /** Upload/download progress: nothing is transferred here, so nobody listens. */
    public static void notifyAttachmentProgress(String uuid, long transferred, long total) {
    }
}
