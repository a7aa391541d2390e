/*
 * Holds the device-initialisation reply as a Wire protobuf message with six optional fields,
 * tagged 1 to 6. Decoding fills it one tag at a time through fillTagValue, and the copy
 * constructor clones it field by field. equals and hashCode cover the same six fields, so a new
 * field has to be added in all four places under a fresh tag.
 */
package com.alipay.android.phone.inside.barcode.rpc.otp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class InitDeviceResultPB extends Message
{
  public static final Boolean DEFAULT_SUCCESS;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String message;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String serverTime;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String enctryptedFactors;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String userId;

  static
  {
    ReportUtil.addClassCallTime(-448195123);
    DEFAULT_SUCCESS = Boolean.FALSE;
  }

  public InitDeviceResultPB()
  {
  }

  /**
   * A null argument leaves every field null, the same as the no-argument constructor.
   */
  public InitDeviceResultPB(InitDeviceResultPB builder)
  {
    super();
    if (builder == null)
      return;
    this.success = builder.success;
    this.resultCode = builder.resultCode;
    this.message = builder.message;
    this.serverTime = builder.serverTime;
    this.enctryptedFactors = builder.enctryptedFactors;
    this.userId = builder.userId;
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof InitDeviceResultPB))
      return false;
    InitDeviceResultPB localInitDeviceResultPB = (InitDeviceResultPB)other;
    return equals(this.success, localInitDeviceResultPB.success)
        && equals(this.resultCode, localInitDeviceResultPB.resultCode)
        && equals(this.message, localInitDeviceResultPB.message)
        && equals(this.serverTime, localInitDeviceResultPB.serverTime)
        && equals(this.enctryptedFactors, localInitDeviceResultPB.enctryptedFactors)
        && equals(this.userId, localInitDeviceResultPB.userId);
  }

  /**
   * Stores one decoded value by its tag and returns this, so calls can chain. An unknown tag is
   * ignored, and a value of the wrong type for its tag throws ClassCastException.
   */
  public InitDeviceResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.resultCode = ((String)value);
      break;
    case 3:
      this.message = ((String)value);
      break;
    case 4:
      this.serverTime = ((String)value);
      break;
    case 5:
      this.enctryptedFactors = ((String)value);
      break;
    case 6:
      this.userId = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public int hashCode()
  {
    // The result is cached in the inherited hashCode field, where zero means not yet computed. A
    // message whose fields are all null hashes to 0, so its hash is recomputed on every call.
    int i = this.hashCode;
    if (i == 0)
    {
      i = this.success != null ? this.success.hashCode() : 0;
      i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      i = i * 37 + (this.message != null ? this.message.hashCode() : 0);
      i = i * 37 + (this.serverTime != null ? this.serverTime.hashCode() : 0);
      i = i * 37 + (this.enctryptedFactors != null ? this.enctryptedFactors.hashCode() : 0);
      i = i * 37 + (this.userId != null ? this.userId.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
