/*
 * Request carrying a message plus language and country strings, read from and written to a Bundle;
 * it is valid only when the message exists and reports itself valid.
 */
package com.valbedor.mobilepayment;

import android.os.Bundle;

public class ShowMessageRequest extends BaseRequest
{
  public String country;
  public DxEnvironment message;
  public String lang;

  public ShowMessageRequest(Bundle paramBundle)
  {
    readFromBundle(paramBundle);
  }

  @Override
  public boolean isValid()
  {
    if (this.message == null)
      return false;
    return this.message.isValid();
  }

  @Override
  public void readFromBundle(Bundle paramBundle)
  {
    super.readFromBundle(paramBundle);
    this.lang = paramBundle.getString("_wxapi_showmessage_req_lang");
    this.country = paramBundle.getString("_wxapi_showmessage_req_country");
    this.message = DxEnvironment.MessageCodec.fromBundle(paramBundle);
  }

  @Override
  public int getType()
  {
    return 4;
  }

  @Override
  public void toBundle(Bundle paramBundle)
  {
    // The message and base fields go into a separate bundle that is merged last, so on a key clash
    // they replace same-named entries already in the target.
    Bundle localBundle = DxEnvironment.MessageCodec.toBundle(this.message);
    super.toBundle(localBundle);
    paramBundle.putString("_wxapi_showmessage_req_lang", this.lang);
    paramBundle.putString("_wxapi_showmessage_req_country", this.country);
    paramBundle.putAll(localBundle);
  }
}
