// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
// Asking for a person first goes to the app's handler of event 0 (RequestStaffEntry), which may
// take it over; past that the request would go to the server, and there is none.
package com.qiyukf.unicorn.api.event;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;
import com.qiyukf.unicorn.api.event.entry.TransferCloseResultEntry;
import com.qiyukf.unicorn.api.event.entry.TransferRequestEntry;
import com.qiyukf.unicorn.api.event.eventcallback.TransferCloseResultCallback;
import com.qiyukf.unicorn.api.event.eventcallback.TransferRequestCallback;
import com.qiyukf.unicorn.session.SessionHelper;

public final class EventService {

    public static final int EVENT_REQUEST_STAFF = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EventService() {
    }

    public static void requestStaff(boolean humanOnly) {
        requestStaff(SessionHelper.getDefaultSessionId(), humanOnly, 0, 0, 0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void requestStaff(String exchange, boolean humanOnly, long staffId, long groupId,
                                    int entranceType) {
        final RequestStaffEntry entry = new RequestStaffEntry();
        entry.setExchange(exchange);
        entry.setHumanOnly(humanOnly);
        entry.setStaffId(staffId);
        entry.setGroupId(groupId);
        entry.setEntranceType(entranceType);
        SDKEvents events = UnicornImpl.getOptions().sdkEvents;
        final UnicornEventBase handler = events == null ? null : events.eventMap.get(EVENT_REQUEST_STAFF);
        if (handler == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onEvent(entry, UnicornImpl.getContext(), new EventCallback<RequestStaffEntry>() {
                    @Override
                    public void onProcessEventSuccess(RequestStaffEntry result) {
                    }

                    @Override
                    public void onNotPorcessEvent() {
                    }

                    @Override
                    public void onInterceptEvent() {
                    }
                });
            }
        });
    }

    /** Moving the chat to another person needs the server: both callbacks hear a failure. */
    public static void transferStaff(String exchange, long staffId, long groupId, String tip, boolean closeCurrent,
                                     final TransferCloseResultCallback closeCallback,
                                     final TransferRequestCallback requestCallback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (closeCallback != null) {
                    closeCallback.handlerTransferCloseCallback(
                            new TransferCloseResultEntry(SessionHelper.CODE_NO_SERVER));
                }
                if (requestCallback != null) {
                    requestCallback.handlerTransferRequestCallback(
                            new TransferRequestEntry(SessionHelper.CODE_NO_SERVER));
                }
            }
        });
    }
}
