// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.invocation.CompletedFuture;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

import java.util.Map;

public final class SessionHelper {

    /** The session id of the service's own account (the one chat of the app). */
    public static final String DEFAULT_SESSION_ID = "-1";
    /** Answer to a command that needs the server: there is none. */
    public static final int CODE_NO_SERVER = 415;

    private SessionHelper() {
    }

    public static String getDefaultSessionId() {
        return DEFAULT_SESSION_ID;
    }

    /** Commands go to the service's server; with none, each one fails at once. */
    public static InvocationFuture<Void> sendCustomNotification(MsgAttachment attachment, String sessionId,
                                                                boolean sendToOnlineUserOnly) {
        return new CompletedFuture<>(CODE_NO_SERVER, null);
    }

    /** The "extension_type" in the message's remote extension, or 0. */
    public static int getExtensionType(IMMessage message) {
        Map<String, Object> ext = message == null ? null : message.getRemoteExtension();
        Object v = ext == null ? null : ext.get("extension_type");
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt((String) v);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }
}
