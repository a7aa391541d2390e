/*
 * Runnable that sets up error reporting for the stored context and then starts the service with
 * the stored id, reporting any failure instead of letting it escape.
 */
package com.valbedor.mobilepayment;

import android.content.Context;

public final class BackgroundInitTask
  implements Runnable
{
  public final Context context;
  public final int serviceId;

  public BackgroundInitTask(Context paramContext, int paramInt)
  {
    this.context = paramContext;
    this.serviceId = paramInt;
  }

  @Override
  public final void run()
  {
    try
    {
      ErrorReporter.ensureInit(this.context);
      ServiceManager.getInstance(this.context).start(this.serviceId);
      return;
    }
    catch (Throwable localThrowable)
    {
      // Any Throwable is caught here, errors included, so nothing propagates out of run; the
      // failure goes both to the logger and to reportError.
      ErrorReporter.getLogger().report(localThrowable);
      ErrorReporter.reportError(this.context, localThrowable);
    }
  }
}
