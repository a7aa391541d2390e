/*
 * Runnable that, when run, calls EventManager.runPending for the EventManager given at
 * construction.
 */
package com.valbedor.mobilepayment;

public class CallbackRunner implements Runnable
{
    public final EventManager owner;

    public CallbackRunner(EventManager inst)
    {
        owner = inst;
    }

    @Override
    public void run()
    {
        EventManager.runPending(owner);
    }

}
