// Stand-in for the NetEase epay payment SDK (com.netease.epay). There is no payment server: no
// payment ever succeeds, and every result a caller gets reports it not paid.
package com.netease.epay.sdk.core;

/** The SDK's shared state: the business running now, and where the user is. */
public final class EpayHelper {

    /** The business type running now (902 add card, 903 forget password, ...); 0 for none. */
    public static int bizType;
    /** Whether the running flow is the forget-password one. */
    public static boolean isOnForgetPwdWay;

    private static double longitude;
    private static double latitude;
    private static String country;
    private static String province;
    private static String city;

    private EpayHelper() {
    }

    public static void initLocation(double lon, double lat, String countryName, String provinceName, String cityName) {
        longitude = lon;
        latitude = lat;
        country = countryName;
        province = provinceName;
        city = cityName;
    }

    public static String getSdkVerisonName() {
        return "0.0.0-standin";
    }
}
