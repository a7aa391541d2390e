/*
 * Holds one process-wide certificate manager whose state lives in the native "hke" library. init
 * builds it once under a lock. The constructor gathers a device summary, device ID, device name
 * and a language flag, then passes them with the org ID, app ID and service-type ordinal to the
 * native initialize. getCertificates turns the native result into a list or an HKEException.
 * getLocalCertSN asks the native side for a serial number from three strings.
 */
package cn.com.lorvatix.sdk.hke;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorvatix.sdk.hke.data.CFCACertificate;
import cn.com.lorvatix.sdk.hke.data.DeviceInfo;
import cn.com.lorvatix.sdk.hke.data.JniResult;
import cn.com.lorvatix.sdk.hke.util.DeviceIdentifier;
import cn.com.lorvatix.sdk.hke.util.Preconditions;
import cn.com.lorvatix.sdk.hke.util.log.Logger;

import java.util.List;
import java.util.Locale;

final class CertificatesManager {
  private static CertificatesManager instance;
  private static final String TAG = CertificatesManager.class.getSimpleName();
  private static final Object lock = new Object();

  static {
    // Loads the native library when the class is first initialized, so the native methods below
    // can be bound.
    System.loadLibrary("hke");
  }

  static final void init(Context paramContext, String orgID, String appID, HKEServiceType serviceType) {
    synchronized (lock) {
      // Only the first call constructs an instance. Later calls with other IDs or service types
      // are ignored, so the first configuration stays in effect.
      if (null == instance) {
        instance = new CertificatesManager(paramContext, orgID, appID, serviceType);
      }
    }
    Logger.debug(TAG, "init OK");
  }

  static final CertificatesManager getInstance() {
    // Returns null until init has run. NativeApiConnection dereferences this result directly, so
    // init must come first.
    return instance;
  }

  private CertificatesManager(Context paramContext, String orgID, String appID, HKEServiceType serviceType) {
    int i = 1;
    // An empty or null ID is rejected here, before the native layer is touched. When checkArgument
    // throws, init ends without setting instance.
    Preconditions.checkArgument(!TextUtils.isEmpty(orgID), "Parameter orgID must not be empty");
    Preconditions.checkArgument(!TextUtils.isEmpty(appID), "Parameter appID must not be empty");

    DeviceInfo localDeviceInfo = new DeviceInfo(paramContext);
    String str1 = localDeviceInfo.getSummary();

    DeviceIdentifier localDeviceIdentifier = new DeviceIdentifier(paramContext);
    String str2 = localDeviceIdentifier.getDeviceId();

    String str3 = new DeviceIdentifier(paramContext).getDeviceName();
    // Language flag for the native layer: 0 for Chinese, 1 for anything else
    if (Locale.getDefault().getLanguage().equals("zh")) i = 0;
    // The service type is sent as its enum ordinal, so reordering the HKEServiceType constants
    // changes what the native side receives.
    initialize(Preconditions.checkNotNull(paramContext), orgID, appID, str1, str2, str3, serviceType.ordinal(), i);
  }

  private native void initialize(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt1, int paramInt2);

  final List<CFCACertificate> getCertificates() throws HKEException {
    // Unwraps the native result and throws HKEException when the native call failed.
    return getCertificatesCore().getOrThrow();
  }

  private native JniResult<List<CFCACertificate>> getCertificatesCore();

  public final native String getLocalCertSN(String paramString1, String paramString2, String paramString3);
}
