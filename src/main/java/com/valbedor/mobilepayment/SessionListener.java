/*
 * Send callback tied to a SendTask. On success it sends the task's event through EventManager and
 * reports success to StatCore. On failure it reports the failure and starts a flush while events
 * are still pending.
 */
package com.valbedor.mobilepayment;

public class SessionListener implements SendListener
{
    public final SendTask owner;

    public SessionListener(SendTask inst)
    {
        this.owner = inst;
    }

    @Override
    public void onSuccess()
    {
        // The event and the direct flag are read from the owning task through SendTask's static
        // accessors.
        EventManager.getInstance().send(SendTask.getEvent(owner), null, SendTask.isDirect(owner), true);

        StatCore.onSendSuccess();
    }

    @Override
    public void onFailure()
    {
        StatCore.onSendFailure();
        // The flush is requested only when pendingCount is above zero, passing -1 to
        // StatCore.flush.
        if (EventManager.getInstance().pendingCount > 0) {
            StatCore.flush(SendTask.getContext(owner), -1);
        }
    }

}
