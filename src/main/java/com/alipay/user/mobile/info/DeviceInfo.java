/*
 * Exposes a process-wide singleton whose getters each forward to the matching getter on the
 * singleton of com.alipay.android.phone.inside.common.info.DeviceInfo, so screen size, IMEI, IMSI
 * and UtDid all come from that class. This class holds no device state of its own. init(Context)
 * passes the context to that other class's getInstance(context), and nothing here checks that init
 * ran before a getter is used.
 */
package com.alipay.user.mobile.info;

import android.content.Context;

import com.alipay.user.mobile.log.AliUserLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class DeviceInfo {

    private static DeviceInfo instance;

    static {
        ReportUtil.addClassCallTime(-8043355);
    }

    /**
     * 构造函数
     */
    private DeviceInfo() {
    }

    /**
     * 获得实例
     */
    public static DeviceInfo getInstance() {
        // Locking on the class object for every call makes the null check and the creation one
        // step, so threads calling it first at the same time share one instance; the cost is
        // taking the lock on every call.
        synchronized (DeviceInfo.class) {
            if (instance == null) {
                instance = new DeviceInfo();
            }
        }
        return instance;
    }

    /***
     * 屏幕高度(像素)
     */
    public int getHeightPix() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getHeightPix();
    }

    /***
     * 获取IMEI
     */
    public String getIMEI() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getImei();
    }

    /***
     * 获取IMSI
     */
    public String getIMSI() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getImsi();
    }

    /**
     * 获取UtDid
     */
    public String getUtDid() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getUtdid();
    }

    /**
     * 异步获取UtDid
     */
    public String getUtDidAsync() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getUtdidAsync();
    }

    /***
     * 屏幕宽度(像素)
     */
    public int getWidthPix() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getWidthPix();
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        AliUserLog.d("DeviceInfo", "fake init");
        // Only the context-taking getInstance overload is used here, and its return value is
        // discarded.
        com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance(context);
    }
}
