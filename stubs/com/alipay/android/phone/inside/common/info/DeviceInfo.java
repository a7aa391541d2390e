// Stand-in for the Alipay inside SDK's device information (the SDK is not served): the screen size
// from the host's display metrics, the IMEI/IMSI as far as the system lets the app read them (empty
// where it refuses), and the device id of the utdid stand-in.
package com.alipay.android.phone.inside.common.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.ta.utdid2.device.UTDevice;

public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private Context context;

    public static DeviceInfo getInstance(Context context) {
        if (context != null) {
            INSTANCE.context = context.getApplicationContext();
        }
        return INSTANCE;
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return context != null ? context : LauncherApplication.getContext();
    }

    public int getHeightPix() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public int getWidthPix() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    @SuppressWarnings("deprecation")
    public String getImei() {
        try {
            String imei = telephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getUtdid() {
        return UTDevice.getUtdid(context());
    }

    /** The utdid stand-in answers at once, so the asynchronous read gives the same id. */
    public String getUtdidAsync() {
        return getUtdid();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
