/*
 * Finds the device's local IP address as a string. The instance method getHostIp picks a lookup by
 * the active connection type. For Wi-Fi it formats the packed address from WifiManager. For mobile
 * it takes the first non-loopback address from the network interfaces. Otherwise it returns null.
 * The static getIpAddress prefers Wi-Fi whenever it is enabled and reports a nonzero address, else
 * it scans interfaces while skipping loopback and link-local addresses, falling back to "empty".
 * No state is kept between calls.
 */
package com.taobao.artc.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class ArtcNetworkInfo {
    final static String TAG = "ArtcNetworkInfo";

    static {
        ReportUtil.addClassCallTime(-651067002);
    }

    public String getHostIp(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String currentIp = null;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Type names are compared case-insensitively; a null active network, or one that is
        // neither type, reaches the last branch and the method returns null.
        if (info != null && info.getTypeName().equalsIgnoreCase("WIFI") && info.isConnectedOrConnecting()) {
            currentIp = getIpByWifi(context);
            ArtcLog.i(TAG, "The active network type is WIFI,  ip address: " + currentIp);
        } else if (info != null && info.getTypeName().equalsIgnoreCase("MOBILE") && info.isConnectedOrConnecting()) {
            currentIp = getIpByMob();
            ArtcLog.i(TAG, "The active network type is Mob, ip address: " + currentIp);
        } else {
            ArtcLog.i(TAG, "There is none active network type");
        }
        return currentIp;
    }

    private String getIpByMob() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Only loopback is filtered here, so the first address in interface
                    // enumeration order wins whatever its family or scope.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, including one from listing interfaces, is logged and the method falls
            // through to return null.
            ArtcLog.e("Current IP", ex.toString());
        }
        return null;
    }

    private String getIpByWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The address arrives packed into one int and is turned into dotted form by intToIp.
        int ipAddress = wifiInfo.getIpAddress();

        return intToIp(ipAddress);
    }


    /** Get wifi ip or mob ip.
     * @param context The application context.
     * @return The ip address.
     */
    public static String getIpAddress(Context context) {
        String ip_address = "empty";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi can be enabled yet unassociated, reporting address 0; that case uses the interface
        // scan instead.
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0) {
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            ip_address = intToIp(ipAddress);
            ArtcLog.i(TAG, "The active network type is WIFI,  ip address: " + ip_address);
        } else {
            ip_address = getIpAddress();
        }
        return ip_address;
    }

    // The low byte of the int holds the first octet
    private static String intToIp(int ipAddress) {
        int[] b = new int[4];
        b[0] = (ipAddress & 0xff);
        b[1] = ((ipAddress >> 8) & 0xff);
        b[2] = ((ipAddress >> 16) & 0xff);
        b[3] = ((ipAddress >> 24) & 0xff);
        return b[0] + "." + b[1] + "." + b[2] + "." + b[3];
    }

    private static String getIpAddress() {
        String ip_address = "empty";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Unlike getIpByMob, link-local addresses are skipped too.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        ip_address = inetAddress.getHostAddress();
                        ArtcLog.i(TAG, "The active network type is Mob, ip address: " + ip_address);
                        return ip_address;
                    }
                }
            }
        } catch (SocketException ex) {
            // On failure the stack trace is printed and the "empty" placeholder is returned.
            ex.printStackTrace();
        }
        return ip_address;
    }

}
