/*
 * Device report attachment, command id 208, holding an app key, device id, and hardware and OS
 * identifiers under their @AttachTag keys. The Context constructor fills every field except idfa
 * in one pass from UnicornImpl, UnicornPreferences, AppUtils and Build, stamping the current time.
 * The no-argument constructor leaves the fields for the setters to fill instead. The MAC comes
 * from getMacAddress, which falls back to scanning network interfaces.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qiyukf.nimlib.dc.core.app.AppUtils;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.cache.UnicornPreferences;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

@CmdId(208)
public class UploadUserAttachment extends YsfAttachmentBase {
    @AttachTag("appKey")
    private String appKey;
    @AttachTag("deviceId")
    private String deviceId;
    @AttachTag("source")
    private int source;
    @AttachTag("imei")
    private String imei;
    @AttachTag("mac")
    private String mac;
    @AttachTag("androidId")
    private String androidId;
    @AttachTag("brand")
    private String brand;
    @AttachTag("model")
    private String model;
    @AttachTag("os")
    private String os;
    @AttachTag("idfa")
    private String idfa;
    @AttachTag("timestamp")
    private long timestamp;

    static {
        ReportUtil.addClassCallTime(1084550635);
    }

    /**
     * Leaves every field at its default; fill it through the setters.
     */
    public UploadUserAttachment() {
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the active MAC from AppUtils unless it is empty or the masked value, then tries the
     * wlan0 interface, and finally returns an empty string, so the result is never null.
     */
    private static String getMacAddress(Context context) {
        String macAddress = AppUtils.getActiveMacAddress(context);
        // "02:00:00:00:00:00" is the placeholder returned when the real address is hidden
        if (!TextUtils.isEmpty(macAddress) && !macAddress.equalsIgnoreCase("02:00:00:00:00:00")) {
            return macAddress;
        }
        if (Build.VERSION.SDK_INT >= 9) {
            String macByNetwork = getMacByNetwork();
            if (!TextUtils.isEmpty(macByNetwork)) {
                return macByNetwork;
            }
        }
        return "";
    }

    @TargetApi(9)
    private static String getMacByNetwork() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder macBuilder = new StringBuilder();
                    for (byte macByte : macBytes)
                        macBuilder.append(String.format("%02X:", macByte));
                    // Guards the trim for an empty address array, where no colon was appended.
                    if (macBuilder.length() > 0)
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    return macBuilder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public UploadUserAttachment(Context context) {
        appKey = UnicornImpl.getAppKey();
        deviceId = UnicornPreferences.getDeviceId();
        // Source is fixed at 1 by this constructor.
        source = 1;
        imei = AppUtils.getIMEI(context);
        mac = getMacAddress(context);
        androidId = AppUtils.getAndroidId(context);
        brand = Build.BRAND;
        model = Build.MODEL;
        // For example, release 13 gives "Android 13".
        os = "Android " + Build.VERSION.RELEASE;
        // Milliseconds since the epoch at construction time.
        timestamp = System.currentTimeMillis();
    }
}
