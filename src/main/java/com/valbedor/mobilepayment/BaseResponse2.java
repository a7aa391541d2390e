/*
 * Abstract response base that holds an error code and message read from a Bundle; subclasses
 * supply their type id.
 */
package com.valbedor.mobilepayment;

import android.os.Bundle;

public abstract class BaseResponse2
{
  public int errCode;
  public String errStr;

  /**
   * getInt yields 0 when the error-code key is absent and getString yields null, so a bundle
   * without these keys leaves errCode 0 and errStr null.
   */
  public void fromBundle(Bundle paramBundle)
  {
    this.errCode = paramBundle.getInt("_wxapi_baseresp_errcode");
    this.errStr = paramBundle.getString("_wxapi_baseresp_errstr");
    paramBundle.getString("_wxapi_baseresp_transaction");
    paramBundle.getString("_wxapi_baseresp_openId");
  }

  public abstract int getType();
}
