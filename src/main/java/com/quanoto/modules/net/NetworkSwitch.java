/*
 * A lazily created singleton that turns SPDY, SSL and HTTPS validation on or off together in both
 * network libraries' global configs. updateNetworkConfig reads the debug switch: 1 turns
 * everything off, while 0, 2 and any other value turn everything on.
 */
package com.quanoto.modules.net;

import anetwork.channel.config.NetworkConfigCenter;

import mtopsdk.mtop.global.SwitchConfig;

import net.quatetia.HttpsDebugSwitch;

/**
 * 网络 spdy ssl 开关
 */
public class NetworkSwitch {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    public static volatile NetworkSwitch mInstance;

    public static NetworkSwitch getInstance() {
        if (mInstance == null) {
            synchronized (NetworkSwitch.class) {
                if (mInstance == null) {
                    mInstance = new NetworkSwitch();
                }
            }
        }
        return mInstance;
    }

    /**
     * One flag drives all five settings, so this method cannot set any of them separately.
     */
    public void setSpdyAndSslEnabled(boolean isEnabled) {
        NetworkConfigCenter.setSSLEnabled(isEnabled);
        NetworkConfigCenter.setSpdyEnabled(isEnabled);
        NetworkConfigCenter.setHttpsValidationEnabled(isEnabled);
        SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(isEnabled);
        SwitchConfig.getInstance().setGlobalSpdySwitchOpen(isEnabled);
    }

    public void updateNetworkConfig() {
        switch (HttpsDebugSwitch.getInstance().debugSwitch) {
            case 0:
                setSpdyAndSslEnabled(true);
                break;
            case 1:
                setSpdyAndSslEnabled(false);
                break;
            case 2:
                setSpdyAndSslEnabled(true);
                break;
            default:
                setSpdyAndSslEnabled(true);
                break;
        }
    }
}
