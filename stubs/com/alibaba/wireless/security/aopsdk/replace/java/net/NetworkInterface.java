// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it calls the Android API it wraps.
package com.alibaba.wireless.security.aopsdk.replace.java.net;

import java.net.SocketException;

public final class NetworkInterface {

    private NetworkInterface() {
    }

    public static byte[] getHardwareAddress(java.net.NetworkInterface networkInterface) throws SocketException {
        return networkInterface == null ? null : networkInterface.getHardwareAddress();
    }
}
