package com.taobao.taopai.tracking;

import com.taobao.tixel.logging.Log;

import java.util.concurrent.Callable;

/**
 * {@link Tracker} provides means to report runtime issues, state changes, event, and metric data.
 *
 * A tracker could chain a "next" tracker to provide additional tracking channel.
 */
public abstract class Tracker {

    /**
     * Optional next tracker in the chain. The chain must not loop back to this tracker, or
     * forwarded action and device calls recurse until the stack overflows.
     */
    private Tracker next;

    /**
     * The begin and the end of a named action forms a balanced pair.
     * Both are forwarded to the next tracker first.
     */
    public final void sendActionBegin(String label) {
        // Next is notified before this tracker. Its own final method swallows its failures, so
        // they never stop this tracker's report.
        if (null != next) {
            next.sendActionBegin(label);
        }

        // Any Throwable from a subclass hook is dropped, so reporting can never fail the caller.
        try {
            guardedSendActionBegin(label);
        } catch (Throwable t) {
        }
    }

    public final void sendActionEnd(String label) {
        if (null != next) {
            next.sendActionEnd(label);
        }

        try {
            guardedSendActionEnd(label);
        } catch (Throwable t) {
        }
    }

    public final void sendDeviceReport(String key, String value) {
        if (null != next) {
            next.sendDeviceReport(key, value);
        }

        try {
            guardedSendDeviceReport(key, value);
        } catch (Throwable t) {
        }
    }

    /**
     * Reports an expected error. It is expected to be handled.
     */
    public final void sendError(int code, Throwable payload, String entityTag, String entityGuid) {
        // Unlike action and device reports, errors, messages and events reach only this tracker
        // and are not forwarded to next.
        try {
            guardedSendThrowable(code, payload, entityTag, entityGuid);
        } catch (Throwable t) {
        }
    }

    /**
     * sendMessage reports an non fatal message.
     *
     * @param code message identity
     * @param entityTag the physical entity where the message occurs on. It could be a file path, a network address, a resource URN, an user account ID.
     * @param throwable the throwable that might carry the thrown context.
     * @param detail a cooked message that detailed throwable or additional context.
     */
    public final void sendMessage(String code, String entityTag, Throwable throwable, String detail) {
        try {
            guardedSendMessage(code, entityTag, throwable, detail);
        } catch (Throwable t) {
        }
    }


    public final void sendError(int code, Throwable throwable) {
        sendError(code, throwable, null, null);
    }

    public final void sendMessage(String code, String entityTag, Throwable throwable, String message, Object... arguments) {
        // a formatting failure replaces the reported throwable
        try {
            // A null format throws here and is reported as "ERROR_DETAIL_GEN", with the formatting
            // exception in place of the given throwable.
            message = String.format(message, arguments);
        } catch (Throwable t) {
            throwable = t;
            message = "ERROR_DETAIL_GEN";
        }

        if (null == message) {
            message = "";
        }

        // The message is logged locally before it goes to the hook, even if the hook later fails.
        Log.e("Tracker", message, throwable);

        sendMessage(code, entityTag, throwable, message);
    }

    public final void sendError(Throwable throwable) {
        sendError(0, throwable, null, null);
    }

    public final void sendMessage(String code, String entityTag, Throwable throwable, Callable<String> message) {
        // a failure generating the detail replaces the reported throwable
        String detail;

        try {
            // A null callable throws and is handled like a failing one. A null result becomes an
            // empty detail below.
            detail = message.call();
        } catch (Throwable t) {
            throwable = t;
            detail = "ERROR_DETAIL_GEN";
        }

        if (null == detail) {
            detail = "";
        }

        Log.e("Tracker", detail, throwable);

        sendMessage(code, entityTag, throwable, detail);
    }

    public final void sendMessage(String code) {
        // NOT implemented as a lambda invocation
        sendMessage(code, (String) null, (Throwable) null, (String) null);
    }

    public final void sendMessage(String code, String entityTag, String detail) {
        // NOT implemented as a lambda invocation
        sendMessage(code, entityTag, (Throwable) null, detail);
    }

    public final void sendMessage(String code, String entityTag, String detailFormat, Object... arguments) {
        // NOT implemented as a lambda invocation
        sendMessage(code, entityTag, (Throwable) null, detailFormat, arguments);
    }

    public final void sendMessage(String code, String entityTag, Callable<String> c) {
        // NOT implemented as a lambda invocation
        sendMessage(code, entityTag, (Throwable) null, c);
    }

    public final void sendMessage(String code, String entityTag, Throwable throwable) {
        // NOT implemented as a lambda invocation
        sendMessage(code, entityTag, throwable, (String) null);
    }

    /**
     * Report an event.
     */
    public final void sendEvent(String code, String... arguments) {
        try {
            guardedSendEvent(code, arguments);
        } catch (Throwable t) {
        }
    }

    /**
     * Reported as an error with code 0. Subclasses may override this.
     */
    public void sendNativeLeak(Object context) {
        sendError(new RuntimeException("LEAK: " + context));
    }

    /**
     * All guarded hooks default to no-ops. Subclasses override only the channels they report to,
     * and may throw freely.
     */
    public void guardedSendMessage(String code, String entityTag, Throwable throwable, String detail) throws Throwable {

    }

    public void guardedSendActionBegin(String tag) throws Throwable {

    }

    public void guardedSendActionEnd(String tag) throws Throwable {

    }

    public void guardedSendDeviceReport(String key, String value) throws Throwable {

    }

    public void guardedSendThrowable(int code, Throwable payload, String digest, String detail) throws Throwable {

    }

    public void guardedSendEvent(String code, String... arguments) throws Throwable {

    }

    /**
     * Replaces any previous next tracker, and passing null ends the chain.
     */
    public void setNext(Tracker next) {
        this.next = next;
    }

}
