/*
 * Declares the contract for a handler of one API type, which can route incoming intents through a
 * PageRouter, handle requests, report registration and check URLs.
 */
package com.valbedor.mobilepayment;

import android.content.Intent;

public interface ApiEventHandler
{
  public abstract int getApiType();

  public abstract boolean handleIntent(Intent paramIntent, PageRouter paramPageRouter);

  public abstract boolean handleRequest(BaseRequest paramBaseRequest);

  public abstract boolean isAppRegistered();

  public abstract boolean checkUrl(String checkUrl);
}
