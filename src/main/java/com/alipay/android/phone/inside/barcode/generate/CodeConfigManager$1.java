/*
 * Callback that CodeConfigManager.updateDefaultCodeConfig hands to ServiceExecutor. A completed
 * result is treated as a Bundle and stored as the default code config through the manager. A
 * failure is only logged.
 */
package com.alipay.android.phone.inside.barcode.generate;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

public class CodeConfigManager$1
  implements IInsideServiceCallback
{
  public final CodeConfigManager manager;
  public final Context context;
  
  public CodeConfigManager$1(CodeConfigManager manager, Context context)
  {
    this.manager = manager;
    this.context = context;
  }
  
  public void onBundleReceived(Bundle bundle)
  {
    CodeConfigManager.applyDefaultConfig(this.manager, this.context, bundle);
    // This is logged after the save call even when the Bundle held no usable config and nothing
    // was stored.
    LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "UpdateDefaultCodeConfigSuccess");
  }
  
  @Override
  public void onComplted(Object result)
  {
    // The cast assumes the service completes with a Bundle; any other result type throws
    // ClassCastException here.
    onBundleReceived((Bundle)result);
  }
  
  @Override
  public void onException(Throwable throwable)
  {
    LoggerFactory.getExceptionLogger().addException("barcode", "UpdateDefaultCodeConfigEx", throwable);
  }
}
