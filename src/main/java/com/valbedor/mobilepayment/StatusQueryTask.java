/*
 * Runnable that, while holding the pay task's lock, sets a callback, prepares the remote open
 * service and asks it for the online pay status of the task's request.
 */
package com.valbedor.mobilepayment;

import android.os.RemoteException;
import android.util.Log;

import com.unionpay.utils.j_2;

public class StatusQueryTask
  implements Runnable
{
  public final PayCallback callback;
  public final PayTask task;

  public StatusQueryTask(PayTask paramPayTask, PayCallback paramPayCallback)
  {
    this.task = paramPayTask;
    this.callback = paramPayCallback;
  }

  @Override
  public void run()
  {
    synchronized (PayTask.getLock(this.task))
    {
      PayTask.setCallback(this.task, this.callback);
      PayTask.prepareService(this.task);
      // When preparation leaves no service, only a log line is written; the callback stays set,
      // but no query is sent.
      if (PayTask.getOpenService(this.task) != null)
      {
        try
        {
          j_2.c("HwOpenPayTask", "getUnionOnlinePayStatus");
          PayTask.getOpenService(this.task).getUnionOnlinePayStatus(PayTask.getRequest(this.task));
        }
        catch (RemoteException localRemoteException)
        {
          // A failed remote call goes to the task's failure handler rather than being rethrown.
          Log.e("HwOpenPayTask", "getUnionOnlinePayStatus---RemoteException--");
          PayTask.onServiceFailed(this.task);
        }
      }
      else
      {
        j_2.c("HwOpenPayTask", "mOpenService is null");
      }
    }
  }
}
