package com.alipay.android.phone.inside.barcode.rpc.otp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.List;

public final class MobileTokenReq2PB extends Message
{
  public static final Boolean DEFAULT_AUTHREQUIRED;
  public static final List<String> DEFAULT_SUPPORTEDCODETYPES;

  @Deprecated
  @ProtoField(deprecated=true, tag=1, type=Message.Datatype.STRING)
  public String logonId;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String tid;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String sePubKey;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String location;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String baseBand;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String osType;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String osVersion;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String hasRooted;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String imei;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String imsi;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String cellId;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String mac;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String applicationName;

  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String scene;

  @ProtoField(tag=15, type=Message.Datatype.BOOL)
  public Boolean authRequired;

  @ProtoField(label=Message.Label.REPEATED, tag=16, type=Message.Datatype.STRING)
  public List<String> supportedCodeTypes;

  @ProtoField(tag=17, type=Message.Datatype.STRING)
  public String requiredCodeType;

  static
  {
    ReportUtil.addClassCallTime(275391813);
    DEFAULT_AUTHREQUIRED = Boolean.FALSE;
    DEFAULT_SUPPORTEDCODETYPES = Collections.emptyList();
  }

  public MobileTokenReq2PB()
  {
  }

  public MobileTokenReq2PB(MobileTokenReq2PB paramMobileTokenReq2PB)
  {
    super();
    if (paramMobileTokenReq2PB == null)
      return;
    this.logonId = paramMobileTokenReq2PB.logonId;
    this.tid = paramMobileTokenReq2PB.tid;
    this.sePubKey = paramMobileTokenReq2PB.sePubKey;
    this.location = paramMobileTokenReq2PB.location;
    this.baseBand = paramMobileTokenReq2PB.baseBand;
    this.osType = paramMobileTokenReq2PB.osType;
    this.osVersion = paramMobileTokenReq2PB.osVersion;
    this.hasRooted = paramMobileTokenReq2PB.hasRooted;
    this.imei = paramMobileTokenReq2PB.imei;
    this.imsi = paramMobileTokenReq2PB.imsi;
    this.cellId = paramMobileTokenReq2PB.cellId;
    this.mac = paramMobileTokenReq2PB.mac;
    this.applicationName = paramMobileTokenReq2PB.applicationName;
    this.scene = paramMobileTokenReq2PB.scene;
    this.authRequired = paramMobileTokenReq2PB.authRequired;
    this.supportedCodeTypes = copyOf(paramMobileTokenReq2PB.supportedCodeTypes);
    this.requiredCodeType = paramMobileTokenReq2PB.requiredCodeType;
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this)
      return true;
    if (!(paramObject instanceof MobileTokenReq2PB))
      return false;
    MobileTokenReq2PB localMobileTokenReq2PB = (MobileTokenReq2PB)paramObject;
    return equals(this.logonId, localMobileTokenReq2PB.logonId)
        && equals(this.tid, localMobileTokenReq2PB.tid)
        && equals(this.sePubKey, localMobileTokenReq2PB.sePubKey)
        && equals(this.location, localMobileTokenReq2PB.location)
        && equals(this.baseBand, localMobileTokenReq2PB.baseBand)
        && equals(this.osType, localMobileTokenReq2PB.osType)
        && equals(this.osVersion, localMobileTokenReq2PB.osVersion)
        && equals(this.hasRooted, localMobileTokenReq2PB.hasRooted)
        && equals(this.imei, localMobileTokenReq2PB.imei)
        && equals(this.imsi, localMobileTokenReq2PB.imsi)
        && equals(this.cellId, localMobileTokenReq2PB.cellId)
        && equals(this.mac, localMobileTokenReq2PB.mac)
        && equals(this.applicationName, localMobileTokenReq2PB.applicationName)
        && equals(this.scene, localMobileTokenReq2PB.scene)
        && equals(this.authRequired, localMobileTokenReq2PB.authRequired)
        && equals(this.supportedCodeTypes, localMobileTokenReq2PB.supportedCodeTypes)
        && equals(this.requiredCodeType, localMobileTokenReq2PB.requiredCodeType);
  }

  public MobileTokenReq2PB fillTagValue(int paramInt, Object paramObject)
  {
    switch (paramInt)
    {
    case 1:
      this.logonId = ((String)paramObject);
      break;
    case 2:
      this.tid = ((String)paramObject);
      break;
    case 3:
      this.sePubKey = ((String)paramObject);
      break;
    case 4:
      this.location = ((String)paramObject);
      break;
    case 5:
      this.baseBand = ((String)paramObject);
      break;
    case 6:
      this.osType = ((String)paramObject);
      break;
    case 7:
      this.osVersion = ((String)paramObject);
      break;
    case 8:
      this.hasRooted = ((String)paramObject);
      break;
    case 9:
      this.imei = ((String)paramObject);
      break;
    case 10:
      this.imsi = ((String)paramObject);
      break;
    case 11:
      this.cellId = ((String)paramObject);
      break;
    case 12:
      this.mac = ((String)paramObject);
      break;
    case 13:
      this.applicationName = ((String)paramObject);
      break;
    case 14:
      this.scene = ((String)paramObject);
      break;
    case 15:
      this.authRequired = ((Boolean)paramObject);
      break;
    case 16:
      this.supportedCodeTypes = immutableCopyOf((List)paramObject);
      break;
    case 17:
      this.requiredCodeType = ((String)paramObject);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    if (i == 0)
    {
      i = this.logonId != null ? this.logonId.hashCode() : 0;
      i = i * 37 + (this.tid != null ? this.tid.hashCode() : 0);
      i = i * 37 + (this.sePubKey != null ? this.sePubKey.hashCode() : 0);
      i = i * 37 + (this.location != null ? this.location.hashCode() : 0);
      i = i * 37 + (this.baseBand != null ? this.baseBand.hashCode() : 0);
      i = i * 37 + (this.osType != null ? this.osType.hashCode() : 0);
      i = i * 37 + (this.osVersion != null ? this.osVersion.hashCode() : 0);
      i = i * 37 + (this.hasRooted != null ? this.hasRooted.hashCode() : 0);
      i = i * 37 + (this.imei != null ? this.imei.hashCode() : 0);
      i = i * 37 + (this.imsi != null ? this.imsi.hashCode() : 0);
      i = i * 37 + (this.cellId != null ? this.cellId.hashCode() : 0);
      i = i * 37 + (this.mac != null ? this.mac.hashCode() : 0);
      i = i * 37 + (this.applicationName != null ? this.applicationName.hashCode() : 0);
      i = i * 37 + (this.scene != null ? this.scene.hashCode() : 0);
      i = i * 37 + (this.authRequired != null ? this.authRequired.hashCode() : 0);
      // a missing repeated field hashes as 1
      i = i * 37 + (this.supportedCodeTypes != null ? this.supportedCodeTypes.hashCode() : 1);
      i = i * 37 + (this.requiredCodeType != null ? this.requiredCodeType.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
