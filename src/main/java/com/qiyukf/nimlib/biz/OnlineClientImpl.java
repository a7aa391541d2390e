/*
 * Holds the details of one online client: type, OS, login time, IP, the value stored as consId,
 * and device id. fromProperty fills them from a tagged Property, and the OnlineClient getters
 * expose them. Equality rests on the device id alone.
 */
package com.qiyukf.nimlib.biz;

import android.text.TextUtils;

import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.sdk.auth.OnlineClient;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OnlineClientImpl implements OnlineClient {

    private static final long serialVersionUID = 1L;

    private int clientType;
    private String os;
    private int loginTime;
    private String clientIp;
    private String consId;
    private String deviceId;

    static {
        ReportUtil.addClassCallTime(-611737852);
        ReportUtil.addClassCallTime(-1130277466);
    }

    /**
     * Integer tags 3 and 109 fill clientType and loginTime, and string tags 4, 103, 102 and 13
     * fill the other fields. Tag 4 matches IAuthService.PresTag.os.
     */
    public static OnlineClientImpl fromProperty(Property property) {
        OnlineClientImpl client = new OnlineClientImpl();

        // pres property tags
        client.setClientType(property.getInteger(3));
        client.setOs(property.get(4));
        client.setLoginTime(property.getInteger(109));
        client.setClientIp(property.get(103));
        client.setConsId(property.get(102));
        client.setDeviceId(property.get(13));

        return client;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof OnlineClientImpl) {
            OnlineClientImpl client = (OnlineClientImpl) obj;

            // TextUtils.equals counts two null device ids as equal, so two clients with no device
            // id compare equal whatever their other fields hold.
            return TextUtils.equals(deviceId, client.deviceId);
        }

        return false;
    }

    @Override
    public String getClientIp() {
        return clientIp;
    }

    @Override
    public int getClientType() {
        return clientType;
    }

    public String getConsId() {
        return consId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getLoginTime() {
        return loginTime;
    }

    @Override
    public String getOs() {
        return os;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setConsId(String consId) {
        this.consId = consId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
