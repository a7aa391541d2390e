/*
 * Uncaught-exception handler for the stats core. When stats are enabled and a context exists, it
 * can report the crash as an ErrorEvent, then runs StatCore.handleCrash. In every case it then
 * passes the exception on to the previously installed handler.
 */
package com.valbedor.mobilepayment;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    @Override
    public void uncaughtException(Thread t, Throwable e)
    {

        // With stats disabled or no context, nothing is recorded: the exception goes straight to
        // the original handler and the method returns.
        if (!StatConfig.isEnabled() || (StatCore.getContext() == null)) {
            // The instanceof check keeps a CrashHandler that was stored as the original handler
            // from being called again.
            if (StatCore.getOriginalHandler() != null
                    && !(StatCore.getOriginalHandler() instanceof CrashHandler)) {
                StatCore.getOriginalHandler().uncaughtException(t, e);
            }
            return;
        }

        if (StatConfig.isAutoExceptionCaught()) {
            // The ErrorEvent is built with the type code 2 and the current thread, then sent
            // through EventManager with the flags false and true.
            EventManager.getInstance(StatCore.getContext()).send(
                    new ErrorEvent(StatCore.getContext(), StatCore.getSession(StatCore.getContext(), false, null), 2, e, t, null),
                    null, false, true);

            StatCore.getLogger().error("MTA has caught the following uncaught exception:");
            StatCore.getLogger().logException(e);
        }

        // handleCrash runs whether or not the exception was reported.
        StatCore.handleCrash(StatCore.getContext());

        if (StatCore.getOriginalHandler() != null) {
            StatCore.getLogger().info("Call the original uncaught exception handler.");
            // Avoid calling back into this handler.
            if (!(StatCore.getOriginalHandler() instanceof CrashHandler)) {
                StatCore.getOriginalHandler().uncaughtException(t, e);
            }
        }
    }
}
