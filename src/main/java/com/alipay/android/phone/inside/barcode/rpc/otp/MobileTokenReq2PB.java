/*
 * Carries the device-initialisation request as a Wire protobuf message with seventeen fields,
 * tagged 1 to 17: device and OS details, tid, scene, an auth flag, the barcode types the client
 * supports and the one it requires. The copy constructor, fillTagValue, equals and hashCode each
 * walk the same fields in tag order, so adding a field means touching all four under a new tag.
 * Tag 16 is the only repeated field and the only one handled as a list instead of being assigned
 * directly.
 */
package com.alipay.android.phone.inside.barcode.rpc.otp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.List;

public final class MobileTokenReq2PB extends Message
{
  /**
   * Set in the static block to FALSE for authRequired and an empty list for supportedCodeTypes.
   */
  public static final Boolean DEFAULT_AUTHREQUIRED;
  public static final List<String> DEFAULT_SUPPORTEDCODETYPES;

  /**
   * Marked deprecated both for Java and in the field annotation. It is still copied, compared,
   * hashed and filled by tag like every other field.
   */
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

  /**
   * REPEATED makes this a list of strings instead of a single value. fillTagValue stores it
   * through immutableCopyOf, while OtpSeedUpdate assigns a plain ArrayList and adds to it
   * directly.
   */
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

  /**
   * A null argument leaves every field null. The list field goes through copyOf, while the other
   * sixteen fields are assigned directly.
   */
  public MobileTokenReq2PB(MobileTokenReq2PB builder)
  {
    super();
    if (builder == null)
      return;
    this.logonId = builder.logonId;
    this.tid = builder.tid;
    this.sePubKey = builder.sePubKey;
    this.location = builder.location;
    this.baseBand = builder.baseBand;
    this.osType = builder.osType;
    this.osVersion = builder.osVersion;
    this.hasRooted = builder.hasRooted;
    this.imei = builder.imei;
    this.imsi = builder.imsi;
    this.cellId = builder.cellId;
    this.mac = builder.mac;
    this.applicationName = builder.applicationName;
    this.scene = builder.scene;
    this.authRequired = builder.authRequired;
    this.supportedCodeTypes = copyOf(builder.supportedCodeTypes);
    this.requiredCodeType = builder.requiredCodeType;
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof MobileTokenReq2PB))
      return false;
    MobileTokenReq2PB localMobileTokenReq2PB = (MobileTokenReq2PB)other;
    // Fields are compared in tag order through the base class's equals helper, and the comparison
    // stops at the first difference.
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

  /**
   * Stores one decoded value by its tag and returns this for chaining. Unknown tags are ignored, a
   * value of the wrong type throws ClassCastException, and for tag 16 the value must be a List.
   */
  public MobileTokenReq2PB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.logonId = ((String)value);
      break;
    case 2:
      this.tid = ((String)value);
      break;
    case 3:
      this.sePubKey = ((String)value);
      break;
    case 4:
      this.location = ((String)value);
      break;
    case 5:
      this.baseBand = ((String)value);
      break;
    case 6:
      this.osType = ((String)value);
      break;
    case 7:
      this.osVersion = ((String)value);
      break;
    case 8:
      this.hasRooted = ((String)value);
      break;
    case 9:
      this.imei = ((String)value);
      break;
    case 10:
      this.imsi = ((String)value);
      break;
    case 11:
      this.cellId = ((String)value);
      break;
    case 12:
      this.mac = ((String)value);
      break;
    case 13:
      this.applicationName = ((String)value);
      break;
    case 14:
      this.scene = ((String)value);
      break;
    case 15:
      this.authRequired = ((Boolean)value);
      break;
    case 16:
      this.supportedCodeTypes = immutableCopyOf((List)value);
      break;
    case 17:
      this.requiredCodeType = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, where zero means not yet computed.
    // Fields are combined in tag order as i * 37 + fieldHash.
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
      // With every field null, i stays 0 through authRequired, the list term makes it 1 and this
      // line makes it 37. An empty list also hashes to 1 under the List contract, so a null list
      // and an empty list give the same hash.
      i = i * 37 + (this.requiredCodeType != null ? this.requiredCodeType.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
